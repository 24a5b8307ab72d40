/*
 * Lets the user set a numeric-free app PIN of at least four characters, stored through
 * DatabaseHandler, then moves on to the Mobisuite screen. onCreate shows the stored logo and, when
 * started with Parent "MobiSuitInit" and a PIN already saved, forwards straight to Mobisuite. The
 * Parent extra read in onCreate is reused by onBackPressed, so the caller must always supply it.
 */
package store.payims.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import store.payims.com.database.DatabaseHandler;

public class Applicationpin extends AppCompatActivity
{
	TextView txt_skip;
TextView textapppin;
String parent;
EditText newpin,retypepin;
DatabaseHandler db;
	@Override
	protected void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applicationpin);
	    db=new DatabaseHandler(this);
		newpin=(EditText)findViewById(R.id.newpin);
		retypepin=(EditText)findViewById(R.id.retypepin);

		// The logo is kept in the database as a Base64 string; it is decoded to bytes and then to
		// a Bitmap for the header image.
		byte[] temp = Base64.decode(db.getLogo(), Base64.NO_WRAP);
        Bitmap bmp = BitmapFactory.decodeByteArray(temp, 0, temp.length);
		
		ImageView image=(ImageView)findViewById(R.id.logoimageview);
		image.setImageBitmap(bmp);
		txt_skip=(TextView)findViewById(R.id.txt_skip);
		txt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Skipping leaves the PIN unset and goes directly to Mobisuite.
                Intent i = new Intent(getApplicationContext(), Mobisuite.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            }
        });
		parent =getIntent().getStringExtra("Parent");
		if((parent.equals("MobiSuitInit")))
		{
			String webpin=db.getApp_pin();
			// Only an empty stored PIN keeps the user here; any saved PIN means setup is already
			// done.
			if(!webpin.equals(""))
			{
				Intent i = new Intent(this, Mobisuite.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
				
		}
		
	}	
	
	
	
	/**
	 * The View argument is unused; the method reads both EditTexts directly.
	 */
	public void changepin(View v)
	{
		
		// Accepts only matching entries of length 4 or more, e.g. "1234"/"1234" passes while
		// "123"/"123" or "1234"/"1235" fail; the empty check is already covered by the length
		// test.
		if(newpin.getText().toString().equals(retypepin.getText().toString()) && !newpin.getText().toString().equals("") && newpin.getText().toString().length()>=4)
		{

			db.changeApp_pin(newpin.getText().toString());

	        db.alert("Pin Saved!!!");
	        Intent i = new Intent(this, Mobisuite.class);
			startActivity(i);
	        // The database is closed only after the PIN write and the alert, which both need it.
	        db.close();
	        finish();
		
		}
		else
		{
			db.alert("Retype password and Minimum 4 characters");
		}
	
	}
	
	
	
	@Override
	public void onBackPressed() 
	{ 
		// Only a launch from "MainActivity1" goes back there; for any other parent back is ignored
		// because super is never called.
		if(parent.equals("MainActivity1"))
		{
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		finish();
		}
				
	}
}
