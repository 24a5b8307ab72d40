/*
 * Changes the account password on the recharge server, after checking the typed old password
 * against the stored user details. changepassword validates input, builds a request URL into the
 * url field, sets type, and starts UploadData; the task sends that request by SMS or HTTP
 * depending on the stored mode, then reacts to the reply. A successful change sends the user on to
 * configure a new web PIN.
 */
package store.payims.com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import store.payims.com.database.DatabaseHandler;

public class ChangePasswordActivity extends Activity {

	DatabaseHandler db;
	ImageButton img_back;
	TextView lbl_start_recharge;
	ScrollView scrollView1;
	TextView txt_invalid;
	
	/**
	 * Written by changepassword before the task starts and read by UploadData in its background
	 * and post-execute steps.
	 */
	String url,type;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.fragment_chngpasswd);
	    	db=new DatabaseHandler(this);
		}
	    
	    
	    public void changepassword(View v)
		{
			EditText oldpasswd=(EditText)findViewById(R.id.txt_oldpasswd);
			EditText newpin=(EditText)findViewById(R.id.txt_newpasswd);
			EditText retypepin=(EditText)findViewById(R.id.txt_confirmpasswd);
			
	
			// Index 4 of the user details is compared as the old password; index 3 supplies the
			// username for the request.
			String[] webpin=db.getUserDetails();
				
				// A mismatch or empty new password stops here before the old password is checked.
				if(newpin.getText().toString().equals(retypepin.getText().toString()) && !newpin.getText().toString().equals(""))
				{
					if(oldpasswd.getText()==null || !(oldpasswd.getText().toString().equals(webpin[4])))
					{
						db.alert( "Please Enter Correct Old Password");

					}
					else
					{

						if(oldpasswd.getText()!=null  && oldpasswd.getText().toString().equals(webpin[4]) && newpin.getText().toString().equals(retypepin.getText().toString()))
						{
							// Both passwords go through db.urlEncoding so characters such as & or
							// spaces don't break the query string.
							url="http://recharge-portal.example/software/users/android_change_password/?username="+db.getUserDetails()[3] + "&password="+ db.urlEncoding(oldpasswd.getText().toString()) + "&new_password="+  db.urlEncoding(newpin.getText().toString());
							type="ChangePassword";
							UploadData task = new UploadData();
							task.execute(new String []{""});
							Button btn_proceed=(Button) findViewById(R.id.btn_proceed);
							btn_proceed.setTag("Please Wait...");
							
						}
					}
					
			}
			else
			{
					db.alert("Retype same password");
			}
		
		}
	    @Override
		public void onBackPressed() 
		{ 
		// After the default back handling, MainActivity is started explicitly so the user returns
		// there.
		super.onBackPressed();
		Intent i = new Intent(this, MainActivity.class);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			startActivity(i);
			finish();
		}
	    private class UploadData extends AsyncTask<String, Void, String>
	    {
			String data;
	    	Context context;
	    	/**
	    	 * 0 means the reply was an SMS confirmation or a connection failure and is shown as
	    	 * is; 1 means the server answered over HTTP.
	    	 */
	    	int chk=0;
			@Override
			protected String doInBackground(String... urls) 
			{
	    		context=ChangePasswordActivity.this;
				String res="";
				String[] string=db.getUserDetails();
				// Without a stored user or outside mode "2" the request goes out by SMS
				if (string[0].equals("") || !db.getMode().equals("2")) {
					// In SMS mode the full URL text is sent to the stored number, with every "MTU
					// " substring removed; no server reply is awaited.
					db.sendSMS(db.getVmn(),url.replaceAll("MTU ", ""));
					res=": successfull...";
				}
				else
				{
						data=InternetText.getText(url);
					// The connection-failure text from InternetText is swapped for a hint to
					// switch to SMS mode.
					if (data=="Check Internet Connection...")
					{
						data="Check Internet Connection or Set sms mode...";
						chk=0;
					}
					else
					{
						chk=1;
					}
					Log.d("data", data);
					res=data;
				}
				return res;
			
	    	}
	     
			@Override
			protected void onPreExecute() 
			{
				super.onPreExecute();
			}
	    	
			@Override
			protected void onPostExecute(String result)
	    	{
				try
				{
					// Covers the SMS path too, so the user sees ": successfull..." after an SMS
					// send.
					if(chk==0)
					{
						db.alert(result.trim());
					}
					else if(type.equalsIgnoreCase("ChangePassword") && result.contains("success") )
					{
						
						db.alert("Please Configure Your New Web Pin...");
						// Opens the web PIN screen with code 2 and closes this one so the new PIN
						// is set next.
						db.intentcall(ChangePasswordActivity.this,Webpin.class,2);
						finish();
					}
					else if(result.trim().equals("Invalid UserId or passwords."))
					{
						db.alert("Invalid UserId or passwords.");
						
					}
				
				}
				catch (Exception e) 
				{
				}
					
				}
			}
}
