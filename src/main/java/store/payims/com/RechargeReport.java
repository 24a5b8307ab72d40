/*
 * Shows a filterable, paged list of transaction records fetched as XML from a remote service. On
 * view creation it reads stored credentials and the operator list from the local database, sets
 * both date fields to today, and starts a task that loads the filter choices into name-to-key
 * maps. When that task ends, it starts the first report download and a bouncing three-dot loading
 * animation. Search and Reset restart from page zero. Scrolling to the end appends the next page.
 * The tasks share the row list, the adapter, the lastdata flag, the static pageCount and the
 * overlay's visibility, which the scroll listener treats as a busy flag.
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

public class RechargeReport extends Fragment implements Animation.AnimationListener {
	/**
	 * Page number sent as the offset parameter of each report request. It is static, so every
	 * instance shares it. Search, Reset and onDestroy set it to zero, and the scroll listener
	 * increments it before each load-more request.
	 */
	public static int pageCount=0;
	/**
	 * Produces a four-digit year, two-digit month and two-digit day joined by hyphens. It is used
	 * for the default dates and for picker results, and the two dates are later sent together as
	 * "from:to".
	 */
	private final static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

	/**
	 * Each construction stores the string "RechargeReport" in the static field strs of
	 * MainActivity.
	 */
	public RechargeReport() {
		MainActivity.strs = "RechargeReport";
	}
	String formattedDate;
	View rootView;
	ListView list_wallet_statement;
	/**
	 * Set once a load-more page returns no records, which stops the scroll listener from
	 * requesting more pages. Cleared whenever a fresh download starts.
	 */
	boolean lastdata=false;
	TextView etFromDate,etToDate,tvSearch,tvReset,nodata_text;
	Calendar dateCalendar;
	DatabaseHandler db;
	EditText etReload;
	String userid,username,password;
	LinearLayout layout_recharge_processing;
	ProgressDialog mProgressDialog;
	TextView maintype,status,type,operator;
	/**
	 * The filter maps go from display name to key: dialogs list the names (map keys), and requests
	 * send the matching values.
	 */
	HashMap<String, String> maintypeMap=new HashMap<String, String>();
	HashMap<String, String> statusMap=new HashMap<String, String>();
	HashMap<String, String> cr_drMap=new HashMap<String, String>();
	HashMap<String, String> opMap=new HashMap<String, String>();
	/**
	 * Filled with TYPE keys in document order, alongside cr_drMap.
	 */
	List<String> cR_DRtypeMap=new ArrayList<String>();
	AlertDialog adialog;
	RechargeReportAdapter adapter;
	private AnimatorSet animatorSet1;
	/**
	 * Each row holds ten strings in fixed order: login id, reload number, operator, operator logo,
	 * amount, deliverable amount, status, updated time, inserted time and refund transaction id. A
	 * fresh download clears it, and load-more appends to it.
	 */
	ArrayList<ArrayList<String>> walletstatement;
	DatePickerDialog datePickerDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_recharge_report, container, false);
		db=new DatabaseHandler(getActivity());
		// Indices 2, 3 and 4 of the stored user details are taken as user id, username and
		// password. Username and password go into every report request.
		userid=db.getUserDetails()[2];
		username=db.getUserDetails()[3];
		password=db.getUserDetails()[4];
		// Operator names become the choices in the "opid" dialog, and their values are sent as the
		// opr parameter.
		opMap=db.getAllOperatorList();


		etFromDate=(TextView)rootView.findViewById(R.id.etFromDate);
		etToDate=(TextView)rootView.findViewById(R.id.etToDate);
		tvSearch=(TextView)rootView.findViewById(R.id.tvSearch);
		tvReset=(TextView)rootView.findViewById(R.id.tvReset);
		etReload=(EditText)rootView.findViewById(R.id.etReload);
		maintype=(TextView)rootView.findViewById(R.id.maintype);
		status=(TextView)rootView.findViewById(R.id.status);
		type=(TextView)rootView.findViewById(R.id.type);
		operator=(TextView)rootView.findViewById(R.id.operator);
		nodata_text=(TextView)rootView.findViewById(R.id.nodata_text);

		Calendar c = Calendar.getInstance();
		System.out.println("Current time => " + c.getTime());

		// Both dates default to today, so the first download covers only the current day unless
		// the user changes them.
		formattedDate = formatter.format(c.getTime());
		etFromDate.setText(formattedDate);
		etToDate.setText(formattedDate);


		list_wallet_statement=(ListView)rootView.findViewById(R.id.list_wallet_statement);
		layout_recharge_processing=(LinearLayout)rootView.findViewById(R.id.layout_recharge_processing);
		// The first report is not requested here. It is started from this task's onPostExecute, so
		// the filter maps are filled before any request reads them.
		new DownloadMainType().execute();
		// Created after execute() but before the task's onPostExecute can run on the main thread,
		// so it is non-null when the report download uses it.
		walletstatement=new ArrayList<ArrayList<String>>();

		etFromDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etFromDate.setText(openCalander(etFromDate));

			}
		});

		etToDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etToDate.setText(openCalander(etToDate));

			}
		});

		maintype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("Maintype", maintype);

			}
		});
		status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("Status", status);

			}
		});
		type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showListViewDialog("Type", type);

			}
		});

		operator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "opid" matches the operator branch of showListViewDialog (ignoring case), so the
				// dialog title reads "Select opid".
				showListViewDialog("opid", operator);

			}
		});
		tvSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restarts from offset zero. DownloadWalletStatements clears the current rows
				// before loading.
				pageCount=0;
				new DownloadWalletStatements().execute();
			}
		});
		tvReset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank fields make the date parameter just ":". An empty filter name finds no key
				// unless a map holds an empty name, so those parameters are sent empty.
				etFromDate.setText("");
				etToDate.setText("");
				etReload.setText("");
				maintype.setText("");
				status.setText("");
				type.setText("");
				operator.setText("");
				pageCount=0;
				new DownloadWalletStatements().execute();
			}
		});



		return rootView;
	}

	/**
	 * show() does not block, so the method returns the view's text as it was when the dialog
	 * opened. The chosen date is written into dateView later by onDateSet, using the shared
	 * formatter. The picker opens on today's date.
	 */
	public String openCalander(final TextView dateView)
	{


		Calendar newCalendar = Calendar.getInstance();
		datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				dateCalendar=Calendar.getInstance();
				dateCalendar.set(year, monthOfYear, dayOfMonth);
				dateView.setText(formatter.format(dateCalendar.getTime()));

			}

		},newCalendar.get(Calendar.YEAR),  newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
		datePickerDialog.show();
		return dateView.getText().toString();

	}
	/**
	 * Adapter for the filter dialog. Tapping a row copies its name into tv and dismisses adialog,
	 * which showListViewDialog assigns after attaching this adapter.
	 */
	public class DialogListView extends BaseAdapter {
		View row;
		private LayoutInflater inflater = null;
		int j=0;
		private Activity activity;
		List<String> _userdata;
		DatabaseHandler db;
		TextView tv;
		public DialogListView(Activity _activity, List<String> userdata,TextView tv) {
			activity = _activity;
			_userdata = userdata;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			db = new DatabaseHandler(activity);
			this.tv=tv;
		}

		public int getCount() {
			return _userdata.size();
		}

		/**
		 * Returns the position rather than the string at that position.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// Kept in a field because the ViewHolder constructor ignores its argument and searches
			// row. The holder must therefore be built only after row is assigned.
			row = convertView;
			ViewHolder holder;
			if (row == null) {

				LayoutInflater inflater = activity.getLayoutInflater();
				row = inflater.inflate(R.layout.row_dialog_listview, null);
				holder = new ViewHolder(null);
				row.setTag(holder);
			}
			else { 
				holder = (ViewHolder)row.getTag();
				Log.d("my", "row is taken from the holder"); 
			}
			holder.description.setText(_userdata.get(position));

			// Final copy for the click listener. The listener is set again on every bind, so a
			// recycled row writes its current text, not an earlier one.
			final ViewHolder fholder=holder;
			holder.description.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					tv.setText(fholder.description.getText().toString());
					adialog.dismiss();
				}
			});
			return row;
		}

		public class ViewHolder {
			TextView description;
			public ViewHolder(View v)
			{

				description=(TextView)row.findViewById(R.id.description);
			}
		}
	}

	/**
	 * The type string chooses the source map, and any unmatched type gives an empty list. Choices
	 * appear in HashMap key order, which is not sorted.
	 */
	public void showListViewDialog(String type,final TextView tv)
	{
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
		View convertView=getActivity().getLayoutInflater().inflate(R.layout.dialog_listview, null);
		alertDialog.setView(convertView);
		alertDialog.setTitle("Select "+type);
		ListView lv = (ListView) convertView.findViewById(R.id.listView1);
		List<String> typelist=new ArrayList<String>();
		if(type.equalsIgnoreCase("Maintype"))
		{
			typelist.addAll(maintypeMap.keySet());
		}
		else if(type.equalsIgnoreCase("Status"))
		{
			typelist.addAll(statusMap.keySet());
		}
		else if(type.equalsIgnoreCase("Type"))
		{
			typelist.addAll(cr_drMap.keySet());
		}
		else if(type.equalsIgnoreCase("opid"))
		{
			typelist.addAll(opMap.keySet());
		}
		lv.setAdapter(new DialogListView(getActivity(),typelist,tv));
		// Kept so row clicks can dismiss the dialog. Opening another dialog replaces the
		// reference.
		adialog=alertDialog.show();
	}

	/**
	 * Loads the main type, status and credit/debit type choices into their maps, showing the
	 * processing overlay meanwhile.
	 */
	private class DownloadMainType extends AsyncTask<Void, Void, Void> {
		String data;
		int chk=0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			layout_recharge_processing.setVisibility(View.VISIBLE);

		}
		@Override
		protected Void doInBackground(Void... params) {
			try{

				// The response is expected to contain MAINTYPE, STATUS and TYPE elements, each
				// with NAME and KEY children.
				data=InternetText.getText("http://recharge-portal.example/software/transactions/android_get_maintype/");                 

				if(data !="Check Internet Connection..."){
					ArrayList<String> temp;
					temp=new ArrayList<String>();
					XMLParser parser = new XMLParser();
					String xml = data; // getting XML from URL
					Document doc = parser.getDomElement(xml); // getting DOM element
					NodeList nl = doc.getElementsByTagName("MAINTYPE");

					// looping through all item nodes
					Log.d("", nl.getLength()+"");
					if(nl.getLength()>0){
						for (int i = 0; i < nl.getLength(); i++) {
							temp=new ArrayList<String>();

							Element e = (Element) nl.item(i);
							// When two entries share a NAME, the later KEY overwrites the earlier
							// one.
							maintypeMap.put(parser.getValue(e, "NAME"), parser.getValue(e, "KEY"));
						}
					}
					nl = doc.getElementsByTagName("STATUS");
					// looping through all item nodes
					if(nl.getLength()>0){
						for (int i = 0; i < nl.getLength(); i++) {
							temp=new ArrayList<String>();

							Element e = (Element) nl.item(i);
							statusMap.put(parser.getValue(e, "NAME"), parser.getValue(e, "KEY"));
						}
					}
					nl = doc.getElementsByTagName("TYPE");
					// looping through all item nodes
					if(nl.getLength()>0){
						for (int i = 0; i < nl.getLength(); i++) {
							temp=new ArrayList<String>();

							Element e = (Element) nl.item(i);
							cR_DRtypeMap.add(parser.getValue(e, "KEY"));
							cr_drMap.put(parser.getValue(e, "NAME"), parser.getValue(e, "KEY"));
						}
					}


				}
			}
			catch(Exception er){

			}

			// An exception part-way leaves the maps partly filled, and the fragment carries on
			// with whatever was parsed.
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				layout_recharge_processing.setVisibility(View.GONE);
				// Starting the first report here puts it after the filter fetch, even when that
				// fetch failed.
				new DownloadWalletStatements().execute();
				// The dot views are found before waveAnimation runs, because its animators target
				// them. Any failure here is swallowed by the catch.
				hangoutTvOne = (TextView) rootView.findViewById(R.id.hangoutTvOne);
				hangoutTvTwo = (TextView) rootView.findViewById(R.id.hangoutTvTwo);
				hangoutTvThree = (TextView) rootView.findViewById(R.id.hangoutTvThree);
				waveAnimation();
			}
			catch(Exception er)
			{

			}
		}
	}

	private ObjectAnimator waveOneAnimator;
	private ObjectAnimator waveTwoAnimator;
	private ObjectAnimator waveThreeAnimator;
	private TextView hangoutTvOne;
	private TextView hangoutTvTwo;
	private TextView hangoutTvThree;

	/**
	 * Moves each dot 40 pixels up and back forever, 300 ms per leg. Start delays of 0, 100 and 200
	 * ms stagger the dots into a wave. DownloadWalletStatements cancels them once its rows arrive.
	 */
	public void waveAnimation()
	{		
		waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne,
				PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0),
				PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40));
		waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveOneAnimator.setDuration(300);
		waveOneAnimator.start();

		waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo,
				PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0),
				PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40));
		waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveTwoAnimator.setDuration(300);
		waveTwoAnimator.setStartDelay(100);
		waveTwoAnimator.start();

		waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree,
				PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0),
				PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40));
		waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveThreeAnimator.setDuration(300);
		waveThreeAnimator.setStartDelay(200);
		waveThreeAnimator.start();
		
	}

	/**
	 * Fetches page pageCount using the filters currently shown and appends the rows to
	 * walletstatement.
	 */
	private class LoadMoreDataTask extends AsyncTask<String, Void, Void> {
		String data,datefrom,dateto,searchtext,maintypetext,statustext,typetext,opr;
		ArrayList<ArrayList<String>> rows=new ArrayList<ArrayList<String>>();

		int chk=0;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Get Wallet Statement.");
			mProgressDialog.setMessage("Loading more...");
			mProgressDialog.setIndeterminate(false);
			// Field values are read here on the main thread, because doInBackground runs off the
			// UI thread.
			datefrom=etFromDate.getText().toString().trim();
			dateto=etToDate.getText().toString().trim();
			searchtext=etReload.getText().toString().trim();
			opr=opMap.get(operator.getText().toString());
			maintypetext=maintypeMap.get(maintype.getText().toString().trim());
			statustext=statusMap.get(status.getText().toString().trim());
			typetext=cr_drMap.get(type.getText().toString().trim());

			layout_recharge_processing.setVisibility(View.VISIBLE);

		}
		@Override
		protected Void doInBackground(String... params) {
			try{
				String url="http://recharge-portal.example/software/transactions/get_all_transactions/?username=#USER#&password=#PASS#&offset=#PAGE#&date=#DATE#&reload_no=#RNUMBER#&maintype=#MAINTYPE#&opr=#OPID#&sts=#STATUS#&type=#TYPE#";
				// Username, password and reload number are URL-encoded. Filter keys go in as they
				// are, and a missing key becomes an empty parameter.
				url=url.replace("#USER#", DatabaseHandler.urlEncoding(username)).
						replace("#PASS#", DatabaseHandler.urlEncoding(password)).replace("#PAGE#", pageCount+"").
						replace("#MAINTYPE#", maintypetext!=null?maintypetext:"").replace("#STATUS#", statustext!=null?statustext:"").
						replace("#TYPE#", typetext!=null?typetext:"").replace("#RNUMBER#", DatabaseHandler.urlEncoding(searchtext)).replace("#DATE#", datefrom+":"+dateto).
						replace("#OPID#", opr!=null?opr:"");
				data=InternetText.getText(url);                 

				if(data !="Check Internet Connection..."){
					ArrayList<String> temp;
					temp=new ArrayList<String>();
					XMLParser parser = new XMLParser();
					String xml = data; // getting XML from URL
					Document doc = parser.getDomElement(xml); // getting DOM element
					NodeList nl = doc.getElementsByTagName("TRANSACTIONINFO");

					// looping through all item nodes
					Log.d("", nl.getLength()+"");
					// chk stays 0 only when at least one TRANSACTIONINFO element came back.
					if(nl.getLength()>0){
						for (int i = 0; i < nl.getLength(); i++) {
							temp=new ArrayList<String>();

							Element e = (Element) nl.item(i);

							temp.add(parser.getValue(e, "LOGINID"));
							temp.add(parser.getValue(e, "RELOADNO"));
							temp.add(parser.getValue(e, "OPERATOR"));
							temp.add(parser.getValue(e, "OPERATORLOGO"));
							temp.add(parser.getValue(e, "AMOUNT"));
							temp.add(parser.getValue(e, "USERDELIVERABLEAMOUNT"));
							temp.add(parser.getValue(e, "STATUS"));
							temp.add(parser.getValue(e, "UPDATEDTIME"));
							temp.add(parser.getValue(e, "INSERTEDTIME"));
							temp.add(parser.getValue(e, "FOR_REFUND_TXNID"));
							rows.add(temp);


						}
						chk=0;
					}
					else{
						// An empty page marks the end of the data, so later scrolls stop
						// requesting pages.
						lastdata=true;

						chk=1;
					}
				}
			}

			catch(Exception er){

				// Any failure leaves rows empty and skips the adapter rebuild in onPostExecute.
				chk=1;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				// Rows are appended first. On success the adapter is rebuilt and the list returns
				// to the last visible position, so appending does not jump the list to the top.
				walletstatement.addAll(rows);
				adapter.notifyDataSetChanged();
				layout_recharge_processing.setVisibility(View.GONE);
				if (chk==0) {
					int position = list_wallet_statement.getLastVisiblePosition();
					adapter=new RechargeReportAdapter(getActivity(), walletstatement);
					list_wallet_statement.setAdapter(adapter);
					list_wallet_statement.setSelectionFromTop(position, 0);
					mProgressDialog.dismiss();	 
				}
			}
			catch(Exception er)
			{

			}
		}
	}

	/**
	 * Fresh load from the current page: clears the list, fetches, then either shows rows and
	 * installs the paging scroll listener or shows the no-data text.
	 */
	public class DownloadWalletStatements extends AsyncTask<String, Void, Void> {
		String data,walletType="";
		int chk=0;
		String datefrom="",dateto="",searchtext="",maintypetext="",statustext="",typetext="",opr="";
		ArrayList<ArrayList<String>> rows=new ArrayList<ArrayList<String>>();

		@Override
		protected void onPreExecute() {
			// Clearing this lets paging resume after a new search that follows an exhausted
			// result.
			lastdata=false;

			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("Get Wallet Statement.");
			mProgressDialog.setMessage("Loading more...");
			mProgressDialog.setIndeterminate(false);
			datefrom=etFromDate.getText().toString().trim();
			dateto=etToDate.getText().toString().trim();
			searchtext=etReload.getText().toString().trim();
			maintypetext=maintypeMap.get(maintype.getText().toString().trim());
			statustext=statusMap.get(status.getText().toString().trim());
			typetext=cr_drMap.get(type.getText().toString().trim());
			opr=opMap.get(operator.getText().toString());

			// Emptied in place and attached to a new adapter, so the list shows nothing while
			// loading. Any adapter still holding this list stays valid.
			walletstatement.clear();
			adapter=new RechargeReportAdapter(getActivity(), walletstatement);
			list_wallet_statement.setAdapter(adapter);
			layout_recharge_processing.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			try{
				String url="http://recharge-portal.example/software/transactions/get_all_transactions/?username=#USER#&password=#PASS#&offset=#PAGE#&date=#DATE#&reload_no=#RNUMBER#&maintype=#MAINTYPE#&opr=#OPID#&sts=#STATUS#&type=#TYPE#";
				url=url.replace("#USER#", DatabaseHandler.urlEncoding(username)).
						replace("#PASS#", DatabaseHandler.urlEncoding(password)).replace("#PAGE#", pageCount+"").
						replace("#MAINTYPE#", maintypetext!=null?maintypetext:"").replace("#STATUS#", statustext!=null?statustext:"").
						replace("#TYPE#", typetext!=null?typetext:"").replace("#RNUMBER#", DatabaseHandler.urlEncoding(searchtext)).replace("#DATE#", datefrom+":"+dateto).
						replace("#OPID#", opr!=null?opr:"");
				data=InternetText.getText(url);                 

				if(data !="Check Internet Connection..."){
					ArrayList<String> temp;
					temp=new ArrayList<String>();
					XMLParser parser = new XMLParser();
					String xml = data; // getting XML from URL
					Document doc = parser.getDomElement(xml); // getting DOM element
					NodeList nl = doc.getElementsByTagName("TRANSACTIONINFO");

					// looping through all item nodes
					Log.d("XMLLength", nl.getLength()+"");
					if(nl.getLength()>0){
						for (int i = 0; i < nl.getLength(); i++) {
							temp=new ArrayList<String>();

							Element e = (Element) nl.item(i);

							temp.add(parser.getValue(e, "LOGINID"));
							temp.add(parser.getValue(e, "RELOADNO"));
							temp.add(parser.getValue(e, "OPERATOR"));
							temp.add(parser.getValue(e, "OPERATORLOGO"));
							temp.add(parser.getValue(e, "AMOUNT"));
							temp.add(parser.getValue(e, "USERDELIVERABLEAMOUNT"));
							temp.add(parser.getValue(e, "STATUS"));
							temp.add(parser.getValue(e, "UPDATEDTIME"));
							temp.add(parser.getValue(e, "INSERTEDTIME"));
							temp.add(parser.getValue(e, "FOR_REFUND_TXNID"));
							rows.add(temp);


						}
						chk=0;
					}
					else{

						// No records leads onPostExecute to hide the list and show nodata_text.
						chk=1;
					}
				}
			}

			catch(Exception er){

				chk=1;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try{
				walletstatement.addAll(rows);
				adapter.notifyDataSetChanged();
				// The animators stay null until waveAnimation has run, so they are checked before
				// being cancelled.
				if(waveOneAnimator!=null&&waveTwoAnimator!=null&&waveThreeAnimator!=null)
				{
				waveOneAnimator.cancel();
				waveOneAnimator.removeAllListeners();
				waveTwoAnimator.cancel();
				waveTwoAnimator.removeAllListeners();
				waveThreeAnimator.cancel();
				waveThreeAnimator.removeAllListeners();
				}
				layout_recharge_processing.setVisibility(View.GONE);
				if (chk==0) {
					Log.d("chk",chk+"");
					adapter=new RechargeReportAdapter(getActivity(), walletstatement);
					list_wallet_statement.setAdapter(adapter);
					nodata_text.setVisibility(View.GONE);

					mProgressDialog.dismiss();	 
					list_wallet_statement.setVisibility(View.VISIBLE);

					// Installed after every successful fresh load, replacing the previous
					// listener. It captures this task's chk and searchtext.
					list_wallet_statement
					.setOnScrollListener(new AbsListView.OnScrollListener() {
						@Override
						public void onScroll(AbsListView view,
								int firstVisibleItem,
								int visibleItemCount,
								int totalItemCount) {
						}

						@Override
						public void onScrollStateChanged(
								AbsListView view,
								int scrollState) {

							// load the next page once scrolling stops at the end of the list
							int threshold = 1;
							int count = list_wallet_statement.getCount();
							// Acts only when scrolling has stopped and no download is showing the
							// processing overlay.
							if (scrollState == SCROLL_STATE_IDLE && layout_recharge_processing.getVisibility() != View.VISIBLE) {
								// With 10 rows, count is 10, so a last visible position of 9 meets
								// the threshold (9 ≥ 10 − 1). Because the adapter holds more than
								// 3 rows, pageCount goes from 0 to 1 and the next request asks for
								// offset 1.
								if (list_wallet_statement
										.getLastVisiblePosition() >= count
										- threshold
										&& list_wallet_statement
										.getAdapter()
										.getCount() > 3) {
									// chk is this task's result, so it is 0 whenever this listener
									// exists.
									if(chk==0)
									{
										pageCount++;
										if(!lastdata)
											new LoadMoreDataTask().execute();
									}


								}
								else if(list_wallet_statement.getLastVisiblePosition() >= count
										- threshold&&searchtext.length()>0)
								{
									// A list of 3 or fewer rows still pages when a reload-number
									// search text was given.
									pageCount++;
									if(!lastdata)
										new LoadMoreDataTask().execute();
								}
							}
						}
					});

				}
				else{
					// The failure or empty branch hides the list and shows the no-data text
					// instead.
					list_wallet_statement.setVisibility(View.GONE);

					mProgressDialog.dismiss();	 
					nodata_text.setVisibility(View.VISIBLE);

				}

			}
			catch(Exception er)
			{

			}
		}
	}
	/**
	 * These three callbacks are required by Animation.AnimationListener. The wave uses
	 * ObjectAnimator, and no shown code registers the fragment as a listener.
	 */
	@Override
	public void onAnimationEnd(Animation arg0) {

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {

	}
	/**
	 * Short toast near the top centre, 100 pixels down, with 20-pixel padding and a background
	 * colour taken from resources.
	 */
	public void alert(String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		View view = toast.getView();
		view.setPadding(20, 20, 20, 20);
		view.setBackgroundColor(getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
		toast.show();
	}
	@Override
	public void onDestroy() {
		// pageCount is static, so it is reset here to make the next instance start at offset zero.
		pageCount=0;
		super.onDestroy();
	}
}
