/*
 * Runs a three-step member registration: a form for name, mobile, e-mail and country; a
 * confirmation screen with a plan picker; and an OTP entry screen. Visibility of four scroll views
 * and a processing panel moves the user between these steps. The registration request and the OTP
 * check each run in a background task, and each task sends either an HTTP request or an SMS,
 * depending on the stored user details and mode. An SMS receiver registered while the view exists
 * copies an incoming OTP into the pin field. A location button can fill the country by geocoding a
 * GPS fix.
 */
package store.payims.com;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.SmsMessage;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import store.payims.com.database.DatabaseHandler;

@SuppressLint("NewApi")
public class RegisterFragment extends Fragment  {
    private Button btn_proceed, btn_back_to_home, btn_proceed_confirm, btn_getcountry;
    private View rootView;
    private EditText regmobileno, regname, regemail, mobile, pininput, spon;
    private EditText txt_country;
    private DatabaseHandler db;
    /**
     * scrollView is the confirmation screen, scrollView1 the entry form, scrollView2 the OTP
     * screen and scrollView3 the final result; the code shows one at a time, with
     * layout_recharge_processing covering a running request.
     */
    private ScrollView scrollView, scrollView1, scrollView2, scrollView3;
    private LinearLayout layout_recharge_processing;
    private TextView txt_confirm_name, txt_confirm_mobile, txt_confirm_email, txt_confirm_country, responce,
            txt_final, hangoutTvOne, hangoutTvTwo, hangoutTvThree;
    /**
     * Written only by VerifyData; UploadData declares its own url field, which hides this one
     * inside that task.
     */
    private String url;
    private Spinner spinner;
    private Button verify;

    private TextInputLayout textinputname, textinputmobile, textinputemail, textInputcountry;

    /**
     * Default country, replaced by a geocoded result in location() and remapped from the country
     * text when Register is pressed; it is the last "~" field of the registration message.
     */
    private String CountryCode = "IN";
    private String CountryName = "India";

    /**
     * Created anew by each waveAnimation() call and cancelled by whichever task finishes, so the
     * dots animate only while a request is pending.
     */
    private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;

    private AnimatorSet animatorSet1;

    /**
     * Both this constructor and the back-to-home button write MainActivity.strs, tagging it with
     * the fragment being placed.
     */
    public RegisterFragment() {
        MainActivity.strs = "registerFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_register, container,
                false);
        db = new DatabaseHandler(getActivity());
        layout_recharge_processing = (LinearLayout) rootView.findViewById(R.id.layout_recharge_processing);
        // The filter field is initialised at construction, so it is ready here; onDestroy
        // unregisters this receiver.
        getActivity().registerReceiver(smsBroadcastReceiver, filter);
        scrollView = (ScrollView) rootView.findViewById(R.id.confirm_scrollView);
        scrollView1 = (ScrollView) rootView.findViewById(R.id.scrollView1);
        scrollView2 = (ScrollView) rootView.findViewById(R.id.scrollView2);
        scrollView3 = (ScrollView) rootView.findViewById(R.id.scrollView3);
        txt_confirm_name = (TextView) rootView.findViewById(R.id.txt_confirm_name);
        txt_confirm_mobile = (TextView) rootView.findViewById(R.id.txt_confirm_mobile);
        txt_confirm_email = (TextView) rootView.findViewById(R.id.txt_confirm_email);
        txt_confirm_country = (TextView) rootView.findViewById(R.id.txt_confirm_country);
        btn_proceed_confirm = (Button) rootView.findViewById(R.id.btn_proceed_confirm);
        responce = (TextView) rootView.findViewById(R.id.responce);
        regmobileno = (EditText) rootView.findViewById(R.id.regmobileno);
        regname = (EditText) rootView.findViewById(R.id.regname);
        regmobileno = (EditText) rootView.findViewById(R.id.regmobileno);
        regemail = (EditText) rootView.findViewById(R.id.regemail);
        txt_country = (EditText) rootView.findViewById(R.id.txt_country);
        btn_proceed = (Button) rootView.findViewById(R.id.btn_proceed);
        btn_getcountry = (Button) rootView.findViewById(R.id.btn_getcountry);
        spon = (EditText) rootView.findViewById(R.id.sponserid);

        textinputname = (TextInputLayout) rootView.findViewById(R.id.textinputname);
        textinputmobile = (TextInputLayout) rootView.findViewById(R.id.textinputmobile);
        textinputemail = (TextInputLayout) rootView.findViewById(R.id.textinputemail);
        textInputcountry = (TextInputLayout) rootView.findViewById(R.id.textinputcountry);
        textinputname.setErrorEnabled(true);
        textinputmobile.setErrorEnabled(true);
        textinputemail.setErrorEnabled(true);
        textInputcountry.setErrorEnabled(true);

