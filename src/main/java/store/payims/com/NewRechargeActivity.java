/*
 * Collects a mobile recharge request: a number, an operator, a circle, an amount and any extra
 * fields the chosen operator needs, then checks them and opens RechargeConfirmation with the
 * values. Operator, circle and plan amount live in static fields on MainActivity, which the
 * Operator, Circles and Plans screens fill and onResume copies back into the form. Typing in the
 * number field clears those selections, and once the number has more than nine characters
 * GetOperaterData looks them up over the network. extraFields builds the extra rows from
 * db.getOperatorAdditionalInfo whenever the operator changes. A contact flow (permission check,
 * picker, number-choice dialog) can fill the number, and UploadData sends a request by network or
 * SMS while a wave animation plays.
 */
package store.payims.com;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.payims.com.database.DatabaseHandler;

public class NewRechargeActivity extends AppCompatActivity {

    /**
     * Animators for the three processing-indicator text views; waveAnimation(true) creates them
     * and waveAnimation(false) ends them.
     */
    private ObjectAnimator waveOneAnimator;
    private ObjectAnimator waveTwoAnimator;
    private ObjectAnimator waveThreeAnimator;
    private TextView hangoutTvOne;
    private TextView hangoutTvTwo;
    private TextView hangoutTvThree;

    /**
     * txt_operater and txt_circle have their key listeners removed in onCreate, so they only act
     * as tap targets that open the picker screens.
     */
    EditText txt_number, txt_operater, txt_circle, txt_amount;
    LinearLayout additional_info,layout_recharge_processing,layout_main;
    TextInputLayout txt_input_number, txt_input_operater, txt_input_circle, txt_input_amount;
    Button btn_proceed;
    DatabaseHandler db;
    ImageView clear_number;
    /**
     * Extra-field definitions for the current operator, one list per field. The indices read here
     * are 2 for the hint, 3 for the key label, 4 for the required flag "1", 5 for the numeric flag
     * "1", 6 for the minimum length and 7 for the maximum length. Entry i matches child row i of
     * additional_info.
     */
    List<List<String>> add_info;
    TextView browse_plans;
    ImageView contact;
    /**
     * Request code shared by the startup permission request, the no-rationale permission request
     * and the contact picker. onRequestPermissionsResult reacts only to code 2, so permission
     * results sent with this code start nothing.
     */
    static final int PICK_CONTACT = 1;
    /**
     * Extra-field values joined with "~", for example "12~AB" for two rows. It is rebuilt on each
     * proceed press but is not put into the map sent to confirmation.
     */
    private String additional_data_submit = "";
    /**
     * "1" when the current operator has extra-field definitions and "0" otherwise. Set by
     * extraFields and read by the proceed handler.
     */
    private String is_additional_data = "0";
    int max = 0;
    /**
     * Set after an exception in checkimagpermission, so that the retry skips the API 22 shortcut
     * and goes through the runtime permission check.
     */
    boolean askForimage = false;

