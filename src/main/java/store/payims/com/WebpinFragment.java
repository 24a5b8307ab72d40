/*
 * Fragment version of the same login form, placed in frame_container. The login button builds the
 * URL and constructs UploadData, whose constructor swaps the form's scroll view for a processing
 * layout and starts three bouncing dots. The background step contacts the server only when index 3
 * of the stored user details is non-empty and the mode is "2"; otherwise it returns a message.
 * onPostExecute stops the dots and restores the form, then either shows an alert or saves the
 * details and swaps in HomeFragmentNew. MainActivity.strs becomes "webpinFragment" on construction
 * and "Newhome" after success.
 */
package store.payims.com;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import store.payims.com.database.DatabaseHandler;

@SuppressLint("NewApi")
public class WebpinFragment extends Fragment {
	/**
	 * The views and the animation are set up in the constructor rather than in onPreExecute, so
	 * they change as soon as the task object is created, before execute runs.
	 */
	private class UploadData extends AsyncTask<String, Void, String> {
		ScrollView scroll_containt;
		LinearLayout layout_recharge_processing;
		String data, urlss;
		int chk;

		public UploadData(String url) {
			chk = 0;
			urlss = url;
			scroll_containt = (ScrollView) rootView.findViewById(R.id.scrollView1);
			layout_recharge_processing = (LinearLayout) rootView.findViewById(R.id.layout_recharge_processing);
			layout_recharge_processing.setVisibility(View.VISIBLE);
			scroll_containt.setVisibility(View.GONE);
			waveAnimation();
		}

		@Override
		protected String doInBackground(final String... urls) {
			// Index 3 of getUserDetails must exist and be non-empty, and getMode must return "2".
			// Otherwise no request is made, chk stays 0 and the mode message becomes the result.
			if (db.getUserDetails()[3].equals("") || !db.getMode().equals("2")) {
				data = "Set GPRS mode and Try again.";
				chk = 0;
			} else {
				data = InternetText.getText(urlss);
				// chk records whether the result is a real server reply: it is 0 for the local
				// mode message or the connectivity message, and 1 otherwise. onPostExecute shows
				// chk 0 results word for word.
				if ("Check Internet Connection...".equals(data)) {
					chk = 0;
				} else {
					chk = 1;
				}
				Log.d("data", data);
			}
			return data;
		}

