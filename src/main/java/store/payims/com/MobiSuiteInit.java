/*
 * Launch screen that decides where the user goes. When the LONGCODE check finds a stored entry, it
 * sends the user to Webpin if user detail 3 is empty, or to Applicationpin otherwise. If not, it
 * checks connectivity and runs three chained downloads, storing the replies with setInit, setInit2
 * and setInit3, then makes the same routing decision. The chk field sequences the chain:
 * UploadData picks its URL from chk, and onPostExecute moves chk from 0 to 1 to 2 and starts the
 * next step.
 */
package store.payims.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import store.payims.com.database.DatabaseHandler;

public class MobiSuiteInit extends Activity {
	EditText code;
	DatabaseHandler db;
	String url,text;
	int chk;
	Context c;
	InternetText cd;
	Boolean Internet = false;
    Dialog checknet;
    private RelativeLayout relativeView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobi_suite_init);
		db = new DatabaseHandler(this);
		cd = new InternetText(getApplicationContext());
        relativeView = (RelativeLayout) findViewById(R.id.loadingevent);
		// Keeps the soft keyboard hidden when this screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		c = MobiSuiteInit.this;
	    db.getLog();
        final String []str1=db.getUserDetails();
        Log.d("SRT!", str1[0] + str1[1] + str1[2] + str1[3] + str1[5] + str1[6] + str1[7]);
		if (db.getWeb(DatabaseHandler.LONGCODE) != "") {
            if(str1[3].equals("")) {
                Intent i = new Intent(c, Webpin.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                this.finish();
            }
            else{
                Intent i = new Intent(c, Applicationpin.class);
                // The "Parent" extra tells Applicationpin that it was opened from this screen.
                i.putExtra("Parent","MobiSuitInit");
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                this.finish();
            }
		}
        else
        {
            alert1(null);
        }

	}
	/**
	 * Resets chk to 0, so a retry always restarts the chain at the first URL; the View parameter
	 * lets a layout click handler call it.
	 */
	public void initstart(View v){
		chk = 0;
		UploadData task = new UploadData();
		task.execute("");
	}
	
	/**
	 * Starts the next step without touching chk, which onPostExecute has already advanced.
	 */
	public void initsecond(){
		UploadData task = new UploadData();
		task.execute("");
	}
	/**
	 * Animates the dots in loadingeventtext on a background thread. Each pass sleeps 50 ms but
	 * adds 100, so the loop runs 20 passes in about one second: values 0–400 show "Loading.",
	 * 500–900 show "Loading..", 1000–1400 change nothing, and 1500–1900 show "Loading...".
	 */
	private void loading(View v){
        final Thread splashTimer=new Thread(){
            
            @Override
            public  void run(){
                
                int splashTime=0;
                   
                while(splashTime<2000){
                    try {
                        Thread.sleep(50);
                                if(splashTime<500)
                                    setText("Loading.");
                                else if(splashTime>=500&&splashTime<1000)
                                    setText("Loading..");
                                else if(splashTime>=1500)
                                    setText("Loading...");
                              splashTime=splashTime+100;
                          
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                       break;
                    }
                }
            
            }
        };
        splashTimer.start();
    }
    /**
     * Posts the change to the UI thread, because the splash thread may not touch views directly.
     */
    private void setText(final CharSequence text){
        runOnUiThread(new Runnable() {
           
            @Override
            public void run() {
                TextView textView=(TextView)findViewById(R.id.loadingeventtext);
                textView.setText(text);
            }
        });
    }
	private class UploadData extends AsyncTask<String, Void, String>{
		@Override
		protected String doInBackground(String... params) {
			// A chk outside 0–2 leaves url at its previous value.
			if (chk == 0) {
				url = "http://store.example/software/users/get_xml?un=";
			}
			else if(chk==1){
				url="http://store.example/software/operators/get_operators";
			}
			else if(chk==2){
				url="http://store.example/software/operators/get_op_types";
			}
			text=InternetText.getText(url);
			return text;
		}		
		@Override
		protected void onPostExecute(String result) {
			try{
				// Failure checks run before any storing: first the connection-error text, then the
				// "NO DATA FUOUND" marker, then an empty reply. Any exception, including one from
				// a null reply, goes to the catch below.
				if(text.equals("Check Internet Connection...")){
					relativeView.setVisibility(View.GONE);
				}
				else if(text.contains("NO DATA FUOUND")){
					alert("Please check internet connection or enter correct code...");
					relativeView.setVisibility(View.GONE);
				}
				else if(text.equals("")){
					alert("Please Contact Service Provider");
					relativeView.setVisibility(View.GONE);
				}
				else{
					if(chk==0) {
						db.setInit(text);
						Log.d("chk0",text);
						chk = 1;
						initsecond();
					}
					else if (chk==1){
						db.setInit2(text);
						// The loader is hidden here, but the third step's onPreExecute shows it
						// again.
						relativeView.setVisibility(View.GONE);
						chk=2;
						initsecond();
					}
					else {
						Log.d("chk2",text);
						db.setInit3(text);
                        final String []str1=db.getUserDetails();
                        Log.d("SRT!", str1[0] + str1[1] + str1[2] + str1[3] + str1[5] + str1[6]);
                        // After the third reply is stored, the same routing as onCreate runs, now
                        // on the updated data.
                        if (db.getWeb(DatabaseHandler.LONGCODE) != "") {
                            if(str1[3].equals("")) {
                                Intent i = new Intent(c, Webpin.class);
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                MobiSuiteInit.this.finish();
                            }
                            else{
                                Intent i = new Intent(c, Applicationpin.class);
                                i.putExtra("Parent","MobiSuitInit");
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                MobiSuiteInit.this.finish();
                            }
                        }
					}
				}
			}
			catch(Exception e){
				alert("Please Contact Service Provider");
				relativeView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute(){
			relativeView.setVisibility(View.VISIBLE);
			  loading(null);
		}
	}


	public void alert(String str) {
		 Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        View view = toast.getView();
        view.setPadding(20, 20, 20, 20);
        view.setBackgroundColor(getResources().getColor(
                R.color.fbutton_color_CadetBlue_shadow_color));
        toast.show();
	}
    /**
     * Builds the dialog only once and reuses it across retries. With no connection it hides the
     * close button and operator image and relabels proceed as Retry; Retry dismisses the dialog
     * and calls this method again to re-check. With a connection it starts the download chain.
     */
    public void alert1(View v) {

        Internet = cd.isConnectingToInternet();
        if (checknet == null) {
            checknet = new Dialog(this);
            Log.i("", "I'm in post of pay2");
            checknet.requestWindowFeature(
                    Window.FEATURE_NO_TITLE);
            checknet.setContentView(R.layout.dialog_anypayamount);
            checknet.getWindow().setBackgroundDrawable(
                    new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
            checknet.setCancelable(true);
        }
        if (!Internet) {
            Button btn_proceed = (Button) checknet
                    .findViewById(R.id.btn_proceed);
            Button btn_close = (Button) checknet
                    .findViewById(R.id.btn_close);
            ImageView img_operator = (ImageView) checknet
                    .findViewById(R.id.img_operator);
            TextView lbl_start = (TextView) checknet
                    .findViewById(R.id.lbl_start);
            TextView lbl_confire = (TextView) checknet
                    .findViewById(R.id.lbl_confire);
            btn_close.setVisibility(View.GONE);
            img_operator.setVisibility(View.GONE);
            btn_proceed.setText("Retry");
            lbl_start.setText("No Internet Connection");
            lbl_confire.setText("Sorry,Your device not connected to Internet. Please reconnect and try again");
            btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checknet.dismiss();
                    alert1(null);
                }
            });

            checknet.show();
            // Touching outside the dialog does nothing, but Back can still cancel it because it is
            // cancelable.
            checknet.setCanceledOnTouchOutside(false);
            relativeView.setVisibility(View.GONE);
        } else {
            initstart(null);
        }
    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// Ends the whole process, not just this activity, after the normal back handling.
		System.exit(0);
	}
}
