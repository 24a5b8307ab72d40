/*
 * Fragment form of the app PIN change, which additionally requires the current PIN before saving a
 * new one. The constructor marks MainActivity.strs with "changeapppin", the proceed button runs
 * changepin, and success ends the host activity after opening Mobisuite.
 */
package store.payims.com;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import store.payims.com.database.DatabaseHandler;

@SuppressLint("NewApi")
public class ApplicationpinFragment extends Fragment
{
	View rootView;
	Button btn_proceed;
	TextView txt_skip;
TextView textapppin;
String parent;
EditText oldpin,newpin,retypepin;
DatabaseHandler db;
	public ApplicationpinFragment()
	{
		// Shared static screen marker read elsewhere in MainActivity; set as soon as the fragment
		// is constructed.
		MainActivity.strs="changeapppin";
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		  rootView=inflater.inflate(R.layout.fragment_applicationpin, container, false);
		  db=new DatabaseHandler(getActivity());
			btn_proceed=(Button)rootView.findViewById(R.id.btn_proceed);
			btn_proceed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // changepin ignores its View argument, so null is passed; the keyboard is
                    // hidden afterwards whatever the outcome.
                    changepin(null);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btn_proceed.getApplicationWindowToken(), 0);
                }
            });

			oldpin=(EditText)rootView.findViewById(R.id.oldpin);
			newpin=(EditText)rootView.findViewById(R.id.newpin);
			retypepin=(EditText)rootView.findViewById(R.id.retypepin);
		
		return rootView;
	}
	
	
	public void changepin(View v)
	{
		
		// Same rule as the activity version: new and retyped PIN must match and be at least 4
		// characters long.
		if(newpin.getText().toString().equals(retypepin.getText().toString()) && !newpin.getText().toString().equals("") && newpin.getText().toString().length()>=4)
		{
			
			
			// The old PIN is compared as text with the stored PIN; a stored empty PIN matches only
			// an empty old-PIN field.
			if(!oldpin.getText().toString().equals(db.getApp_pin()))
	        {
	            db.alert("Wrong Old Pin");
	           
	        }
			else
			{
				db.changeApp_pin(newpin.getText().toString());

	        db.alert("Pin Saved!!!");
	        
	        Intent i = new Intent(getActivity(), Mobisuite.class);
			startActivity(i);
	        db.close();
	        
	        // The host activity, not just this fragment, is finished so the user lands on
	        // Mobisuite.
	        getActivity().finish();
			
			}
		
		}
		else
		{
			db.alert("Retype password and Minimum 4 characters");
		}
	
	}

}