    @Override
    protected void onResume() {
        // Runs on first show and again after returning from the Operator, Circles or Plans
        // screens, so the form always reflects the shared static selections.
        super.onResume();
        db=new DatabaseHandler(this);
        // chk stays true only when an operator is chosen and the circle is either chosen or its
        // field is hidden (optype "2"). Browse plans then shows unless optype is "0".
        boolean chk = true;

        Log.d("Resume :", "Operator ID " + MainActivity.Operator_id
                + "\nOperator name " + MainActivity.Operator_name
                + "\nCircle ID " + MainActivity.Circle_id
                + "\nCircle name " + MainActivity.Circle_name
                + "\nplan Amount Operator ID " + MainActivity.Plan_amount
                + "\nOperator Type Id " + MainActivity.optype
                + "\nOperator Type Name " + MainActivity.optypename
                + "\nStrs " + MainActivity.strs + "\n");
        if (!MainActivity.Circle_id.isEmpty()) {
            txt_circle.setText(MainActivity.Circle_name);
        } else {
            if (txt_input_circle.getVisibility() == View.VISIBLE) {
                chk = false;
            }
        }

        if (!MainActivity.Operator_id.isEmpty()) {
            txt_operater.setText(MainActivity.Operator_name);
            // The layout's tag holds the operator id the extra rows were built for, so the rows
            // and their typed values are rebuilt only when the operator actually changes.
            if (!MainActivity.Operator_id.equals(additional_info.getTag()))
                extraFields();
        } else {
            chk = false;
        }

        if (chk && !MainActivity.optype.equals("0")) {
            browse_plans.setVisibility(View.VISIBLE);
        } else {
            browse_plans.setVisibility(View.GONE);
        }

        // Only a chosen plan overwrites the amount; an empty Plan_amount leaves whatever the user
        // typed.
        if (!MainActivity.Plan_amount.isEmpty()) {
            txt_amount.setText(MainActivity.Plan_amount);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared selections so that the next recharge screen starts blank; optype is
        // left as is.
        MainActivity.Operator_id = "";
        MainActivity.Operator_name = "";
        MainActivity.Circle_id = "";
        MainActivity.Circle_name = "";
        MainActivity.Plan_amount = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_recharge_main);
        db = new DatabaseHandler(this);
        hangoutTvOne = (TextView) findViewById(R.id.hangoutTvOne);
        hangoutTvTwo = (TextView) findViewById(R.id.hangoutTvTwo);
        hangoutTvThree = (TextView) findViewById(R.id.hangoutTvThree);

        additional_info = (LinearLayout) findViewById(R.id.additional_info);
        layout_recharge_processing = (LinearLayout) findViewById(R.id.layout_recharge_processing);
        layout_main = (LinearLayout) findViewById(R.id.layout_main);
        browse_plans = (TextView) findViewById(R.id.browse_plans);


        // Asks for contacts access when the screen opens, using PICK_CONTACT as the code. The
        // contact icon later repeats the check through checkimagpermission.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, PICK_CONTACT);

        clear_number = (ImageView) findViewById(R.id.clear_number);
        clear_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_number.setText("");
            }
        });
        contact = (ImageView) findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkimagpermission();

            }
        });
        browse_plans.setVisibility(View.GONE);


        //toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        btn_proceed=(Button)findViewById(R.id.btn_proceed);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bu = getIntent().getExtras();
        // When extras are present, the code expects a "title" string among them and uses it,
        // upper-cased, as the toolbar title.
        if (bu != null)
            getSupportActionBar().setTitle(bu.getString("title").toUpperCase());


        txt_number = (EditText) findViewById(R.id.txt_number);
        txt_operater = (EditText) findViewById(R.id.txt_operater);

        // The key listener is stored in the tag and then removed, which makes the field read-only,
        // so a tap opens the Operator screen instead of the keyboard.
        txt_operater.setTag(txt_operater.getKeyListener());
        txt_operater.setKeyListener(null);

        txt_circle = (EditText) findViewById(R.id.txt_circle);

        txt_circle.setTag(txt_circle.getKeyListener());
        txt_circle.setKeyListener(null);
        txt_circle.setFocusable(false);
        txt_operater.setFocusable(false);
        txt_amount = (EditText) findViewById(R.id.txt_amount);

        txt_input_number = (TextInputLayout) findViewById(R.id.txt_input_number);
        txt_input_operater = (TextInputLayout) findViewById(R.id.txt_input_operater);
        txt_input_circle = (TextInputLayout) findViewById(R.id.txt_input_circle);
        txt_input_amount = (TextInputLayout) findViewById(R.id.txt_input_amount);

        txt_input_number.setErrorEnabled(true);
        txt_input_operater.setErrorEnabled(true);
        txt_input_circle.setErrorEnabled(true);
        txt_input_amount.setErrorEnabled(true);

        // For optype "0" or "2" the number may be up to 12 characters, otherwise up to 10. The
        // proceed check needs at least 10 in either case.
        if (MainActivity.optype.equals("0") || MainActivity.optype.equals("2")) {
            InputFilter[] fArray1 = new InputFilter[1];
            fArray1[0] = new InputFilter.LengthFilter(12);
            txt_number.setFilters(fArray1);
        } else {
            InputFilter[] fArray = new InputFilter[1];
            fArray[0] = new InputFilter.LengthFilter(10);
            txt_number.setFilters(fArray);
        }


        //operator type 2 has no circle field
        if (MainActivity.optype.equals("2"))
            txt_input_circle.setVisibility(View.GONE);

        txt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit to the number invalidates the earlier lookup or selection, so operator,
                // circle and plan are cleared in the shared fields and on screen.
                MainActivity.Operator_id = "";
                MainActivity.Operator_name = "";
                MainActivity.Circle_id = "";
                MainActivity.Circle_name = "";
                MainActivity.Plan_amount = "";

                txt_operater.setText("");
                txt_circle.setText("");
                if (txt_number.getText().toString().length() > 0)
                    clear_number.setVisibility(View.VISIBLE);
                else
                    clear_number.setVisibility(View.GONE);

                // The lookup fires on every change while the length is 10 or more. Typing the
                // tenth digit starts one request, and each later edit starts another. It is
                // skipped for optype "2" and when db reports no network.
                if (txt_number.getText().length() > 9 && !MainActivity.optype.equals("2") && db.isNetworkAvailable()) {
                    new GetOperaterData().execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * load operator list
         **/
        txt_operater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRechargeActivity.this, Operator.class);
                startActivity(intent);
            }
        });

        /**
         * load plan list
         **/
        browse_plans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewRechargeActivity.this, Plans.class);
                startActivity(intent);
            }
        });

        /**
         * load circle list
         **/
        txt_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an operator, a tap on circle opens the operator picker first, since
                // circles are chosen per operator.
                if (txt_operater.getText().toString().isEmpty()) {
                    Intent intent = new Intent(NewRechargeActivity.this, Operator.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(NewRechargeActivity.this, Circles.class);
                    startActivity(intent);
                }
            }
        });

        /**
         * validate data and take to confirmation
         * **/
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean chk=true;
                // LinkedHashMap keeps insertion order: number, amount, then extra fields, each
                // keyed by its field hint. The key list is sent alongside it so confirmation can
                // show entries in that order. A repeated hint replaces the earlier value.
                HashMap<String,String> map=new LinkedHashMap<>();

                if (txt_number.getText().toString().isEmpty() || txt_number.getText().length() < 10) {
                    txt_input_number.setError("Please fill number.");
                    chk = false;
                } else {
                    map.put(txt_input_number.getHint().toString(),txt_number.getText().toString());
                }


                // Operator and circle are checked through the shared ids rather than the field
                // text, and they are not added to the map.
                if (MainActivity.Operator_id.isEmpty()) {
                    txt_input_operater.setError("Please Select Operator.");
                    chk = false;
                }
                if (MainActivity.Circle_id.isEmpty() && !MainActivity.optype.equals("2")) {
                    txt_input_circle.setError("Please Select Circle.");
                    chk = false;
                }
                if (txt_amount.getText().toString().isEmpty()) {
                    txt_input_amount.setError("Please Select Amount.");
                    chk = false;
                } else {
                    map.put(txt_input_amount.getHint().toString(),txt_amount.getText().toString());
                }

                if (is_additional_data.equals("1")) {
                    additional_data_submit = "";
                    // Rows are walked by index because row i was built from add_info entry i in
                    // extraFields.
                    for (int i = 0; i < additional_info.getChildCount(); i++) {
                        ViewGroup row = (ViewGroup) additional_info.getChildAt(i);
                        TextView view = (TextView) row.findViewById(R.id.key);
                        EditText data = (EditText) row.findViewById(R.id.data);
                        final TextInputLayout textInput = (TextInputLayout) row.findViewById(R.id.textInput);

                        // A separator follows every value except the last, so values "12", "" and
                        // "AB" give "12~~AB".
                        if (i == additional_info.getChildCount() - 1)
                            additional_data_submit += data.getText().toString();
                        else
                            additional_data_submit += data.getText().toString() + "~";

                        // A non-empty value must have a length within the limits at indices 6 and
                        // 7. With 4 and 6, "12345" passes and "12" fails. Empty values skip this
                        // test and are left to the required check below.
                        if (data.getText().length() > 0 && (data.getText().length() < Integer.valueOf(add_info.get(i).get(6)) || data.getText().length() > Integer.valueOf(add_info.get(i).get(7)))) {
                            textInput.setError("Please Enter Valid " + textInput.getHint().toString());
                            chk = false;
                        }

                        // An empty value in a required field (index 4 equal to "1") is an error.
                        // In every other case the value goes into the map, including empty
                        // optional values.
                        if (add_info.get(i).get(4).equals("1") && data.getText().length() < 1) {
                            textInput.setError("Please Enter Valid " + textInput.getHint().toString());
                            chk = false;
                        }else{
                            map.put(textInput.getHint().toString(),data.getText().toString());
                        }
                    }
                    Log.d("additional_data_submit", "" + additional_data_submit);
                }

                // The screen moves on only when every check passed; otherwise the error texts stay
                // on their input layouts.
                if (chk) {
                    Intent intent = new Intent(NewRechargeActivity.this, RechargeConfirmation.class);
                    intent.putExtra("map",map);
                    intent.putStringArrayListExtra("keys", new ArrayList<>(map.keySet()));
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * open the contact picker
     */
    private void getContact() {
        // Opens the system contact list; the chosen contact comes back to onActivityResult.
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        startActivityForResult(contactPickerIntent, PICK_CONTACT);
    }

    /**
     * check and request for app permission runtime
     **/
    public void checkimagpermission() {
        try {
            // On API 22 and below, permissions are granted at install time, so the picker opens
            // directly unless an earlier exception set askForimage.
            if (Build.VERSION.SDK_INT <= 22 && !askForimage) {
                getContact();
            } else {
                int permission2 = PermissionChecker.checkSelfPermission(NewRechargeActivity.this, Manifest.permission.READ_CONTACTS);
                if (permission2 != PackageManager.PERMISSION_GRANTED) {
                    // When the system advises explaining the permission, a dialog asks first. Its
                    // Yes button requests with code 2, whose result onRequestPermissionsResult
                    // uses to open the picker or run the check again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(NewRechargeActivity.this, Manifest.permission.READ_CONTACTS)) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(NewRechargeActivity.this);
                        alertBuilder.setCancelable(true);
                        alertBuilder.setMessage("Please allow permission for read contact.");
                        alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(NewRechargeActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, 2);
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                        AlertDialog alert11 = alertBuilder.create();
                        alert11.show();
                    } else {
                        // Without a rationale the request goes out with PICK_CONTACT, so the
                        // picker does not open from this result; the user has to tap the contact
                        // icon again.
                        ActivityCompat.requestPermissions(NewRechargeActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, PICK_CONTACT);
                    }
                } else {
                    getContact();
                }
            }
        } catch (Exception e) {
            // Any exception sets the flag and runs the check again, so the second pass takes the
            // runtime-permission branch.
            askForimage = true;
            checkimagpermission();
        }
    }

    /**
     * getting back from permission request
     **/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request sent from the rationale dialog is handled here. If any permission is
        // denied the check runs again, which may show the dialog or request once more; otherwise
        // the picker opens.
        if (requestCode == 2) {
            boolean chk = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    chk = false;
                }
            }

            if (chk == false) {
                checkimagpermission();
            } else {
                getContact();
            }

        }
    }

    /**
     * get back from intent
     **/
    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // The request code and result code are not checked. When the picker is cancelled, data is
        // null, and the resulting exception is caught and returns without changing anything.
        super.onActivityResult(reqCode, resultCode, data);
        Cursor cursor = null;
        String phone1 = "";
        List<String> allNumbers = new ArrayList<String>();
        int phoneType = 0;
        try {

            Uri result = data.getData();
            // The last segment of the picked contact's URI is its id, which selects every phone
            // row belonging to that contact.
            String id = result.getLastPathSegment();
            cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?",
                    new String[]{id}, null);
            int idIdx = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID);
            int phoneNumberIdx = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.NUMBER);
            int nameIdx = cursor.getColumnIndex(
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);

            // Walks all phone rows for the contact, skips empty numbers and collects the rest for
            // the choice dialog. phone1 holds the first mobile-type number found.
            if (cursor.moveToFirst()) {
                String name = null;
                while (cursor.isAfterLast() == false) {

                    String contactId = cursor.getString(idIdx);
                    name = cursor.getString(nameIdx);
                    String phoneNumber = cursor.getString(phoneNumberIdx);

                    if (phoneNumber.length() == 0) {
                        cursor.moveToNext();
                        continue;
                    }
                    phoneType = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                    if (phoneType == ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE && phone1.equals("")) {
                        phone1 = phoneNumber;
                    }
                    allNumbers.add(phoneNumber);
                    cursor.moveToNext();
                }
                // The dialog title is the display name from the last row read. The dialog is shown
                // only when the query returned at least one row.
                showContactNumbers(name, allNumbers);
            }

        } catch (Exception e) {
            return;
        } finally {
            // The finally block closes the cursor on every path, including the early return from
            // the catch.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * toolbar back button
     **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; every item is reported as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
        }
        return true;
    }

    /**
     * animation on recharge processing layout
     **/
    public void waveAnimation(boolean chk) {
        // Each text view moves 40 pixels up and back without end (REVERSE mode, 300 ms per leg).
        // The start delays of 0, 100 and 200 ms make the three move as a wave.
        if (chk) {

            waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne,
                    PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40f),
                    PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0f));
            waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveOneAnimator.setDuration(300);
            waveOneAnimator.start();


            waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo,
                    PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40f),
                    PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0f));
            waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveTwoAnimator.setDuration(300);
            waveTwoAnimator.setStartDelay(100);
            waveTwoAnimator.start();


            waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree,
                    PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40f),
                    PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0f));
            waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveThreeAnimator.setDuration(300);
            waveThreeAnimator.setStartDelay(200);
            waveThreeAnimator.start();
        } else if (waveOneAnimator != null && waveTwoAnimator != null && waveThreeAnimator != null) {
            waveOneAnimator.end();
            waveOneAnimator.removeAllListeners();

            waveTwoAnimator.end();
            waveTwoAnimator.removeAllListeners();

            waveThreeAnimator.end();
            waveThreeAnimator.removeAllListeners();
        }
    }

    /**
     * set extra fields
     **/
    public void extraFields() {
        // Clears the old rows and tags the container with the operator id, so onResume can tell
        // whether a rebuild is needed.
        additional_info.removeAllViews();
        additional_info.setTag(MainActivity.Operator_id);
        is_additional_data = "0";
        // add_info is replaced for the new operator. An empty result leaves is_additional_data at
        // "0", so proceed ignores the container.
        add_info = db.getOperatorAdditionalInfo(MainActivity.Operator_id);
        if (add_info.size() > 0) {
            is_additional_data = "1";
            for (int i = 0; i < add_info.size(); i++) {
                // The row is inflated against the container for layout parameters but not
                // attached, then added after the existing rows, keeping row i aligned with entry
                // i.
                ViewGroup row = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.row_addition_info, additional_info, false);
                TextView key = (TextView) row.findViewById(R.id.key);
                final EditText data = (EditText) row.findViewById(R.id.data);
                final TextInputLayout textInput = (TextInputLayout) row.findViewById(R.id.textInput);
                textInput.setHint(add_info.get(i).get(2));
                key.setText(add_info.get(i).get(3));

                Log.d("KEY :", key.getText().toString());

                // A numeric flag of "1" at index 5 switches the field to a number keyboard.
                if (add_info.get(i).get(5).equalsIgnoreCase("1"))
                    data.setInputType(InputType.TYPE_CLASS_NUMBER);


                // k is a final copy of the loop index, so each watcher reads its own field's
                // limits.
                final int k = i;
                data.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        // Here count is the number of characters about to be replaced, not the
                        // text length. onTextChanged runs next with the full length, so its result
                        // is what stays on screen.
                        if (count >= Integer.valueOf(add_info.get(k).get(6)) && count <= Integer.valueOf(add_info.get(k).get(7))) {
                            textInput.setErrorEnabled(false);
                        } else {
                            textInput.setErrorEnabled(true);
                            textInput.setError("Please enter text bitween " + add_info.get(k).get(6) + " and " + add_info.get(k).get(7) + ".");
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // With limits 4 and 6, a length of 3 shows the range message, and a length
                        // of 5 hides it by turning errors off for that layout.
                        if (s.length() >= Integer.valueOf(add_info.get(k).get(6)) && s.length() <= Integer.valueOf(add_info.get(k).get(7))) {
                            textInput.setErrorEnabled(false);
                        } else {
                            textInput.setErrorEnabled(true);
                            textInput.setError("Please enter text bitween " + add_info.get(k).get(6) + " and " + add_info.get(k).get(7) + ".");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                additional_info.addView(row, additional_info.getChildCount());
            }
        }
    }

    /**
     * list numbers from contact
     * **/
    public void showContactNumbers(String title,List<String> list) {
        // Shows the contact's numbers in a list dialog; tapping a number puts it in the number
        // field.
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(NewRechargeActivity.this,AlertDialog.THEME_HOLO_LIGHT);
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.dialog_list_contact_number, null);
        alertDialog.setView(convertView);
        alertDialog.setTitle(title);
        final ListView lv = (ListView) convertView.findViewById(R.id.listView1);
        Point pt=db.GetScreenSize(NewRechargeActivity.this);
        // The list's minimum width is set to the screen width reported by db.GetScreenSize.
        lv.setMinimumWidth(pt.x);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewRechargeActivity.this, android.R.layout.simple_list_item_1, list);
        lv.setAdapter(adapter);
        final AlertDialog ad = alertDialog.show();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Spaces are removed before the length check, so a number shown as "98 76" counts
                // as four characters.
                String phoneNumber = lv.getItemAtPosition(position).toString().replace(" ","");
                // Clears the shared selections. The setText below also fires the number watcher,
                // which clears them again and may start a lookup.
                MainActivity.Operator_id = "";
                MainActivity.Operator_name = "";
                MainActivity.Circle_id = "";
                MainActivity.Circle_name = "";
                // A number that contains "+" or is longer than 10 characters keeps only its last
                // 10, so "+1234567890123" becomes "4567890123".
                if (phoneNumber.contains("+") || phoneNumber.length() > 10) {
                    phoneNumber = phoneNumber.substring(Math.max(0, phoneNumber.length() - 10), phoneNumber.length());
                    Log.d("PhoneNumber : ", phoneNumber);
                    txt_number.setText(phoneNumber);
                } else
                    txt_number.setText(phoneNumber);
                ad.dismiss();
            }
        });
    }