        spinner = (Spinner) rootView.findViewById(R.id.regspinner);
        // Plan names fill the spinner; the confirm button maps the chosen name back to a plan code
        // with getPlanCodeByName.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                R.layout.custom_spinner_1, db.getPlanName());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        pininput = (EditText) rootView.findViewById(R.id.pininput);
        verify = (Button) rootView.findViewById(R.id.verify);
        btn_back_to_home = (Button) rootView.findViewById(R.id.btn_back_to_home);
        txt_final = (TextView) rootView.findViewById(R.id.txt_final);
        hangoutTvOne = (TextView) rootView.findViewById(R.id.hangoutTvOne);
        hangoutTvTwo = (TextView) rootView.findViewById(R.id.hangoutTvTwo);
        hangoutTvThree = (TextView) rootView.findViewById(R.id.hangoutTvThree);
        // The original key listener is kept in the tag and then removed, so the country can be set
        // by code or by location() but not typed.
        txt_country.setTag(txt_country.getKeyListener());
        txt_country.setKeyListener(null);
        txt_country.setText(CountryName);

        btn_getcountry.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                location();
            }
        });

        // Hides the keyboard, then validates only while the button reads "Register". All checks
        // run before chk is tested, so every invalid field shows its error at once, and a valid
        // field has its error reset to an empty string.
        btn_proceed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                if (btn_proceed.getText().toString().equals("Register")) {
                    boolean chk = true;
                    String name = ((EditText) rootView.findViewById(R.id.regname)).getText().toString();
                    if (name.isEmpty()) {
                        textinputname.setError("Please Enter Name");
                        chk = false;
                    } else {
                        textinputname.setError("");
                    }
                    String mobileno = ((EditText) rootView.findViewById(R.id.regmobileno)).getText().toString();
                    // A mobile number needs at least 9 characters, so "12345678" (8) is rejected
                    // and "123456789" passes.
                    if (mobileno.isEmpty() || (((EditText) rootView.findViewById(R.id.regmobileno)).getText().toString().length() < 9)) {
                        textinputmobile.setError("Please Enter Mobile");
                        chk = false;
                    } else {
                        textinputmobile.setError("");
                    }
                    // Only these two names are remapped. A geocoded "Australia" with code "AU"
                    // becomes "AUS" here, and any other country text keeps the code last stored,
                    // such as the geocoder's.
                    if (txt_country.getText().toString().equalsIgnoreCase("India")) {
                        CountryCode = "IN";
                    } else if (txt_country.getText().toString().equalsIgnoreCase("Australia")) {
                        CountryCode = "AUS";
                    }
                    // Email is only required outside India
                    if (!CountryCode.equalsIgnoreCase("in")) {
                        String email = regemail.getText().toString();

                        if (email.isEmpty()
                                || !Patterns.EMAIL_ADDRESS.matcher(email)
                                .matches()) {
                            textinputemail.setError("Please Enter Valid Email Id.");
                            chk = false;
                        } else {
                            textinputemail.setError("");
                        }
                    }
                    // On success, the form is swapped for the confirmation screen, filled with the
                    // values just checked.
                    if (chk) {
                        scrollView.setVisibility(View.VISIBLE);
                        scrollView1.setVisibility(View.GONE);
                        txt_confirm_name.setText(regname.getText().toString());
                        txt_confirm_mobile.setText(regmobileno.getText().toString());
                        txt_confirm_email.setText(regemail.getText().toString());
                        txt_confirm_country.setText(txt_country.getText().toString());
                    }
                }
            }
        });
        btn_proceed_confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty plan list leaves no selection, so the request is refused before
                // getPlanCodeByName is reached.
                if (spinner.getSelectedItem() == null) {
                    alert("Please Select Plan.");
                    return;
                }
                String plancode = db.getPlanCodeByName(spinner.getSelectedItem().toString());
                String mobile = regmobileno.getText().toString();
                String name = regname.getText().toString();
                query("Registration", db.getWeb(DatabaseHandler.REGISTER).replace(
                        "#PLANCODE#", plancode).replace("#MOBILE#", mobile)
                        .replace("#NAME#", name) + "~" + regemail.getText().toString() + "~" + CountryCode);
                // The processing panel and the animation start only after the task is queued;
                // UploadData.onPostExecute hides them again.
                layout_recharge_processing.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                waveAnimation();
            }
        });
        verify.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // Only emptiness is checked; the typed text goes to VerifyData as its one
                // argument.
                if (pininput.getText().toString().isEmpty()) {
                    alert("Please Enter OTP.");
                } else {
                    layout_recharge_processing.setVisibility(View.VISIBLE);
                    scrollView2.setVisibility(View.GONE);
                    waveAnimation();
                    new VerifyData().execute(pininput.getText().toString());
                }
            }
        });
        btn_back_to_home.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.strs = "Newhome";
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragmentNew()).commit();
            }
        });

        // The sponsor field shows element 5 of the stored user details and is locked against
        // typing, focus and clicks.
        String s[] = db.getUserDetails();
        spon.setText(s[5]);
        spon.setKeyListener(null);
        spon.setFocusable(false);
        spon.setFocusableInTouchMode(false);
        spon.setClickable(false);
        return rootView;
    }

    /**
     * Reads a GPS fix and geocodes it into CountryCode and CountryName. It first needs an internet
     * connection, the fine-location permission and a tracker that can get a location, and each
     * failed check ends with its own message or request.
     */
    public void location() {
        if (db.isInternetConnection(getActivity())) {
            final GPSTracker gps = new GPSTracker(getActivity());
            final LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
            int permission = PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission == PackageManager.PERMISSION_GRANTED) {
                if (gps.canGetLocation()) {
                    // The first read waits 3 seconds, giving the tracker time for a fix.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();
                            // A zero in either coordinate counts as no fix yet, so the same
                            // tracker is read again after another 3 second wait. This repeats
                            // until a non-zero fix arrives or the fragment is gone; then the
                            // tracker stops.
                            if (!isAdded()) {
                                locationManager.removeUpdates(gps);
                            } else if (latitude == 0.0 || longitude == 0.0) {
                                new Handler().postDelayed(this, 3000);
                            } else {
                                locationManager.removeUpdates(gps);
                                Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
                                try {
                                    // Only the first address is asked for. An empty list shows the
                                    // network-problem toast, and an IOException from the geocoder
                                    // shows the time-out toast.
                                    List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                                    if (addresses.size() > 0) {
                                        // The geocoder's code replaces the default; if the country
                                        // name shown is India or Australia, the Register check
                                        // later remaps it to "IN" or "AUS".
                                        CountryCode = addresses.get(0).getCountryCode();
                                        CountryName = addresses.get(0).getCountryName();
                                        txt_country.setText(CountryName);
                                        System.out.println(addresses.size() + addresses.get(0).getLocality() + addresses.get(0).getSubLocality());
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, 3000);
                } else {
                    // Location can't be read, so the user is offered the tracker's settings prompt
                    // instead.
                    gps.showSettingsAlert();
                }
            } else {
                // Asks for the permission with request code 5 and returns without reading a
                // location.
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            }
        } else {
            db.alertdialog(getResources().getString(
                    R.string.internet_not_enabled));
        }
    }

    /**
     * Starts UploadData with the request name and message and returns "" at once; the server's
     * reply is handled only in UploadData.onPostExecute.
     */
    public String query(String name, String str) {
        UploadData task = new UploadData();
        task.execute(name, str);
        return "";
    }

    /**
     * Encodes a parameter as UTF-8 and then turns "+" into "%20". A literal "+" is already "%2B"
     * by then, so only spaces change: "a b+c" becomes "a+b%2Bc" and then "a%20b%2Bc". Null stays
     * null, and if the charset is rejected, the raw value is returned.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Sends the typed OTP for checking and, on the UI thread, shows the final screen or returns to
     * the OTP screen.
     */
    private class VerifyData extends AsyncTask<String, Void, String> {
        String data;
        Context context;
        /**
         * 1 means an HTTP reply came back and should be matched; 0 means the SMS path was taken or
         * the connection message came back, so the result is only shown as a toast.
         */
        int chk = 0;

        @Override
        protected String doInBackground(String... urls) {
            context = getActivity();
            String[] string = db.getUserDetails();
            // The HTTP path is used when user detail 3 is non-empty and getMode() returns "2"; in
            // every other case the OTP goes out by SMS.
            if (!string[3].equals("")
                    && db.getMode().equals("2")) {
                // Each parameter goes through encodeParam. The password is kept in encoded form so
                // the logged copy can swap exactly that text for "***".
                String encodedPass = encodeParam(string[4]);
                url = db.getWeb("5")
                        + "?ace_sender=" + encodeParam(string[6])
                        + "&ace_msg=" + encodeParam(db.getWeb(DatabaseHandler.LONGCODE) + " OTP")
                        + "&otp=" + encodeParam(urls[0])
                        + "&password=" + encodedPass
                        + "&username=" + encodeParam(string[3])
                        + "&mode=GPRS";
                String logUrl = url.replace("password=" + encodedPass, "password=***");
                Log.i("", "check my url in send===" + logUrl);
                Log.d("chk", logUrl);
                data = InternetText.getText(url);
                // InternetText's connection message is replaced with a hint that SMS mode can be
                // set, and chk stays 0, so the OTP screen comes back.
                if (data == "Check Internet Connection...") {
                    data = "Check Internet Connection or Set sms mode...";
                    chk = 0;
                } else
                    chk = 1;
                Log.d("data", data);
            } else {
                // The SMS carries the OTP message itself: the keyword, " OTP" and the typed OTP.
                url = db.getWeb(DatabaseHandler.LONGCODE) + " OTP " + urls[0];
                Log.i("", "check url in case of msg==" + db.getVmn() + "----"
                        + url.replaceAll("MTU ", ""));
                // Every "MTU " is removed from the message before it is sent to the number from
                // getVmn(); the fixed result then leads onPostExecute to show it as a toast and
                // reopen the OTP screen.
                db.sendSMS(db.getVmn(), url.replaceAll("MTU ", ""));
                Log.d("chk", url.replaceAll("MTU ", ""));
                chk = 0;
                return ": successfull...";
            }
            return data;
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Stops and detaches the three animators if all exist, then hides the processing panel.
         * Only an exact, case-insensitive "User registered successfully." opens the final screen;
         * any other reply is shown as a toast with the OTP screen back. An exception in this block
         * is caught and discarded.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                if (waveOneAnimator != null && waveTwoAnimator != null && waveThreeAnimator != null) {
                    waveOneAnimator.cancel();
                    waveOneAnimator.removeAllListeners();
                    waveTwoAnimator.cancel();
                    waveTwoAnimator.removeAllListeners();
                    waveThreeAnimator.cancel();
                    waveThreeAnimator.removeAllListeners();
                }
                layout_recharge_processing.setVisibility(View.GONE);
                if (chk == 0) {
                    alert(result.trim());
                    scrollView2.setVisibility(View.VISIBLE);
                } else {
                    if (result.equalsIgnoreCase("User registered successfully.")) {
                        txt_final.setText(result.trim());
                        scrollView3.setVisibility(View.VISIBLE);
                    } else {
                        alert(result.trim());
                        scrollView2.setVisibility(View.VISIBLE);
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends the registration message built by the confirm button, either as the ace_msg parameter
     * of an HTTP request or as an SMS, and on return opens the OTP screen or goes back to the
     * form.
     */
    private class UploadData extends AsyncTask<String, Void, String> {
        String data, type, url;
        Context context;
        int chk = 0;

        @Override
        protected String doInBackground(String... urls) {
            // Argument 0 is the request name and argument 1 the message; type is stored but not
            // read afterwards.
            type = urls[0];
            url = urls[1];
            context = getActivity();
            String[] string = db.getUserDetails();
            // Same rule as VerifyData: HTTP when user detail 3 is non-empty and mode is "2";
            // otherwise SMS.
            if (!string[3].equals("")
                    && db.getMode().equals("2")) {
                String encodedPass = encodeParam(string[4]);
                // Here the whole "~"-joined registration message becomes the encoded ace_msg
                // value; there is no separate OTP parameter.
                url = db.getWeb("5")
                        + "?ace_sender=" + encodeParam(string[6])
                        + "&ace_msg=" + encodeParam(url)
                        + "&password=" + encodedPass
                        + "&username=" + encodeParam(string[3])
                        + "&mode=GPRS";
                String logUrl = url.replace("password=" + encodedPass, "password=***");
                Log.i("", "check my url in send===" + logUrl);
                Log.d("chk", logUrl);
                data = InternetText.getText(url);
                if (data == "Check Internet Connection...") {
                    data = "Check Internet Connection or Set sms mode...";
                    chk = 0;
                } else
                    chk = 1;
                Log.d("data", data);
            } else {
                Log.i("", "check url in case of msg==" + db.getVmn() + "----"
                        + url.replaceAll("MTU ", ""));
                db.sendSMS(db.getVmn(),
                        url.replaceAll("MTU ", ""));
                Log.d("chk", url.replaceAll("MTU ", ""));
                chk = 0;
                // The SMS path never reads a reply, so chk stays 0 and onPostExecute goes back to
                // the form with this text as a toast.
                return ": successfull...";
            }
            return data;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (waveOneAnimator != null && waveTwoAnimator != null && waveThreeAnimator != null) {
                    waveOneAnimator.cancel();
                    waveOneAnimator.removeAllListeners();
                    waveTwoAnimator.cancel();
                    waveTwoAnimator.removeAllListeners();
                    waveThreeAnimator.cancel();
                    waveThreeAnimator.removeAllListeners();
                }
                layout_recharge_processing.setVisibility(View.GONE);
                // For chk 0 the confirmation screen is hidden and the entry form shown again, so
                // the user can resend.
                if (chk == 0) {
                    alert(result.trim());
                    scrollView.setVisibility(View.GONE);
                    scrollView1.setVisibility(View.VISIBLE);
                } else {
                    // A case-insensitive "done" is the only reply that moves on to the OTP screen;
                    // any other text is shown as a toast and the form reopens.
                    if (result.equalsIgnoreCase("done")) {
                        responce.setText("OTP Verification");
                        alert("Please Check Your Email Or mobile for OTP Verification.");
                        scrollView2.setVisibility(View.VISIBLE);
                    } else {
                        alert(result.trim());
                        scrollView.setVisibility(View.GONE);
                        scrollView1.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Moves three text views up 40 pixels and back, 300 ms each way, repeating without end. Start
     * delays of 0, 100 and 200 ms give the wave offset, and X is animated to 0 so horizontal
     * position stays put.
     */
    public void waveAnimation() {
        PropertyValuesHolder tvOne_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        PropertyValuesHolder tvOne_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne, tvOne_X, tvOne_Y);
        waveOneAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveOneAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveOneAnimator.setDuration(300);
        waveOneAnimator.start();
        PropertyValuesHolder tvTwo_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        PropertyValuesHolder tvTwo_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo, tvTwo_X, tvTwo_Y);
        waveTwoAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveTwoAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveTwoAnimator.setDuration(300);
        waveTwoAnimator.setStartDelay(100);
        waveTwoAnimator.start();
        PropertyValuesHolder tvThree_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        PropertyValuesHolder tvThree_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree, tvThree_X, tvThree_Y);
        waveThreeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveThreeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveThreeAnimator.setDuration(300);
        waveThreeAnimator.setStartDelay(200);
        waveThreeAnimator.start();
    }

    /**
     * Shows a short toast near the top centre, 100 pixels down, with 20-pixel padding and a colour
     * from the app resources.
     */
    public void alert(String alert) {
        Toast toast = Toast.makeText(getActivity(), alert, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 100);
        View view = toast.getView();
        view.setPadding(20, 20, 20, 20);
        view.setBackgroundColor(getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
        toast.show();
    }

    /**
     * Matches the SMS-received broadcast, which this fragment registers for while its view exists.
     */
    private IntentFilter filter = new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);

    /**
     * For each PDU in the broadcast, a sender whose display address contains the checked literal
     * has the text after the first colon placed in the OTP field.
     */
    private BroadcastReceiver smsBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent) {

            String senderNum;
            String
                    message;
            Log.e("smsBroadcastReceiver", "onReceive");
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {

                    // The raw PDUs of the received SMS.
                    Object[] myPdu = (Object[]) bundle.get("pdus");
                    // For each PDU, the sender address and the message
                    // are extracted; an OTP from PAYIMS fills the pin input.
                    for (int i = 0; i < myPdu.length; i++) {
                        SmsMessage myMessage = SmsMessage.createFromPdu((byte[]) myPdu[i]);
                        senderNum = myMessage.getDisplayOriginatingAddress();
                        // The match is a substring test, so any sender address that contains that
                        // text is accepted.
                        if (senderNum.contains("PAYIMS")) {
                            message = myMessage.getDisplayMessageBody();
                            // With a limit of 2, only the first colon splits: "Code: 12:34" gives
                            // " 12:34", leading space included. A message with no colon yields a
                            // one-element array, so index 1 throws and the catch logs it, leaving
                            // the field unchanged.
                            String strMessage[] = message.split(":", 2);
                            message = strMessage[1];
                            Log.i("SmsReceiver", "senderNum: " + senderNum
                                    + "; message: " + message);
                            // The OTP is only filled in; the user still presses verify to send it.
                            pininput.setText(message);
                        }
                    }
                } catch (Exception e) {
                    Log.e("SmsReceiver", "Exception smsReceiver" + e);
                }
            }
        }
    };

    /**
     * Unregisters the SMS receiver before the superclass call, while getActivity() still returns
     * the host activity.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(smsBroadcastReceiver);
        super.onDestroy();
    }

}
