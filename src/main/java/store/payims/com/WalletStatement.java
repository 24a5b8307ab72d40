/*
 * Shows a user's wallet transactions in a fragment, filtered by a date range, a search text and a
 * credit/debit choice, and loaded page by page from a remote XML service. onCreateView reads the
 * stored credentials, wires up the filter controls and starts a DownloadWalletStatements task.
 * Search and Reset also reset the page counter before starting that task. That task clears the
 * shared walletstatement list and, on success, installs a scroll listener that advances the static
 * pageCount and runs LoadMoreDataTask, which appends later pages to the same list. The lastdata
 * flag stops further page requests until the next fresh download clears it.
 */
package store.payims.com;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import store.payims.com.database.DatabaseHandler;

public class WalletStatement extends Fragment implements Animation.AnimationListener{
	View rootView;
	TextView etFromDate,etToDate,tvSearch,tvReset,type,nodata_text;
	EditText etReload;
	private TextView hangoutTvOne;
	private TextView hangoutTvThree;
	private TextView hangoutTvTwo;
	private ObjectAnimator waveOneAnimator;
	private ObjectAnimator waveThreeAnimator;
	private ObjectAnimator waveTwoAnimator;
	private AnimatorSet animatorSet1;
	DatabaseHandler db;
	Calendar dateCalendar;
	/**
	 * One formatter with a fixed English locale, used only on the UI thread here, so the fromdate
	 * and todate values are always zero-padded, such as day 5 of month 3 giving yyyy-03-05.
	 */
	private final static SimpleDateFormat formatter = new SimpleDateFormat(
		     "yyyy-MM-dd", Locale.ENGLISH);
	String userid,username,password;
	LinearLayout layout_recharge_processing;
	ListView list_wallet_statement;
	WalletStatementAdapter adapter;
	/**
	 * Rows backing the list view; each inner list holds nine strings in the order USER,
	 * TRANSACTION, TYPE, CONSIDER, AMOUNT, OPENBAL, CLOSEBAL, NARRATION, CREATED. It is cleared by
	 * each fresh download and extended by each later page.
	 */
	ArrayList<ArrayList<String>> walletstatement;
	/**
	 * Set to true when a follow-up page returns no WALLET elements, and cleared in
	 * DownloadWalletStatements.onPreExecute so a new search can page again.
	 */
	boolean lastdata = false;
	HashMap<String, String> maintypeMap = new HashMap<String, String>();
	HashMap<String, String> statusMap = new HashMap<String, String>();
	/**
	 * Maps the label offered in the Type picker to the consideras value sent to the server; its
	 * keys also supply the picker's options.
	 */
	HashMap<String, String> cr_drMap = new HashMap<String, String>();
	AlertDialog adialog;
	HashMap<String, String> opMap = new HashMap<String, String>();
	DatePickerDialog datePickerDialog;
	ProgressDialog mProgressDialog;
	
	
	