		@Override
		protected void onPostExecute(final String result) {
			try {
				// The three animators are created together in waveAnimation, which the constructor
				// calls. Cancelling them and dropping their listeners stops the infinite repeats
				// before the form reappears.
				if (waveOneAnimator != null && waveTwoAnimator != null && waveThreeAnimator != null) {
					waveOneAnimator.cancel();
					waveOneAnimator.removeAllListeners();
					waveTwoAnimator.cancel();
					waveTwoAnimator.removeAllListeners();
					waveThreeAnimator.cancel();
					waveThreeAnimator.removeAllListeners();
				}
				layout_recharge_processing.setVisibility(View.GONE);
				scroll_containt.setVisibility(View.VISIBLE);
				// Cases are checked in order: local or connectivity message, credentials marker,
				// empty reply. Only the last branch treats the reply as a success.
				if (chk == 0) {
					alert(result);
				} else if (result.contains("Invalid User Credentials")) {
					alert("Please Enter Currect Login Details.");
				} else if (result.equals("")) {
					alert("Please Contact Service Provider");
				} else {
					alert("Web Pin saved!!!");
					// The stored password is read from the field when the reply arrives, not when
					// the request was sent.
					db.setuserdetails(result, ((EditText) rootView.findViewById(R.id.webpass)).getText().toString());
					MainActivity.strs = "Newhome";
					// Replacing the container's content removes this fragment once the transaction
					// runs.
					getFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragmentNew())
							.commit();
					InputMethodManager imm = (InputMethodManager) getActivity()
							.getSystemService(Activity.INPUT_METHOD_SERVICE);
					// The keyboard is hidden with the login button's window token, which is still
					// attached here because the commit runs later.
					imm.hideSoftInputFromWindow(Login.getApplicationWindowToken(), 0);
				}
			} catch (Exception e) {
			}
		}
	}

	private TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree;
	private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;
	DatabaseHandler db;
	View rootView;
	EditText webusername, webpass, retypepin;
	String url;
	int chk;
	String text;
	Button Login;

	/**
	 * The marker changes whenever a fragment object is built, including when the framework
	 * recreates the fragment through this no-argument constructor.
	 */
	public WebpinFragment() {
		MainActivity.strs = "webpinFragment";
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.fragment_webpinfragment, container, false);
		db = new DatabaseHandler(getActivity());
		hangoutTvOne = (TextView) rootView.findViewById(R.id.hangoutTvOne);
		hangoutTvTwo = (TextView) rootView.findViewById(R.id.hangoutTvTwo);
		hangoutTvThree = (TextView) rootView.findViewById(R.id.hangoutTvThree);
		webusername = (EditText) rootView.findViewById(R.id.webusername);
		webpass = (EditText) rootView.findViewById(R.id.webpass);
		retypepin = (EditText) rootView.findViewById(R.id.webretype);
		Login = (Button) rootView.findViewById(R.id.btn_login);
		Login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// These local lookups return the same views as the webusername and webpass fields
				// set above.
				EditText webusername = (EditText) rootView.findViewById(R.id.webusername);
				EditText webpass = (EditText) rootView.findViewById(R.id.webpass);
				if (webusername.getText().toString().length() > 0 && webpass.getText().toString().length() > 0) {
					// Uses the same URL scheme as the activity: the username is trimmed and both
					// values are Uri-encoded, so the first "&password=" is the separator.
					url = "http://wallet-portal.example/software/users/android_login/?username="
							+ Uri.encode(webusername.getText().toString().trim()) + "&password="
							+ Uri.encode(webpass.getText().toString());
					// log the request without the password
					Log.d("URL", url.substring(0, url.indexOf("&password=")));
					// Constructing the task already hides the form and starts the dots; execute
					// then runs the background step.
					UploadData task = new UploadData(url);
					task.execute("");
				} else {
					alert("Enter Username & password...");
				}
			}
		});
		return rootView;
	}

	/**
	 * Each dot moves 40 pixels up and back every 300 ms, forever, while the X holder at 0 keeps it
	 * in place sideways. Start delays of 0, 100 and 200 ms stagger the dots into a wave: dot two
	 * starts at 100 ms, peaks at 400 ms and is back at 700 ms.
	 */
	public void waveAnimation() {
		PropertyValuesHolder translateYHolderOne = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
		PropertyValuesHolder translateXHolderOne = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
		waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne, translateXHolderOne, translateYHolderOne);
		waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveOneAnimator.setDuration(300);
		waveOneAnimator.start();

		PropertyValuesHolder translateYHolderTwo = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
		PropertyValuesHolder translateXHolderTwo = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
		waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo, translateXHolderTwo, translateYHolderTwo);
		waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveTwoAnimator.setDuration(300);
		waveTwoAnimator.setStartDelay(100);
		waveTwoAnimator.start();

		PropertyValuesHolder translateYHolderThree = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
		PropertyValuesHolder translateXHolderThree = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
		waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree, translateXHolderThree,
				translateYHolderThree);
		waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
		waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
		waveThreeAnimator.setDuration(300);
		waveThreeAnimator.setStartDelay(200);
		waveThreeAnimator.start();
	}

	/**
	 * Uses the same toast style as the activity: 100 pixels below the top, 20-pixel padding,
	 * shared shadow colour.
	 */
	public void alert(final String message) {
		Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
		View view = toast.getView();
		view.setPadding(20, 20, 20, 20);
		// To change the Background of Toast
		view.setBackgroundColor((getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color)));
		toast.show();
	}
}