/**
 * check sms mode and send data **/
    private class UploadData extends AsyncTask<String, Void, String> {
        /**
         * chk becomes 1 only on the network path when the reply is not the connection-failure
         * text. onPostExecute also resets it to 0 when the result lacks "Successful".
         */
        Context context;
        int chk=0;
        String url,data;
        @Override
        protected void onPreExecute() {
            // Swaps the form for the processing layout and starts the wave before the background
            // work begins.
            waveAnimation(true);
            layout_recharge_processing.setVisibility(View.VISIBLE);
            layout_main.setVisibility(View.GONE);
        }
        @Override
        protected String doInBackground(String... urls) {
            String[] string = db.getUserDetails();
            String rs ;
            url = urls[0];
            // Web conncting type
            if (!string[3].equals("") && (db.getMode().equals("2"))) {
                url = db.getWeb("5") + "?&username=" + db.urlEncoding(string[3]) + "&password=" + db.urlEncoding(string[4]) + "&ace_sender=" + string[6] + "&mode=GPRS&ace_msg=" + url.replace(" ", "%20");
                data = InternetText.getText(url);
                if(data == "Check Internet Connection..."){
                    data="Check Internet Connection or Set sms mode...";
                    chk=0;
                }else{
                    chk=1;
                }
                Log.d("data", data);
                rs = data;
            } else {
                Log.i("","check url in case of msg=="+db.getVmn()+"----"+url.replaceAll("MTU ", ""));
                db.sendSMS(db.getVmn(), url.replaceAll("MTU ", ""));
                Log.d("chk", url.replaceAll("MTU ", ""));
                rs = ": successfull...";
                chk=0;
            }
            return rs;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // Restores the form and stops the wave before any dialog appears.
                waveAnimation(false);
                layout_recharge_processing.setVisibility(View.GONE);
                layout_main.setVisibility(View.VISIBLE);
                if(!result.contains("Successful")){
                    chk=0;
                }
                // On success the reply is passed to db.alert, the balance is refreshed through
                // callbalance on a new MainActivity instance, and a dialog whose Ok button closes
                // this screen is shown.
                if (chk==1) {
                    String ans=result;
                    db.alert(ans);

                    MainActivity ma = new MainActivity();
                    ma.callbalance(NewRechargeActivity.this);

                    android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(NewRechargeActivity.this);
                    builder1.setMessage(result);
                    builder1.setCancelable(true);
                    builder1.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });

                    android.support.v7.app.AlertDialog alert11 = builder1.create();
                    alert11.show();

                } else {

                    db.alertdialog(result);
                }
            }
            catch (Exception e)
            {

            }
        }
    }
    /**get operator and circle from mobile number**/
    public class GetOperaterData extends AsyncTask<Void, String, String> {
        String number;
        private String optype;
        String s1;
        boolean chk = true;

        boolean b1;
        @Override
        protected void onPreExecute() {
            // db's shared progress dialog stays up until onPostExecute hides it.
            db.progress.setMessage("Finding Operator...");
            db.progress.show();
            number = txt_number.getText().toString();
            // An optype of "0" is sent to the lookup as service id "1"; other values are sent as
            // they are.
            optype = MainActivity.optype.equals("0") ? "1" : MainActivity.optype;
        }

        @Override
        protected String doInBackground(Void... params) {
            String optypeAPI = "http://api.example/software/operators/android_get_op_circle_by_mobile?serviceid=#OPTYPE#&mobile=#NUMBER#";
            // The placeholders are replaced with the service id and the typed number, and the GET
            // response body is kept in s1.
            s1 = new ConnectionBuilder().methodGet(optypeAPI.replace("#OPTYPE#", optype).replace("#NUMBER#", number));
            System.out.println("Response " + s1);
            String s = null;
            // A null response sets chk to false and leaves s null, and onPostExecute passes that
            // null to db.alertdialog.
            if (s1 != null) {
                try {
                    // The reply must be a JSON array whose first object has RESPONSE "true". Its
                    // RESPONSE_MSG holds Operators and OperatorCircles arrays. Entries with
                    // selected "1" are written to the shared fields, and when several are selected
                    // the last one wins.
                    JSONArray arr = new JSONArray(s1);
                    JSONObject jsonObj = arr.getJSONObject(0);
                    if (jsonObj.getString("RESPONSE").equals("true")) {
                        chk = true;
                        s = "";
                        if (!jsonObj.getJSONObject("RESPONSE_MSG").isNull("Operators")) {
                            JSONArray responce = jsonObj.getJSONObject("RESPONSE_MSG").getJSONArray("Operators");
                            for (int i = 0; i < responce.length(); i++) {
                                JSONObject temp = responce.getJSONObject(i);
                                List<String> templist = new ArrayList<String>();
                                templist.add(temp.getString("id"));
                                templist.add(temp.getString("name"));
                                templist.add(temp.getString("selected"));
                                if (temp.getString("selected").equalsIgnoreCase("1")) {
                                    MainActivity.Operator_id = temp.getString("id");
                                    MainActivity.Operator_name = temp.getString("name");
                                }
                            }
                        } else {
                            // s starts as "" on the success path, so both messages can join. When
                            // both are missing the text is "Operator not found.Circle not found."
                            s = "Operator not found.";
                        }

                        if (!jsonObj.getJSONObject("RESPONSE_MSG").isNull("OperatorCircles")) {
                            JSONArray responce = jsonObj.getJSONObject("RESPONSE_MSG").getJSONArray("OperatorCircles");
                            for (int i = 0; i < responce.length(); i++) {
                                JSONObject temp = responce.getJSONObject(i);
                                List<String> templist = new ArrayList<String>();
                                templist.add(temp.getString("id"));
                                templist.add(temp.getString("name"));
                                templist.add(temp.getString("selected"));
                                if (temp.getString("selected").equalsIgnoreCase("1")) {

                                    MainActivity.Circle_id = temp.getString("id");
                                    MainActivity.Circle_name = temp.getString("name");
                                }
                            }
                        }else{
                            s+="Circle not found.";
                        }
                    } else {
                        chk = false;
                        s = "No data found.";
                    }
                } catch (JSONException e) {
                    chk = false;
                    s = "API not responding.";
                }
            } else {
                chk = false;
            }
            return s;
        }

        @Override
        protected void onPostExecute(String result) {
            db.progress.hide();
            // On success a non-empty message is shown first. Browse plans appears only when both
            // ids were found and optype is not "0".
            if (chk) {
                if (result != null && !result.isEmpty())
                    db.alertdialog(result);

                if (!MainActivity.Operator_id.isEmpty() && !MainActivity.Circle_id.isEmpty() && !MainActivity.optype.equals("0")) {
                    browse_plans.setVisibility(View.VISIBLE);
                }

                // Setting these read-only fields does not fire the number watcher, so the
                // looked-up selection stays in place.
                txt_operater.setText(MainActivity.Operator_name);
                txt_circle.setText(MainActivity.Circle_name);
                // The extra rows are always rebuilt here, even for the same operator, so values
                // typed in them are discarded.
                extraFields();
            } else {
                db.alertdialog(result);
            }

        }
    }

}
