/*
 * Runs a two-step sign-in. changepin checks that both fields are non-empty, builds the login URL
 * into the url field and starts UploadData. UploadData copies that field, fetches it off the main
 * thread and checks the reply against the known failure strings. On any other reply it stores the
 * reply and the typed password, then starts LoginData. LoginData fetches the operator list from a
 * fixed address, stores it with setInit2 and replaces this screen with Applicationpin. Both tasks
 * hide layoutContainer behind progressBar1 while they run.
 */
package store.payims.com;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import store.payims.com.database.DatabaseHandler;

public class Webpin extends AppCompatActivity {
	/**
	 * Second step, started only from UploadData after the user details are saved. It ignores its
	 * arguments and always requests the same fixed address.
	 */
	private class LoginData extends AsyncTask<String, Void, String> {
		LinearLayout layoutContainer;
		ProgressBar progressBar1;
		String data, text;
		String url;

		@Override
		protected void onPreExecute() {
			progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
			progressBar1.setVisibility(View.VISIBLE);
			layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
			layoutContainer.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(String... urls) {
			url = "http://wallet-portal.example/software/operators/get_operators";
			Log.i("", "get operator===" + url);
			// The reply is kept in the text field as well as returned; onPostExecute reads the
			// field, not its result parameter.
			text = InternetText.getText(url);
			return text;
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar1.setVisibility(View.GONE);
			layoutContainer.setVisibility(View.VISIBLE);
			Log.d("text", text);
			// The connectivity message, an empty reply and a reply containing the "NO DATA FUOUND"
			// marker all count as failure; anything else is taken as the operator list and stored.
			if (text.equals("Check Internet Connection...") || text.equals("") || text.contains("NO DATA FUOUND")) {
				alert("Please check internet connection or enter correct code...");
			} else {
				Log.w("", "222 check in post==1");
				db.setInit2(text);
				Intent i = new Intent(getApplicationContext(), Applicationpin.class);
				// finish() closes this screen so back does not return to the login form; the
				// Parent extra carries "Webpin" for the started screen to read.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("Parent", "Webpin");
				startActivity(i);
				finish();
			}
		}
	}

	private class UploadData extends AsyncTask<String, Void, String> {
		LinearLayout layoutContainer;
		ProgressBar progressBar1;
		String data, urlss;

		@Override
		protected void onPreExecute() {
			// url is read here on the main thread, before the background step, so it must be set
			// before execute is called; changepin does so.
			urlss = url;
			progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
			progressBar1.setVisibility(View.VISIBLE);
			layoutContainer = (LinearLayout) findViewById(R.id.layoutContainer);
			layoutContainer.setVisibility(View.GONE);
		}

		@Override
		protected String doInBackground(final String... urls) {
			data = InternetText.getText(urlss);
			Log.d("TEXT", data);
			return data;
		}

		@Override
		protected void onPostExecute(final String result) {
			progressBar1.setVisibility(View.GONE);
			layoutContainer.setVisibility(View.VISIBLE);
			// Order matters: the exact connectivity message is tested first, then the credentials
			// marker, then an empty reply. Only a reply that passes all three is saved.
			if (result.equals("Check Internet Connection...")) {
				alert("Please check your internet connection.");
			} else if (result.contains("Invalid User Credentials")) {
				alert("Please Enter Currect Login Details.");
			} else if (result.equals("")) {
				alert("Please Contact Service Provider");
			} else {
				// The password is read from the field when the reply arrives, not when the request
				// was made, so editing it while the task runs changes what is stored.
				db.setuserdetails(result, ((EditText) findViewById(R.id.webpass)).getText().toString());
				new LoginData().execute();
			}
		}
	}

	DatabaseHandler db;
	String url;
	int chk;
	String text;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webpin);
		db = new DatabaseHandler(Webpin.this);

		// The stored logo is Base64 text; it is decoded to bytes and then to a bitmap for the
		// image view.
		byte[] data = Base64.decode(db.getLogo(), Base64.NO_WRAP);
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		ImageView image = (ImageView) findViewById(R.id.logoimageview);
		image.setImageBitmap(bmp);

		TextView btn_newUser = (TextView) findViewById(R.id.btn_newUser);
		btn_newUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				DatabaseHandler.intentcall(Webpin.this, UserRegistrationActivity.class, 1);
			}
		});

		TextView btn_forgetPassword = (TextView) findViewById(R.id.btn_forgetPassword);
		btn_forgetPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				DatabaseHandler.intentcall(Webpin.this, ForgetPassword.class, 1);
			}
		});
	}

	/**
	 * Takes a View, as a click handler does. The username is trimmed but the password is sent as
	 * typed. Uri.encode escapes & and =, so a username "a&b" becomes "a%26b" and cannot split the
	 * query.
	 */
	public void changepin(final View v) {
		EditText webusername = (EditText) findViewById(R.id.webusername);
		EditText webpass = (EditText) findViewById(R.id.webpass);
		if (webusername.getText().toString().length() > 0 && webpass.getText().toString().length() > 0) {
			url = "http://wallet-portal.example/software/users/android_login/?username="
					+ Uri.encode(webusername.getText().toString().trim()) + "&password="
					+ Uri.encode(webpass.getText().toString());
			// log the request without the password
			Log.d("URL", url.substring(0, url.indexOf("&password=")));
			UploadData task = new UploadData();
			task.execute("");
		} else {
			alert("Enter Username & password...");
		}
	}

	/**
	 * Shows the toast 100 pixels below the top with 20-pixel padding and the shared shadow colour
	 * behind it.
	 */
	public void alert(final String message) {
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		View view = toast.getView();
		view.setPadding(20, 20, 20, 20);
		// To change the Background of Toast
		view.setBackgroundColor((getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color)));
		toast.show();
	}
}
