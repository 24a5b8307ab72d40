/*
 * Runs a registration screen that collects a name, a mobile number typed twice, an email and a
 * country, checks them in registernewuser, then sends them as URL query parameters through the
 * UploadData task and shows the server's reply. The country starts as India/IN, and location() can
 * replace it by reading a GPS fix and reverse-geocoding it, polling every 3 seconds on a
 * main-thread Handler. CountryCode is shared state: location() writes it, and registernewuser
 * reads it both to decide whether email is required and to send it. UploadData closes the screen
 * only when the server's reply reports success.
 */
package store.payims.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import store.payims.com.database.DatabaseHandler;

public class UserRegistrationActivity extends Activity {
    /**
     * Request code checked in both result callbacks; a match there calls location() again.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;
    EditText txt_name, txt_mobile, txt_confmobile, txt_email, txt_country;
    TextInputLayout textinputname, textinputmobile, textinputconfirm, textinputemail, textInputcountry;
    DatabaseHandler db;
    Button btn_getcountry;
    private View view;
    /**
     * Default country pair; the code decides whether email is mandatory and is sent as
     * country_code, while the name is only displayed.
     */
    String CountryCode = "IN";
    String CountryName = "India";

    LinearLayout progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);
        db = new DatabaseHandler(this);
        textinputname = findViewById(R.id.textinputname);
        textinputmobile = findViewById(R.id.textinputmobile);
        textinputconfirm = findViewById(R.id.textinputconfirm);
        textinputemail = findViewById(R.id.textinputemail);
        textInputcountry = findViewById(R.id.textinputcountry);

        textinputname.setErrorEnabled(true);
        textinputmobile.setErrorEnabled(true);
        textinputconfirm.setErrorEnabled(true);
        textinputemail.setErrorEnabled(true);
        textInputcountry.setErrorEnabled(true);

        txt_name = findViewById(R.id.txt_name);
        txt_mobile = findViewById(R.id.txt_mobile);
        txt_confmobile = findViewById(R.id.txt_confmobile);
        txt_email = findViewById(R.id.txt_email);
        txt_country = findViewById(R.id.txt_country);

        progressBar = findViewById(R.id.progressBar);

        btn_getcountry = findViewById(R.id.btn_getcountry);
        Button btn_regme = findViewById(R.id.btn_regme);
        TextView btn_existinguser = findViewById(R.id.btn_existinguser);

        // The field's key listener is kept in its tag and then removed, so the user can't type a
        // country and it changes only through location().
        txt_country.setTag(txt_country.getKeyListener());
        txt_country.setKeyListener(null);
        txt_country.setText(CountryName);

        // The logo is stored as a Base64 string in the database; it is decoded with NO_WRAP into
        // bytes and then into a bitmap for the header image.
        byte[] data = Base64.decode(db.getLogo(), Base64.NO_WRAP);
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
        ImageView image = findViewById(R.id.logoimageview);
        image.setImageBitmap(bmp);

        btn_getcountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location();
            }
        });

        btn_regme.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                registernewuser();
            }
        });

        btn_existinguser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Leaves this screen without registering.
                finish();
            }
        });
    }

    public void registernewuser() {
        // chk starts true and any failed check clears it, but every check still runs so all fields
        // show their errors at once; setting an empty error removes a message left from an earlier
        // attempt.
        boolean chk = true;
        if (txt_name.getText().toString().isEmpty()) {
            textinputname.setError("Please Enter Name");
            chk = false;
        } else {
            textinputname.setError("");
        }

        // A mobile number needs at least 9 characters: "12345678" fails, "9876543210" passes; no
        // digit check is made.
        if (txt_mobile.getText().toString().isEmpty() || txt_mobile.getText().toString().length() < 9) {
            textinputmobile.setError("Please Enter Mobile");
            chk = false;
        } else {
            textinputmobile.setError("");
        }

        // The confirmation must equal the mobile text, compared ignoring case.
        if (txt_confmobile.getText().toString().isEmpty() || !txt_confmobile.getText().toString().equalsIgnoreCase(txt_mobile.getText().toString())) {
            textinputconfirm.setError("Mobile number not match.");
            chk = false;
        } else {
            textinputconfirm.setError("");
        }

        // Email is checked only outside India (code compared case-insensitively), so with the
        // default IN an empty or malformed email passes and is still sent.
        if (!CountryCode.equalsIgnoreCase("in")) {
            if (txt_email.getText().toString().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(txt_email.getText().toString()).matches()) {
                textinputemail.setError("Please Enter Valid Email Id.");
                chk = false;
            } else {
                textinputemail.setError("");
            }
        }

        // Each value goes through db.urlEncoding before being joined, giving for example
        // ...?name=A%20B&mobile=9876543210&email=&country_code=IN.
        if (chk) {
            String url = "http://app-host.example/software/users/android_registration/";
            UploadData data = new UploadData();
            data.execute(url + "?name=" + db.urlEncoding(txt_name.getText().toString()) +
                    "&mobile=" + db.urlEncoding(txt_mobile.getText().toString()) +
                    "&email=" + db.urlEncoding(txt_email.getText().toString()) +
                    "&country_code=" + db.urlEncoding(CountryCode));
        }
    }

    /**
     * Proceeds in order: internet check, then fine-location permission (requested with code 5 if
     * missing), then whether GPS can give a location (settings alert if not), and only then starts
     * polling.
     */
    public void location() {
        if (db.isInternetConnection(this)) {
            final GPSTracker gps = new GPSTracker(this);
            final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            int PermissionCheck = PermissionChecker.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
            if (PermissionCheck == PermissionChecker.PERMISSION_GRANTED) {

                if (gps.canGetLocation()) {
                    // Give the tracker time to obtain a fix before reading coordinates; the same
                    // tracker is read every 3 seconds until a fix comes or the screen is gone, then it stops
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // A reading of 0 for latitude or longitude is treated as no fix yet.
                            double latitude = gps.getLatitude();
                            double longitude = gps.getLongitude();
                            // Once the screen is finishing, updates are removed and polling ends
                            // without touching the views.
                            if (isFinishing()) {
                                locationManager.removeUpdates(gps);
                            } else if (latitude != 0 && longitude != 0) {
                                locationManager.removeUpdates(gps);
                                // Reverse geocoding asks for at most one address, and only the
                                // first one's country code and name are used.
                                Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
                                try {
                                    List<Address> addresses = gcd.getFromLocation(latitude, longitude, 1);
                                    if (addresses.size() > 0) {
                                        CountryCode = addresses.get(0).getCountryCode();
                                        CountryName = addresses.get(0).getCountryName();
                                        txt_country.setText(CountryName);
                                        System.out.println(addresses.size() + addresses.get(0).getLocality() + addresses.get(0).getSubLocality());
                                        btn_getcountry.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    } else {
                                        btn_getcountry.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (IOException e) {
                                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.time_out), Toast.LENGTH_SHORT).show();
                                    btn_getcountry.setVisibility(View.VISIBLE);
                                    progressBar.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }
                            } else {
                                // Reposts this same Runnable, so polling goes on every 3 seconds
                                // with no limit until a fix arrives or the screen finishes.
                                new Handler().postDelayed(this, 3000);
                            }
                        }
                    }, 3000);
                } else {
                    gps.showSettingsAlert();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 5);
            }
        } else {
            db.alertdialog(getResources().getString(R.string.internet_not_enabled));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1 is handled; this branch checks READ_PHONE_STATE, calls location() if it is
        // granted and otherwise asks for it again with the same code.
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (requestCode == PERMISSION_REQUEST_CODE) {
                    int PermissionCheck = PermissionChecker.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE);
                    if (PermissionCheck == PermissionChecker.PERMISSION_GRANTED) {
                        location();
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);
                    }
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("Activity Result : ", " " + requestCode + resultCode + data);
        // An activity result carrying code 1 re-runs the whole location() sequence.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            location();
        }
    }

    /**
     * Sends the registration request off the UI thread: a blocking dialog is shown first, the URL
     * text is fetched in the background, and the reply is handled back on the UI thread.
     */
    private class UploadData extends AsyncTask<String, Void, String> {
        Context context;
        /**
         * Written in doInBackground and read in onPostExecute; when false, the raw fetched text is
         * shown instead of being parsed.
         */
        boolean chk = true;
        String data;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(UserRegistrationActivity.this, R.style.AppTheme_Dark_Dialog);
            // Not cancelable, so the user can't act on the screen until onPostExecute dismisses
            // the dialog.
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Loading...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            data = InternetText.getText(urls[0]);
            if (data == "Check Internet Connection...") {
                chk = false;
            } else {
                chk = true;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                progressDialog.dismiss();
                // The reply is parsed as XML, and the RESPONSE value of the first MAINTAG element
                // is what the user sees.
                if (chk) {
                    XMLParser parser = new XMLParser();
                    String xml = result;
                    org.w3c.dom.Document doc = parser.getDomElement(xml);
                    org.w3c.dom.NodeList nl = doc.getElementsByTagName("MAINTAG");
                    org.w3c.dom.Element pre_e = (org.w3c.dom.Element) nl.item(0);

                    String response = parser.getValue(pre_e, "RESPONSE");
                    // Success is judged by the raw reply containing "Successfully", not by the
                    // parsed value; on success the alert is shown and the screen closes, and
                    // otherwise it stays open for correction.
                    if (result.contains("Successfully")) {
                        db.alert(response);
                        finish();
                    } else {
                        db.alert(response);
                    }
                } else {
                    db.alert(data);
                }
            } catch (Exception e) {
                db.alert("Please Contact Service Provider");
            }
        }
    }
}