	/**
	 * Each new instance records this screen's name in MainActivity.strs.
	 */
	public WalletStatement() {
		MainActivity.strs = "WalletStatement";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_wallet_statement,
				container, false);
		db = new DatabaseHandler(getActivity());
		// Entries 2, 3 and 4 of the stored user details are taken as user id, username and
		// password; only username and password go into requests.
		userid = db.getUserDetails()[2];
		username = db.getUserDetails()[3];
		password = db.getUserDetails()[4];
		opMap = db.getAllOperatorList();
		// Filled before any request is built, so a "CR" in the type field is sent as "cr". Empty
		// text after Reset, or "Select Type", finds no key and yields null, which is sent as an
		// empty consideras.
		cr_drMap.put("CR", "cr");
		cr_drMap.put("DR", "dr");
		
		
		etFromDate = (TextView) rootView.findViewById(R.id.etFromDate);
		etToDate = (TextView) rootView.findViewById(R.id.etToDate);
		etReload = (EditText) rootView.findViewById(R.id.etReload);
		tvSearch = (TextView) rootView.findViewById(R.id.tvSearch);
		tvReset = (TextView) rootView.findViewById(R.id.tvReset);
		type = (TextView) rootView.findViewById(R.id.type);
		nodata_text = (TextView) rootView.findViewById(R.id.nodata_text);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());
		// Both date fields start at today, so the first automatic download covers only the current
		// day.
		String formattedDate = formatter.format(c.getTime());
		etFromDate.setText(formattedDate);
		etToDate.setText(formattedDate);
		list_wallet_statement = (ListView) rootView
				.findViewById(R.id.list_wallet_statement);

		layout_recharge_processing = (LinearLayout) rootView
				.findViewById(R.id.layout_recharge_processing);
		walletstatement = new ArrayList<ArrayList<String>>();

		etFromDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// openCalander returns as soon as the dialog is shown, so this writes back the
				// field's existing text; the picked date is written later by the dialog's own
				// listener.
				etFromDate.setText(openCalander(etFromDate));	
			}
		});
		
		etToDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				etToDate.setText(openCalander(etToDate));
			}
		});
		
		type.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "Type" selects the branch that offers "Select Type" plus the credit/debit keys,
				// and the tapped text is written into this field.
				showListViewDialog("Type",type);
				
			}
		});
		
		tvSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Restarts at offset 0, because a fresh download clears the list and must fetch
				// the first page for the current filters.
				pageCount = 0;
				
				new DownloadWalletStatements().execute();
				
			}
		});
		
		tvReset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				
				// With every filter cleared, the reload sends empty dates, search text and
				// consideras from offset 0.
				etFromDate.setText("");
				etToDate.setText("");
				etReload.setText("");
				type.setText("");
				pageCount = 0;
				new DownloadWalletStatements().execute();
				
			}
		});
		
		new DownloadWalletStatements().execute();

		

		return rootView;
	}
	
	// Shows a date picker that writes the chosen date into the given field; returns the field's current text
	public String openCalander(final TextView etFromDate){
		Calendar newCalendar = Calendar.getInstance();
	    // The picker opens on today's date, not on the date already in the field.
	    datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

	        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	            dateCalendar = Calendar.getInstance();
	            // The picker's month is zero-based like Calendar's, so it passes straight through;
	            // the time of day is left as now, but the formatter drops it.
	            dateCalendar.set(year, monthOfYear, dayOfMonth);

	            etFromDate.setText(formatter.format(dateCalendar.getTime()).toString());
	        }

	    },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

	    datePickerDialog.show();
		return etFromDate.getText().toString();

	}
	
	
	

	/**
	 * Static, so it is shared by every instance and by both tasks. It fills the offset
	 * placeholder, is reset by Search, Reset and onDestroy, and is raised by the scroll listener
	 * before LoadMoreDataTask reads it.
	 */
	public static int pageCount = 0;

	/**
	 * Loads the first page: filters are read on the UI thread, fetched and parsed in the
	 * background, then the list is refilled and paging is armed.
	 */
	public class DownloadWalletStatements extends AsyncTask<String, Void, Void> {

		String data, walletType = "";
		/**
		 * 0 means at least one WALLET row was parsed. 1 means none were found or an exception
		 * occurred, and it decides between showing the list and the no-data text.
		 */
		int chk = 0;
		String datefrom = "",dateto = "",searchtext="",typetext = "";
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();

		@Override
		protected void onPreExecute() {
			lastdata = false;
			// Only built and configured here; onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Get Wallet Statement.");
			mProgressDialog.setMessage("Loading more...");
			mProgressDialog.setIndeterminate(false);
			// Filter values are copied here because onPreExecute runs on the UI thread, while
			// doInBackground must not read views.
			datefrom = etFromDate.getText().toString().trim();
			dateto = etToDate.getText().toString().trim();
			searchtext = etReload.getText().toString().trim();
			typetext = cr_drMap.get(type.getText().toString().trim());
			// Clearing the shared list and binding a fresh adapter removes the old rows while the
			// new page loads.
			walletstatement.clear();
			adapter = new WalletStatementAdapter(getActivity(), walletstatement);
			list_wallet_statement.setAdapter(adapter);
			
			layout_recharge_processing.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {
				String url = "http://wallet.example/software/wallet_statements/get_all_transactions/?username=#USER#&password=#PASS#&type=#TYPE#&consideras=#CONSI#&fromdate=#FDATE#&todate=#TDATE#&offset=#PAGE#";
				// Username, password and search text are URL-encoded, while dates go in as they
				// stand, either yyyy-MM-dd or empty. With pageCount 2, the request carries
				// offset=2.
				url = url.replace("#USER#", DatabaseHandler.urlEncoding(username))
						.replace("#PASS#", DatabaseHandler.urlEncoding(password))
						.replace("#PAGE#", pageCount + "").replace("#TYPE#", DatabaseHandler.urlEncoding(searchtext))
						.replace("#FDATE#", datefrom).replace("#TDATE#", dateto)
						.replace("#CONSI#",(typetext != null) ? typetext : "");

				data = InternetText.getText(url);

				if (data != "Check Internet Connection...") {

					ArrayList<String> temp;
					XMLParser parser = new XMLParser();
					Document doc = parser.getDomElement(data);
					// Each WALLET element becomes one row, its child values read by tag in a fixed
					// order so the adapter can pick fields by index.
					NodeList nl = doc.getElementsByTagName("WALLET");
					Log.d("XMLLength", nl.getLength()+"");
					if (nl.getLength() > 0) {
						for (int i = 0; i < nl.getLength(); i++) {
							temp = new ArrayList<String>();
							Element e = (Element) nl.item(i);
							temp.add(parser.getValue(e, "USER"));
							temp.add(parser.getValue(e, "TRANSACTION"));
							temp.add(parser.getValue(e, "TYPE"));
							temp.add(parser.getValue(e, "CONSIDER"));
							temp.add(parser.getValue(e, "AMOUNT"));
							temp.add(parser.getValue(e, "OPENBAL"));
							temp.add(parser.getValue(e, "CLOSEBAL"));
							temp.add(parser.getValue(e, "NARRATION"));
							temp.add(parser.getValue(e, "CREATED"));

							rows.add(temp);
						}
						chk = 0;
					} else {
						
						chk = 1;
					}
				}
			} catch (Exception e) {
				// Any exception, such as a parse failure, is treated like an empty result and
				// leads to the no-data text.
				chk = 1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// Runs on the UI thread; when chk is 1 the rows list is empty, so nothing is
				// added.
				walletstatement.addAll(rows);
				adapter.notifyDataSetChanged();
				// The wave animators exist only after waveAnimation has run, so they are cancelled
				// and their listeners removed only when all three are set.
				if (waveOneAnimator != null && waveTwoAnimator != null
						&& waveThreeAnimator != null) {
					waveOneAnimator.cancel();
					waveOneAnimator.removeAllListeners();

					waveTwoAnimator.cancel();
					waveTwoAnimator.removeAllListeners();

					waveThreeAnimator.cancel();
					waveThreeAnimator.removeAllListeners();
				}
				layout_recharge_processing.setVisibility(View.GONE);
				if (chk == 0) {
					Log.d("chk", chk+"");
					// Rebuilding the adapter over the same list and rebinding it shows the list
					// from its first row.
					adapter = new WalletStatementAdapter(getActivity(),
							walletstatement);
					list_wallet_statement.setAdapter(adapter);
					nodata_text.setVisibility(View.GONE);
					mProgressDialog.dismiss();
					list_wallet_statement.setVisibility(View.VISIBLE);
					// Loads the next page once the list is scrolled to its end
					list_wallet_statement
							.setOnScrollListener(new AbsListView.OnScrollListener() {
								@Override
								public void onScrollStateChanged(
										AbsListView view, int scrollState) {
									// With threshold 1, loading triggers once the last row is
									// visible. For 20 rows, a last visible position of 19 meets 19
									// >= 20 - 1.
									int count = list_wallet_statement
											.getCount(), threshold = 1;

									// Acts only after scrolling stops and while the processing
									// layout is hidden; that visibility serves as the busy flag
									// that stops duplicate page requests.
									if (scrollState == SCROLL_STATE_IDLE && layout_recharge_processing.getVisibility() != View.VISIBLE) {
										if (list_wallet_statement
												.getLastVisiblePosition() >= count
												- threshold
												&& list_wallet_statement
														.getAdapter()
														.getCount() > 3) {
											// This is the enclosing task's chk, which is 0 here
											// because the listener is installed only on success.
											if (chk == 0) {
												// The counter rises before lastdata is checked, so
												// scrolling after the last page still advances it
												// without a request until Search or Reset sets it
												// back to 0.
												pageCount = pageCount + 1;
												if (!lastdata)
													new LoadMoreDataTask()
															.execute();
											}
										} else if (list_wallet_statement.getLastVisiblePosition() >= count
												- threshold && searchtext.length() > 0){
											// Reached at the end of a list holding three rows or
											// fewer; such short lists keep paging only when a
											// search text was entered.
											pageCount = pageCount + 1;
											if (!lastdata)
												new LoadMoreDataTask()
														.execute();
										}

									}
								}

								@Override
								public void onScroll(AbsListView view,
										int firstVisibleItem,
										int visibleItemCount, int totalItemCount) {

								}
							});

				} else {
					// The no-data path hides the list and shows the message in its place.
					list_wallet_statement.setVisibility(View.GONE);
					mProgressDialog.dismiss();
					nodata_text.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {

			}
		}

	}
	
	/**
	 * Loads a follow-up page with the same filters and the current pageCount, appending its rows
	 * instead of clearing the list.
	 */
	private class LoadMoreDataTask extends AsyncTask<String, Void, Void> {

		String data;
		int chk = 0;
		String datefrom = "",dateto = "",searchtext="",typetext = "";
		ArrayList<ArrayList<String>> rows = new ArrayList<ArrayList<String>>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Get Wallet Statement.");
			mProgressDialog.setMessage("Loading more...");
			mProgressDialog.setIndeterminate(false);
			// Filters are read again for each page, so field edits made after the first load apply
			// to later pages even without pressing Search.
			datefrom = etFromDate.getText().toString().trim();
			dateto = etToDate.getText().toString().trim();
			searchtext = etReload.getText().toString().trim();
			typetext = cr_drMap.get(type.getText().toString().trim());
			layout_recharge_processing.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try {

				
					String url1 = "http://wallet.example/software/wallet_statements/get_all_transactions/?username=#USER#&password=#PASS#&type=#TYPE#&consideras=#CONSI#&fromdate=#FDATE#&todate=#TDATE#&offset=#PAGE#";
					url1 = url1.replace("#USER#", DatabaseHandler.urlEncoding(username))
							.replace("#PASS#", DatabaseHandler.urlEncoding(password))
							.replace("#PAGE#", pageCount + "").replace("#TYPE#", DatabaseHandler.urlEncoding(searchtext))
							.replace("#FDATE#", datefrom).replace("#TDATE#", dateto)
							.replace("#CONSI#",(typetext != null) ? typetext : "");
					
					data = InternetText.getText(url1);

					if (data != "Check Internet Connection...") {
						ArrayList<String> temp;
						XMLParser parser = new XMLParser();
						Document doc = parser.getDomElement(data);
						NodeList nl = doc.getElementsByTagName("WALLET");
						Log.d("XMLLength", nl.getLength()+"");
						if (nl.getLength() > 0) {
							for (int i = 0; i < nl.getLength(); i++) {
								temp = new ArrayList<String>();
								Element e = (Element) nl.item(i);
								temp.add(parser.getValue(e, "USER"));
								temp.add(parser.getValue(e, "TRANSACTION"));
								temp.add(parser.getValue(e, "TYPE"));
								temp.add(parser.getValue(e, "CONSIDER"));
								temp.add(parser.getValue(e, "AMOUNT"));
								temp.add(parser.getValue(e, "OPENBAL"));
								temp.add(parser.getValue(e, "CLOSEBAL"));
								temp.add(parser.getValue(e, "NARRATION"));
								temp.add(parser.getValue(e, "CREATED"));

								rows.add(temp);
							}
							chk = 0;
						} else {
							
							
							chk = 1;
							// An empty follow-up page marks the end of the data, and the scroll
							// listener then stops starting new tasks.
							lastdata = true;
						}
					}
				
			} catch (Exception e) {
				chk = 1;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				walletstatement.addAll(rows);
				adapter.notifyDataSetChanged();
				layout_recharge_processing.setVisibility(View.GONE);
				if (chk == 0) {
					
					// The last visible position is saved because setAdapter resets the scroll.
					// setSelectionFromTop then puts that row at the top, so a reader at row 19
					// sees row 19 first after 20 more rows arrive.
					int position = list_wallet_statement
							.getLastVisiblePosition();
					adapter = new WalletStatementAdapter(getActivity(),
							walletstatement);
					list_wallet_statement.setAdapter(adapter);
					list_wallet_statement.setSelectionFromTop(position, 0);
					mProgressDialog.dismiss();

			}
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * The three AnimationListener callbacks are empty; the wave effect uses ObjectAnimator, which
	 * does not report through this interface.
	 */
	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
	
	@Override
	public void onDestroy() {
		// The static counter outlives the fragment, so it is reset here so the next instance
		// starts at offset 0.
		pageCount = 0;
		super.onDestroy();
	}
	
	/**
	 * The type argument, compared ignoring case against "Maintype", "Status", "Type" and "opid",
	 * picks which map's keys fill the list; any other value gives an empty list. HashMap keys have
	 * no fixed order, so CR and DR may appear either way round.
	 */
	public void showListViewDialog(String type,TextView tv) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(),
				AlertDialog.THEME_HOLO_LIGHT);

		View convertView = getActivity().getLayoutInflater().inflate(
				R.layout.dialog_listview, null);
		alertDialog.setView(convertView);
		alertDialog.setTitle("Select "+type);
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		List<String> typelist = new ArrayList<String>();
		if(type.equalsIgnoreCase("Maintype"))
			typelist.addAll(maintypeMap.keySet());
		else if(type.equalsIgnoreCase("Status"))
			typelist.addAll(statusMap.keySet());
		else if(type.equalsIgnoreCase("Type")){
			typelist.add("Select Type");
			typelist.addAll(cr_drMap.keySet());
		}
		else if(type.equalsIgnoreCase("opid"))
			typelist.addAll(opMap.keySet());
		
		
		lv.setAdapter(new DialogListView(getActivity(), typelist,tv));

		// Kept in adialog so a row's click listener can close it.
		adialog = alertDialog.show();
	}
	
	/**
	 * Lists plain strings; tapping a row copies its text into the target TextView and dismisses
	 * the dialog held in adialog.
	 */
	public class DialogListView extends BaseAdapter {
		private Activity activity;
		List<String> _userdata;
		private LayoutInflater inflater = null;
		int j = 0;
		DatabaseHandler db;
		View row;
		TextView tv;

		public DialogListView(Activity _activity, List<String> userdata,TextView tv) {
			activity = _activity;
			_userdata = userdata;

			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			db = new DatabaseHandler(activity);
			this.tv = tv;
		}

		@Override
		public int getCount() {
			return _userdata.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the string at that position.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			row = convertView;

			if (row == null) {
				row = activity.getLayoutInflater().inflate(
						R.layout.row_dialog_listview, null);

				// ViewHolder reads its view from the row field rather than from its parameter, so
				// row must be assigned before the holder is built.
				holder = new ViewHolder(row);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
				Log.d("my", "row is taken from the holder");
			}

			holder.description.setText(_userdata.get(position));
			
			// A final copy is needed for the anonymous listener. The listener is set again on
			// every getView call, so a recycled row writes its current text.
			final ViewHolder fholder = holder;
			holder.description.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					tv.setText(fholder.description.getText().toString());
					adialog.dismiss();
				}
			});
			
			return row;
		}

		public class ViewHolder {
			TextView description;

			public ViewHolder(View view) {
				description = (TextView) row
						.findViewById(R.id.description);
				
			}
		}
	}
	
	// Bounces the three indicator views up and down, each one slightly delayed
	public void waveAnimation() {
		PropertyValuesHolder tvOne_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40.0f);
		PropertyValuesHolder tvOne_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0.0f);
		waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne, tvOne_X, tvOne_Y);
		// Each view rises 40 pixels and returns, repeating forever in reverse mode for a
		// continuous bounce, with X held at 0.
		waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveOneAnimator.setDuration(300);
		waveOneAnimator.start();

		PropertyValuesHolder tvTwo_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40.0f);
		PropertyValuesHolder tvTwo_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0.0f);
		waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo, tvTwo_X, tvTwo_Y);
		waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveTwoAnimator.setDuration(300);
		// The start delays of 0, 100 and 200 ms stagger the three views into a wave.
		waveTwoAnimator.setStartDelay(100);
		waveTwoAnimator.start();

		PropertyValuesHolder tvThree_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40.0f);
		PropertyValuesHolder tvThree_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0.0f);
		waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree, tvThree_X, tvThree_Y);
		waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveThreeAnimator.setDuration(300);
		waveThreeAnimator.setStartDelay(200);
		waveThreeAnimator.start();
	}
	
public void alert(String str) {
		
		Toast toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
		// Places the toast at the top centre, 100 pixels down, with 20 pixels of padding and a
		// fixed background colour.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		View view = toast.getView();
		
		view.setPadding(20, 20, 20, 20);
		view.setBackgroundColor(getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
		toast.show();
	}
}
