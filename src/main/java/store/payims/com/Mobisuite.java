/*
 * Lock screen that takes digit button presses, shows them as dots and opens MainActivity when they
 * match the pin stored by DatabaseHandler. onCreate sets the stack's maximum size to the stored
 * pin's length, so the check runs as soon as that many digits are in. A wrong pin is reported and
 * the stack is emptied for a new try.
 */
package store.payims.com;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import store.payims.com.database.DatabaseHandler;
import store.payims.com.pin.FixedStack;

/**
 * Application pin lock: the digits keyed in are kept in a stack as long as the stored pin.
 */
public class Mobisuite extends AppCompatActivity
{
	DatabaseHandler db;
	String app_pin;
	FixedStack<String> pin=new FixedStack<String>();
	TextView txt_pin;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobisuite);
		db=new DatabaseHandler(this);
		app_pin=db.getApp_pin();
		// With a stored pin of length 4, the check fires on the fourth digit; the tests show that
		// pushes beyond the size are dropped.
		pin.setMaxSize(app_pin.length());
		txt_pin=(TextView)findViewById(R.id.txt_pin);
	}

	public void digit(View v)
	{
		pin.push(((Button)v).getText().toString());
		show();
		// Compares only when the stack is full, joining the digits in push order, for example
		// 1,2,3,4 into "1234".
		if(pin.size()==pin.getMaxSize())
		{
			if(TextUtils.join("", pin).equals(app_pin))
			{
				Intent i = new Intent(this, MainActivity.class);
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
				finish();
			}
			else
			{
				db.alert("Wrong Pin");
				// Empties the stack so the next try starts from zero digits, and the following
				// show() clears the dots.
				pin.clear();
				show();
			}
		}
	}

	public void delete(View v)
	{
		if(!pin.isEmpty())
			pin.pop();
		show();
	}

	// One dot per digit keyed in.
	private void show()
	{
		String dots="";
		for(int i=0;i<pin.size();i++)
			dots+="\u25CF";
		txt_pin.setText(dots);
	}
}
