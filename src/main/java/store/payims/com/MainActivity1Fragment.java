/*
 * Shows one of several screens, chosen by a page string that lives both in the fragment arguments
 * and in the static MainActivity.strs, and wires that screen's controls. Covered screens are send
 * mode, VMN choice, fund transfer, fund request, complaint, operator grid, password change, and
 * balance with last orders. Every server action goes through processing(), which stores the
 * request type and URL in fields and starts UploadData. That task either hands the text to
 * db.sendSMS or fetches it over HTTP, then branches on type and the static chk flag to update the
 * screen. rootView must be inflated before any helper or UploadData runs, because each of them
 * finds views through it.
 */
package store.payims.com;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import store.payims.com.database.DatabaseHandler;

/**
 * Implements Animation.AnimationListener with empty callbacks; the progress animation itself runs
 * on ObjectAnimators held in fields.
 */
@SuppressLint({ "NewApi", "ValidFragment" })
public class MainActivity1Fragment extends Fragment implements
		Animation.AnimationListener {
	// Three dots bounced by waveAnimation while a request is running.
	private TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree;
	// Kept as fields so onPostExecute can cancel them and drop their listeners; otherwise they
	// would repeat forever.
	private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;
	// Progress overlay: UploadData's constructor makes it visible and onPostExecute hides it
	// again.
	LinearLayout layout_recharge_processing;
	LinearLayout liner_main;
	TextView reset;
	LinearLayout Liner_mobilerow;
	LinearLayout Liner_confirm;
	LinearLayout user_details;
	// Created in onCreateView; every screen reads settings, templates and user details through it.
	DatabaseHandler db;
	GridView list_first;
	Button btn_set;
	View rootView;
	Context c;
	// Overwritten by processing() and by the focus and password handlers; doInBackground may
	// replace it again with the wrapped gateway URL.
	String url;
	String type;
	String data;
	// 0 means the result is only a message to alert, either from the SMS path or a connection
	// failure; 1 means a real HTTP response to parse. It is static, so it is shared by every
	// instance of this fragment.
	static int chk;
	// Operator grid adapter; the grid click handler reads firs.groups by position.
	AdapTest firs;
	// Operator type id used to query operators; home() replaces this default with
	// MainActivity.optype.
	String optype = "0";
	String alertstring=null;
	EditText mobilenumber;
	EditText fundtranfer;
	EditText fundtranferamt;
	EditText fundremark;
	TextView textconfirm;
	TextView txt_name;
	TextView txt_rank;
	List<String> list = new ArrayList<String>();

	
	// The framework re-creates fragments through the public no-argument constructor; the page then
	// comes from restored arguments or from MainActivity.strs.
	public MainActivity1Fragment() {
	}

	// Writes the page to the static field and to the arguments, so onCreateView finds it even
	// after the static value changes or the fragment is rebuilt.
	public MainActivity1Fragment(String page) {
		MainActivity.strs=page;
		Bundle args = new Bundle();
		args.putString("page", page);
		setArguments(args);
	}

	// Inflates the layout for the page and calls its setup helper. "orders" reuses the balance
	// layout and balance(). An unknown page leaves rootView as it was, which is null for a fresh
	// instance.
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {

		db = new DatabaseHandler(getActivity());
		// The argument wins, but a missing key falls back to the current static value.
		if (getArguments() != null)
			MainActivity.strs = getArguments().getString("page", MainActivity.strs);
		// Each helper receives null for its View parameter and works only through rootView, so
		// inflation has to happen first.
		if (MainActivity.strs.equals("mode")) {
			rootView = inflater
					.inflate(R.layout.fragment_mode, container, false);
			mode(null);

		} else if (MainActivity.strs.equals("vmn")) {
			rootView = inflater.inflate(R.layout.fragment_vmn, container,
					false);
			vmn(null);
		} else if (MainActivity.strs.equals("transfer")) {
			rootView = inflater.inflate(R.layout.fragment_transfer, container,
					false);
			transfer(null);
		} else if (MainActivity.strs.equals("request")) {
			rootView = inflater.inflate(R.layout.fragment_request, container,
					false);
			request(null);
		} else if (MainActivity.strs.equals("complain")) {
			rootView = inflater.inflate(R.layout.fragment_complain, container,
					false);
			complain(null);
		} else if (MainActivity.strs.equals("home")) {
			rootView = inflater
					.inflate(R.layout.fragment_home, container, false);
			home(null);
		} else if (MainActivity.strs.equals("balance")) {
			rootView = inflater.inflate(R.layout.fragment_balance, container,
					false);
			balance(null);
		} else if (MainActivity.strs.equals("orders")) {
			rootView = inflater.inflate(R.layout.fragment_balance, container,
					false);

			balance(null);
		} else if (MainActivity.strs.equals("changePassword")) {
			rootView = inflater.inflate(R.layout.fragment_chngpasswd, container,
					false);
			changePassword(null);
		}
		return rootView;
	}

	// Pre-selects GPRS when db.getMode() is "2" and SMS for any other value, then saves the choice
	// on button click.
	public void mode(View v) {

		Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		RadioButton gprs, sms;
		sms = (RadioButton) rootView.findViewById(R.id.sms);
		gprs = (RadioButton) rootView.findViewById(R.id.gprs);

		if (db.getMode().equals("2"))
			gprs.setChecked(true);
		else
			sms.setChecked(true);

		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				RadioGroup rgp = (RadioGroup) rootView.findViewById(R.id.radiogroup);
				// Stays 0 if the lookup throws. With no radio checked the call gives -1. Neither
				// value matches a case, so nothing is saved.
				int checkedId = 0;
				try {
					checkedId = rgp.getCheckedRadioButtonId();
				} catch (Exception e) {
				}

				switch (checkedId) {
				case R.id.gprs:
					// GPRS needs element 3 of the user details. doInBackground checks the same
					// element before taking the HTTP path, and the password change sends it as
					// username. Without it the user is sent to Webpin and this activity is
					// finished.
					if (db.getUserDetails()[3].equals("")) {
						db.alert("Web Id & Password not set");
						startActivity(new Intent(getActivity(), Webpin.class));
						getActivity().overridePendingTransition(
								R.anim.slide_in_left, R.anim.slide_out_right);
						getActivity().finish();
					} else {
						db.setMode("2");
						db.alert("GPRS mode");
					}
					break;
				case R.id.sms:
					db.setMode("1");
					db.alert("SMS mode");
					break;
				}
			}
		});

	}

	// Rebuilds the radio group from db.getVmns(), giving each button the id index+1. For example,
	// three numbers get ids 1, 2 and 3. db.getVmnId() must return one of these ids for a button to
	// start checked.
	public void vmn(View v) {
		final RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.vmnradiogroup);
		final String[] str = db.getVmns();
		radioGroup.removeAllViews();
		Log.d("", "" + (str.length > 0 ? str[0] : ""));

		for (int i = 0; (str != null) && (i < str.length); i++) {
			RadioButton rb = new RadioButton(rootView.getContext()); 
			rb.setId(i+1);
			rb.setText(str[i]);
			rb.setTextColor(Color.parseColor("#000000"));
			radioGroup.addView(rb);
			Log.i(i+"db vmn="+db.getVmn(),"check me VMN no"+str[i]);
		}

		// findViewById searches the whole rootView, so a stored id with no matching button leaves
		// nothing checked.
		RadioButton rb=(RadioButton) rootView.findViewById(db.getVmnId());
		if (rb != null)
			rb.setChecked(true);
		
		Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Finds the child whose id equals the checked id and saves that numeric id, not
				// the number's text, through setVmn. When nothing is checked (-1), the loop ends
				// without saving.
				for ( int i = 0; i < radioGroup.getChildCount() ; i++ ) {
				    int radioButtonId = radioGroup.getCheckedRadioButtonId();
				    RadioButton lastRadioButton = (RadioButton)radioGroup.getChildAt( i ) ;
				    if ( lastRadioButton.getId () != radioButtonId )
				        continue ;
				    else {
				       String g = lastRadioButton.getText().toString();
				       Log.d("checkedRadioButton", "" + g);
				       db.setVmn(""+radioButtonId);
				       db.alert("Vmn changed...");
				       break ;
				    }
				} 
			}
		});
	}

	
	
	// Drives the transfer form as a state machine keyed on the button text. "Transfer to User"
	// shows the confirmation, "Confirm Transfer" sends, and "Back to Home" leaves. "Back", which
	// onPostExecute sets on a failed transfer, resets the form. Recipient lookups ("details") are
	// started from the focus listeners below.
	public void transfer(View v) {

		mobilenumber = (EditText) rootView.findViewById(R.id.mobilenumber);
		fundtranfer = (EditText) rootView.findViewById(R.id.fundtranfer);
		fundtranferamt = (EditText) rootView.findViewById(R.id.fundtranferamt);
		fundremark = (EditText) rootView.findViewById(R.id.fundremark);
		Liner_mobilerow = (LinearLayout) rootView.findViewById(R.id.Liner_mobilerow);
		Liner_confirm = (LinearLayout) rootView.findViewById(R.id.Liner_confirm);
		user_details = (LinearLayout) rootView.findViewById(R.id.user_details);
		user_details.setVisibility(View.GONE);
		btn_set = (Button) rootView.findViewById(R.id.btn_set);
		textconfirm = (TextView) rootView.findViewById(R.id.textconfirm);
		txt_name = (TextView) rootView.findViewById(R.id.txt_name);
		txt_rank = (TextView) rootView.findViewById(R.id.txt_rank);

		// Clears the form and unlocks the two lookup fields that a lookup disabled.
		reset = (TextView) rootView.findViewById(R.id.reset);
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				user_details.setVisibility(View.GONE);
				mobilenumber.setText("");
				fundtranfer.setText("");
				fundtranferamt.setText("");
				fundremark.setText("");
				mobilenumber.setEnabled(true);
				fundtranfer.setEnabled(true);
			}
		});
		// When the amount gets focus and either the mobile or the username is filled, looks up the
		// recipient and locks both fields. onPostExecute unlocks them on failure, and so does
		// reset. Losing focus repaints the parent white.
		fundtranferamt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							if ((!mobilenumber.getText().toString().equals("") && mobilenumber
									.getText().toString().length() > 0)
									|| (!fundtranfer.getText().toString()
											.equals("") && fundtranfer.getText()
											.toString().length() > 0)) {
								url = "http://recharge.example/software/users/get_user/?mobile="
										+ mobilenumber.getText().toString()
										+ "&username="
										+ db.urlEncoding(fundtranfer.getText()
												.toString());
								Log.d("URL", "" + url);
								processing("details", url);
								mobilenumber.setEnabled(false);
								fundtranfer.setEnabled(false);
							}
						} else {
							((View) v.getParent()).setBackgroundColor(Color
									.rgb(255, 255, 255));
						}
					}
				});
		// Username focus triggers a lookup once the mobile is filled; the username itself may
		// still be empty and is sent encoded.
		fundtranfer.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (!mobilenumber.getText().toString().equals("")
							&& mobilenumber.getText().toString().length() > 0) {
						url = "http://recharge.example/software/users/get_user/?mobile="
								+ mobilenumber.getText().toString()
								+ "&username="
								+ db.urlEncoding(fundtranfer.getText()
										.toString());
						Log.d("URL", "" + url);
						processing("details", url);
						mobilenumber.setEnabled(false);
						fundtranfer.setEnabled(false);
					}
				} else {
					((View) v.getParent()).setBackgroundColor(Color.rgb(255,
							255, 255));
				}
			}
		});
		// Mobile focus triggers a lookup once the username is filled.
		mobilenumber
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							if (!fundtranfer.getText().toString().equals("")
									&& fundtranfer.getText().toString().length() > 0) {
								
								url = "http://recharge.example/software/users/get_user/?mobile="
										+ mobilenumber.getText().toString()
										+ "&username="
										+ db.urlEncoding(fundtranfer.getText().toString());
								Log.d("URL", "" + url);
								processing("details", url);
								mobilenumber.setEnabled(false);
								fundtranfer.setEnabled(false);
							}
						} else {
							((View) v.getParent()).setBackgroundColor(Color
									.rgb(255, 255, 255));
						}
					}
				});

		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Every state, including "Back" and "Back to Home", requires the username and
				// amount to be non-empty; otherwise only an alert is shown.
				if (fundtranfer.getText().toString().length() > 0
						&& fundtranferamt.getText().toString().length() > 0) {

					if (btn_set.getText().equals("Transfer to User")) {

						InputMethodManager imm = (InputMethodManager) getActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(btn_set
								.getApplicationWindowToken(), 0);

						Liner_mobilerow.setVisibility(View.GONE);
						Liner_confirm.setVisibility(View.VISIBLE);
						btn_set.setText("Confirm Transfer");
						textconfirm.setText("Amount: "
								+ fundtranferamt.getText().toString()
								+ " INR Transfer to Id: "
								+ fundtranfer.getText().toString());
					} else if (btn_set.getText().equals("Confirm Transfer")) {

						// Fills the #MOBILE# and #AMOUNT# placeholders of the stored template and
						// appends the encoded remark after a space. doInBackground later strips
						// "MTU " for SMS or wraps the whole string for GPRS.
						url = db.getWeb(DatabaseHandler.FUND_TRANSFER);
						url = url.replace("#MOBILE#", mobilenumber.getText()
								.toString());
						url = url.replace("#AMOUNT#", fundtranferamt.getText()
								.toString());
						processing("Fund Transfer", url + " "
								+ db.urlEncoding(fundremark.getText().toString()));
						// Set right away, before any result arrives; onPostExecute switches it to
						// "Back" if the response lacks "transferred".
						btn_set.setText("Back to Home");

					} else if (btn_set.getText().equals("Back to Home")) {

						getFragmentManager().beginTransaction()
								.replace(R.id.frame_container, new HomeFragmentNew())
								.commit();
					} else if (btn_set.getText().equals("Back")) {

						Liner_mobilerow.setVisibility(View.VISIBLE);
						Liner_confirm.setVisibility(View.GONE);
						mobilenumber.setText("");
						fundtranfer.setText("");
						fundtranferamt.setText("");
						user_details.setVisibility(View.GONE);
						btn_set.setText("Transfer to User");
					}
				} else
					db.alert("Please Fill All fields");
			}

		});

	}

	
	// Fills the spinner with bank rows from db.getBanksList(). Each row is a list whose first four
	// entries CustomAdapter labels name, code, account number and IFSC.
	public void request(View v) {
		final Spinner spinnerdata = (Spinner) rootView.findViewById(R.id.requestspinner);
		List<List<String>> bnakList=db.getBanksList();
		CustomAdapter adapter=new CustomAdapter(getActivity(), R.layout.temptext, bnakList);
	     spinnerdata.setAdapter(adapter);
		final Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		final EditText commentbox = (EditText) rootView.findViewById(R.id.commentbox);
		btn_set.setText("Request");
		btn_set.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				if (((EditText) rootView.findViewById(R.id.requestamt)).getText().toString().length() > 0) {

					// The selected item is a List, whose toString gives "[a, b, ...]". Splitting
					// on commas and dropping the first character yields the name, e.g. "[BankA,
					// 12, ...]" gives "BankA", which is then mapped to its code.
					String str=spinnerdata.getSelectedItem().toString();
					String bankCode = str.split(",")[0] .substring(1,str.split(",")[0].length()) ;
					bankCode = db.getBankCodeByName(bankCode);
					
				// Fills #BANKCODE# and #AMOUNT# in the fund request template and appends the
				// encoded comment after a space.
				processing("Fund Request", db.getWeb(DatabaseHandler.FUND_REQUEST)
							.replace("#BANKCODE#", bankCode).replace("#AMOUNT#", ((EditText) rootView.findViewById(R.id.requestamt)).getText() .toString())
							+ " " + db.urlEncoding(commentbox.getText().toString()));

					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(btn_set.getApplicationWindowToken(), 0);
				} else
					db.alert("Please Enter Amount");
			}

		});
	}

	
	
	
	// Sends the complaint template with #TXNID# replaced by the entered transaction id; an empty
	// id only raises an alert.
	public void complain(View v) {

		final Button btn_set = (Button) rootView.findViewById(R.id.btn_set);
		btn_set.setText("Send");
		btn_set.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((EditText) rootView.findViewById(R.id.transactionid))
						.getText().toString().length() > 0) {
					processing(
							"Recharge Help",
							db.getWeb(DatabaseHandler.COMPLAINT)
									.replace(
											"#TXNID#",
											((EditText) rootView
													.findViewById(R.id.transactionid))
													.getText().toString()));
					// Rebuilds the same string only to log it.
					Log.d("Recharge Help", "" + db.getWeb(DatabaseHandler.COMPLAINT).replace(
							"#TXNID#",
							((EditText) rootView.findViewById(R.id.transactionid))
									.getText().toString()));
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(btn_set
							.getApplicationWindowToken(), 0);
				} else
					db.alert("Please Enter Transaction Id");
			}
		});
	}

	
	// Shows the operators of the current operator type as an animated grid. A click opens
	// RechargeActivityFragment with that operator's details.
	public void home(View v) {
		Log.d("chk", "enter home");
		optype=MainActivity.optype;
		list_first = (GridView) rootView.findViewById(R.id.grid_op);
		 Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.grid_item_anim);
	     // Each grid item's start is delayed by 0.2 of the animation duration per column and per
	     // row, giving a diagonal cascade.
	     GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
	     list_first.setLayoutAnimation(controller);

		firs = new AdapTest(getActivity(), R.id.grid_op);
		list_first.setAdapter(firs);
		// Items must go in through add, because AdapTest keeps its own groups list that getCount
		// and getItem read.
		for (int k = 0; k < db.getOperator("" + optype).length; k++) {

			firs.add("" + db.getOperator("" + optype)[k]);
		}

		list_first.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {

				// Only the operator name comes from the grid; logo, id and maximum are looked up
				// by that name. Type name and id come from MainActivity statics.
				Bundle mBundle = new Bundle();
				mBundle.putInt("pos", pos);
				mBundle.putString("otpname",
						"" + firs.groups.get(pos));
				mBundle.putString("otpurl",
						"" +  db.getOpLogo("" + firs.groups.get(pos)));
				mBundle.putString("otptype", MainActivity.optypename);
				mBundle.putString("otp_type_id", MainActivity.optype);
				mBundle.putString("otp_id",
						"" +  db.getOpID("" + firs.groups.get(pos)));

				mBundle.putString("otp_max",
						"" +  db.getOpMAX("" + firs.groups.get(pos)));

				RechargeActivityFragment rechargeFragment = new RechargeActivityFragment();
				rechargeFragment.setArguments(mBundle);

			
				FragmentManager fragmentManager = getActivity().getFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction().setCustomAnimations(R.anim.card_flip_right_in, R.anim.card_flip_right_out,
		                    R.anim.card_flip_left_in, R.anim.card_flip_left_out
		                    );
				  
				fragmentTransaction.replace(R.id.frame_container, rechargeFragment);
				// Added to the back stack so Back returns to this grid, with the flip-in/out
				// animations reversed.
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();

			}
		});
	}

	// Requires the new and retyped values to match and be non-empty, and the old value to equal
	// element 4 of the user details. doInBackground also sends element 4 as the password in GPRS
	// requests.
	public void changePassword(View v) {

		final EditText oldpasswd = (EditText) rootView.findViewById(R.id.txt_oldpasswd);
		final EditText newpin = (EditText) rootView.findViewById(R.id.txt_newpasswd);
		final EditText retypepin = (EditText) rootView.findViewById(R.id.txt_confirmpasswd);
		final Button btn_proceed = (Button) rootView.findViewById(R.id.btn_proceed);

		btn_proceed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				final String[] webpin = db.getUserDetails();
				
				if (newpin.getText().toString().equals(retypepin.getText().toString())
						&& !(newpin.getText().toString().equals(""))) {
					if (oldpasswd.getText() == null
							|| !(oldpasswd.getText().toString().equals(webpin[4]))) {
						db.alert("Please Enter Correct Old Password");
					} else {

						if (oldpasswd.getText() != null
								&& oldpasswd.getText().toString()
										.equals(webpin[4])
								&& newpin.getText().toString()
										.equals(retypepin.getText()
												.toString())) {

							// Username, old and new passwords are each URL-encoded before going
							// into the query.
							url = "http://recharge.example/software/users/android_change_password/?username="
									+ db.urlEncoding(db.getUserDetails()[3])
									+ "&password="
									+ db.urlEncoding(oldpasswd.getText().toString())
									+ "&new_password="
									+ db.urlEncoding(newpin.getText().toString());
							type="ChangePassword";
							
							processing("ChangePassword", url);
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(btn_proceed.getApplicationWindowToken(), 0);
							btn_proceed.setTag("Please Wait...");
						}

					}
				} else {
					db.alert("Retype same password");
				}
			}
		});
	}

	// Starts the "Balance" request at once. Both the "balance" and "orders" pages land here. On an
	// HTTP response onPostExecute shows part of it and chains an "Orders" request.
	public void balance(View v) {
				
		 processing("Balance", db.getWeb(DatabaseHandler.BALANCE));
		
		Button back_to_Home = (Button) rootView.findViewById(R.id.btn_request);
		back_to_Home.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// These replacements are not added to the back stack, and the page constructor
				// also resets MainActivity.strs.
				getFragmentManager().beginTransaction()
						.replace(R.id.frame_container, new MainActivity1Fragment("home"))
						.commit();
			}
		});
		
		Button recharge = (Button) rootView.findViewById(R.id.btn_transfer);
		recharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				getFragmentManager().beginTransaction()
						.replace(R.id.frame_container, new MainActivity1Fragment("transfer"))
						.commit();
			}
		});	

		
	}

	
	// Resets chk and stores type and url in the fields that UploadData reads, rather than its
	// constructor arguments. A chained call such as Orders therefore only starts from
	// onPostExecute, after the previous task is done. The task is built on the calling thread
	// because its constructor touches views.
	public void processing(String temp_type, String temp_url) {
		UploadData task;
		chk = 0;
		type = temp_type;
		url = temp_url;
		task = new UploadData(type, url);
		task.execute(new String[] { "" });

	}

	// Constructor shows the progress overlay and starts the wave animation. doInBackground returns
	// text, and onPostExecute turns it into screen updates or alerts.
	private class UploadData extends AsyncTask<String, Void, String> {

				public UploadData(String type, String url) {
			layout_recharge_processing = (LinearLayout) rootView
					.findViewById(R.id.layout_recharge_processing);
			layout_recharge_processing.setVisibility(View.VISIBLE);
			hangoutTvOne = (TextView) rootView
					.findViewById(R.id.hangoutTvOne);
			hangoutTvTwo = (TextView) rootView
					.findViewById(R.id.hangoutTvTwo);
			hangoutTvThree = (TextView) rootView
					.findViewById(R.id.hangoutTvThree);

			// The same four types restore liner_main in onPostExecute; the two lists must stay in
			// step, since liner_main is only looked up here.
			if (type.equals("Recharge Help") || type.equals("Fund Request") || type.equals("Fund Transfer") || type.equals("ChangePassword")) {
				liner_main = (LinearLayout) rootView.findViewById(R.id.liner_main);
				liner_main.setVisibility(View.GONE);
			}

			if (type.equals("details")) {
				// Lookups use a partly transparent black overlay so the form stays visible
				// underneath.
				layout_recharge_processing.setBackgroundColor(Color.parseColor("#26000000"));
			}

			waveAnimation();
		}

		private Context context;

		String s[];
		String s1[];
		TextView txt_Result;
		TextView txt_head;
		ListView last_orders;

		@Override
		protected String doInBackground(String... urls) {
			context = c;
			String response;
			String[] string=db.getUserDetails();
		
			Log.d("type", type);

			// Anything but GPRS mode with a configured web id goes out as SMS
			if (string[3].equals("")
					|| !db.getMode().equals("2")) {
				// SMS path: the text minus any "MTU " goes to the number from db.getVmn(). The
				// response is always "<type>: successfull..." with chk 0, so onPostExecute only
				// alerts it.
				Log.i("","check url in case of msg=="+db.getVmn()+"----"+url.replaceAll("MTU ", ""));
				db.sendSMS(db.getVmn(), url.replaceAll("MTU ", ""));
				Log.d("chk", url.replaceAll("MTU ", ""));
				chk = 0;
				response = type+ ": successfull...";
			} else {

				// Lookup and password change call their URL directly; their responses are parsed
				// or checked in onPostExecute.
				if (type.equals("details") || type.equals("ChangePassword")) {
					
					data = InternetText.getText(url);
					
					// The connection failure text is swapped for a hint to use SMS mode, and chk 0
					// makes onPostExecute only alert it.
					if (data == "Check Internet Connection...") {
						data = type
								+ ": Check Internet Connection or Set sms mode...";
						chk = 0;
					} else {
						chk = 1;
					}
					
					Log.d("data", data);
					response = data;
				} else {
					// Every other type is wrapped as ace_msg for the gateway from db.getWeb("5").
					// Sender is element 6, password element 4, username element 3, and spaces in
					// the message become %20. For example, "ABC 50" is sent as ace_msg=ABC%2050.
					url = db.getWeb("5")+ "?ace_sender="
							+ string[6]
							+ "&ace_msg=" + url.replace(" ", "%20")
							+ "&password="
							+ db.urlEncoding(string[4])
							+ "&username="
							+ db.urlEncoding(string[3])
							+ "&mode=GPRS";
				
					data = InternetText.getText(url);
					if (data == "Check Internet Connection...") {
						data = type
								+ ": Check Internet Connection or Set sms mode...";
						chk = 0;
					} else {
						chk = 1;
					}
					
					Log.d("data", data);
					response = data;
				}
			
			}
			return response;
		}

		// onPostExecute displays the results of the AsyncTask.
		@Override
		protected void onPostExecute(String result) {
			try {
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
			
				if (type.equals("Recharge Help") || type.equals("Fund Request") || type.equals("ChangePassword")
						|| type.equals("Fund Transfer")) {
					liner_main.setVisibility(View.VISIBLE);
				}


				if (chk == 0) {
					db.alert(result.trim());

					// A failed lookup clears the recipient fields, unlocks them and puts focus
					// back on the username.
					if (type.equalsIgnoreCase("details")) {
						user_details.setVisibility(View.GONE);
						mobilenumber.setText("");
						fundtranfer.setText("");
						txt_name.setText("");
						txt_rank.setText("");
						mobilenumber.setEnabled(true);
						fundtranfer.setEnabled(true);
						fundtranfer.requestFocus();
					}
				}

				else if (chk == 1) {
					// For every type except lookups, any response containing "Invalid" is only
					// alerted.
					if (result.trim().contains("Invalid")
							&& !type.equals("details"))
						db.alert(result.trim());

					else if (type.equals("details")) {
						// Lookup replies are XML with MAINTAG elements. Success is judged from the
						// first element's RESPONSE, while the loop leaves the values of the last
						// element. The form is filled only if all four values are non-empty.
						String KEY_ACCOUNTID = "USERNAME", ACC = null;
						String KEY_MOBILE = "MOBILE", MOB = null;
						String KEY_NAME = "NAME", NAME = null;
						String KEY_RANK = "RANK", RANK = null;

						List<HashMap<String, String>> songsList = new ArrayList<HashMap<String, String>>();
						XMLParser parser = new XMLParser();
						String xml = result;
						Document doc = parser.getDomElement(xml);
						NodeList nl = doc.getElementsByTagName("MAINTAG");

						if (parser.getValue((Element) nl.item(0), "RESPONSE")
								.contains("SUCCESS")) {

							Log.d("", "" + nl.getLength());

							for (int i = 0; i < nl.getLength(); i++) {
								Element e = (Element) nl.item(i);
								ACC = parser.getValue(e, KEY_ACCOUNTID);
								MOB = parser.getValue(e, KEY_MOBILE);
								NAME = parser.getValue(e, KEY_NAME);
								RANK = parser.getValue(e, KEY_RANK);

							}

							if (ACC.length() > 0 && MOB.length() > 0
									&& NAME.length() > 0 && RANK.length() > 0) {
								mobilenumber.setText(MOB.trim());
								fundtranfer.setText(ACC.trim());
								txt_name.setText(NAME.trim());
								txt_rank.setText(RANK.trim());
								user_details.setVisibility(View.VISIBLE);
								fundtranferamt.requestFocus();
							}
						} else {
							user_details.setVisibility(View.GONE);
							// On a non-success RESPONSE its text is alerted and the lookup fields
							// are reset and unlocked.
							db.alert(parser.getValue((Element) nl.item(0),
									"RESPONSE"));
							mobilenumber.setText("");
							fundtranfer.setText("");
							txt_name.setText("");
							txt_rank.setText("");
							mobilenumber.setEnabled(true);
							fundtranfer.setEnabled(true);
							fundtranfer.requestFocus();
						}
					} else if (type.equals("Orders") || type.equals("Balance")) {

						txt_Result = (TextView) rootView
								.findViewById(R.id.txt_Result);
						txt_head = (TextView) rootView
								.findViewById(R.id.txt_head);
						last_orders = (ListView) rootView
								.findViewById(R.id.last_orders);

						Log.d("type", type);
						Log.d("Result", result);

						if (result.trim().equals("Invalid UserId or passwords.")) {
							db.alert(result.trim());
							txt_Result.setText(result.trim());
						} else {

							if (type.equalsIgnoreCase("Orders")) {

								last_orders.setVisibility(View.VISIBLE);
								txt_head.setVisibility(View.VISIBLE);

								Log.d("hello", "" + result.trim().length());
								if (result.trim().length() > 0) {

									// Splits at the first "-" into heading and rows, then splits
									// the rows on commas. For example, "Last 5 - a,b,c" gives
									// heading "Last 5 " and rows "a", "b", "c".
									s = result.trim().split("-", 2);

									txt_head.setText(s[0]);

									s1 = s[1].trim().split(",");

									CoustomListAdaptor adapter = new CoustomListAdaptor(
											getActivity(), s1);

									last_orders.setAdapter(adapter);

								} else {

									txt_head.setText("No Records Available.");
								}
							} else {

							
								// Splits on single spaces and shows tokens 14 and 15 together. A
								// reply with fewer than 16 tokens throws and reaches the catch, so
								// the Orders request is chained only after a full reply.
								String string[] = result.trim().split(" ");
								for (int i = 0; i < string.length; i++) {
									Log.d("" + i, string[i]);
								}

								txt_Result.setText(string[14] + " "
										+ string[15]);
								 processing("Orders", db.getWeb(DatabaseHandler.LAST5));

							}
						}
					} else if (type.equals("Fund Request")) {
						// A successful fund request returns to HomeFragmentNew and records
						// "Newhome" as the page.
						MainActivity.strs = "Newhome";
						getFragmentManager()
								.beginTransaction()
								.replace(R.id.frame_container, new HomeFragmentNew())
								.commit();
					} else if (type.equalsIgnoreCase("ChangePassword")
							&& (result.contains("success")
									|| result.toLowerCase().contains("successfull"))) {
						db.alert("Please Configure Your New Web Pin...");
						db.intentcall(getActivity(), Webpin.class, 1);
						getActivity().finish();

					} else if (type.equals("Fund Transfer")) {
						String res = result;
						// A reply mentioning "transferred" in any case shows the result and
						// refreshes the balance. Any other reply sets the button to "Back" so the
						// next press resets the form.
						if (type.equalsIgnoreCase("fund transfer")
								&& res.toLowerCase().contains("transferred")) {
							textconfirm.setText(result);
							MainActivity ma=new MainActivity();
							ma.callbalance(getActivity());
						} else {
							textconfirm.setText(result);
							btn_set.setText("Back");
							db.alert(result.trim());
						}
					} else if (!type.equals("details"))
						db.alert(result.trim());
				}
				
			} catch (Exception e) {
				db.alert(result.trim());
			}
		}
	}

	// Spinner adapter over bank rows. The closed spinner shows only entry 0, and the dropdown
	// shows entries 0 to 3, so each row needs at least four entries. Every call inflates a new row
	// rather than reusing convertView.
	private class CustomAdapter extends ArrayAdapter {
        private Context context;
 
        private List<List<String>> itemList;
 
        // constructor
        int textViewResourceId;
        public CustomAdapter(Context context, int textViewResourceId, List<List<String>> itemList) {
            super(context, textViewResourceId, itemList);
            this.textViewResourceId=textViewResourceId;
            this.context = context;
            this.itemList = itemList;
        }
 
        @Override
        public int getCount(){
            return itemList.size();
        }
 
        @Override
        public View getView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(textViewResourceId, parent, false);
            TextView make = (TextView)row.findViewById(R.id.temptext);
            make.setText(itemList.get(position).get(0));
            return row;
           
        }
 
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent){
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(textViewResourceId, parent, false);
            TextView make = (TextView)row.findViewById(R.id.temptext);
            make.setText("Name:"+itemList.get(position).get(0)+"\nCode:"+itemList.get(position).get(1)+"\nA/C no:"+itemList.get(position).get(2)+"\nIFSC:"+itemList.get(position).get(3));
            return row;
        }
    }
	// class for adapter

	@SuppressLint("NewApi")
	public class AdapTest extends ArrayAdapter<String> {
		/**
		 * Set in getView before a ViewHolder is created, because the holder's field initialisers
		 * find their views in this row.
		 */
		View row;
		int pos;
		private List<String> groups = new ArrayList<String>();

		public AdapTest(Context context, int textViewResourceId) {

			super(context, textViewResourceId);
		}

		@Override
		public void add(String object) {
			super.add(object);
			groups.add(object);
		}

		@Override
		public int getCount() {
			return this.groups.size();
		}

		@Override
		public String getItem(int index) {
			return this.groups.get(index);
		}

		/**
		 * Reuses the holder of a recycled row. Operators with logo "N/A" show their code text in a
		 * coloured badge; the rest get their logo loaded by Picasso, scaled to fit the image view.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			Log.i("", "in get view offfff.");
			pos = position;
			row = convertView;

			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.cell_option1, null);
				holder = new ViewHolder(null);

				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
				Log.d("my", "row is taken from the holder");

			}

			holder.Opname = groups.get(pos);

			Log.d("Opname", holder.Opname);
			holder.logo = db.getOpLogo(holder.Opname);
			holder.lbl_name.setText(holder.Opname);

			if (holder.logo.equals("N/A")) {
				Log.d("", db.getCode(holder.Opname));
				holder.txt_view.setVisibility(View.VISIBLE);
				holder.img_child.setVisibility(View.GONE);
				holder.txt_view.setText(db.getCode(holder.Opname));

			} else {

				holder.txt_view.setVisibility(View.GONE);
				holder.img_child.setVisibility(View.VISIBLE);

				Picasso.with(getActivity()).load(db.getOpLogo(holder.Opname))
						.fit().into(holder.img_child);

			}

			return row;
		}

		/**
		 * Field initialisers run before the constructor body and look up views in the adapter's
		 * row field, not in the argument. The badge colour comes from db.getRandomList() once per
		 * new holder, so a recycled row keeps its colour.
		 */
		public class ViewHolder {
			String Opname;
			String logo;
			TextView lbl_name = (TextView) row.findViewById(R.id.lbl_name);

			ImageView img_child = (ImageView) row.findViewById(R.id.img_child);
			TextView txt_view = (TextView) row
					.findViewById(R.id.myImageViewText);
			GradientDrawable gd;

			public ViewHolder(View v) {
				txt_view.setBackgroundResource(R.drawable.shape);
				gd = (GradientDrawable) txt_view.getBackground().getCurrent();
				gd.setColor(Color.parseColor(db.getRandomList()));

			}
		}
	}

	// Bounces three dots 40 pixels up and back in a 300 ms reverse loop. Start delays of 0, 100
	// and 200 ms make a wave. The TRANSLATION_X holder keeps each dot at x 0, and the loops run
	// until onPostExecute cancels them.
	public void waveAnimation() {
		final float translationY = 40f;
		PropertyValuesHolder waveOneTrans = PropertyValuesHolder.ofFloat(
				View.TRANSLATION_Y, -translationY);
		PropertyValuesHolder waveOneTrans1 = PropertyValuesHolder.ofFloat(
				View.TRANSLATION_X, 0f);
		waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne,
				waveOneTrans1, waveOneTrans);
		waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveOneAnimator.setDuration(300);
		waveOneAnimator.start();

		PropertyValuesHolder waveTwoTrans = PropertyValuesHolder.ofFloat(
				View.TRANSLATION_Y, -translationY);
		PropertyValuesHolder waveTwoTrans1 = PropertyValuesHolder.ofFloat(
				View.TRANSLATION_X, 0f);
		waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo,
				waveTwoTrans1, waveTwoTrans);
		waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveTwoAnimator.setDuration(300);
		waveTwoAnimator.setStartDelay(100);
		waveTwoAnimator.start();

		PropertyValuesHolder waveThreeTrans = PropertyValuesHolder.ofFloat(
				View.TRANSLATION_Y, -translationY);
		PropertyValuesHolder waveThreeTrans1 = PropertyValuesHolder.ofFloat(
				View.TRANSLATION_X, 0f);
		waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(
				hangoutTvThree, waveThreeTrans1, waveThreeTrans);
		waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveThreeAnimator.setDuration(300);
		waveThreeAnimator.setStartDelay(200);
		waveThreeAnimator.start();
	}

	// These listener callbacks are intentionally empty; no view animation in this class is
	// registered against them.
	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	
}
