/*
 * Lets the user enter an account or mobile number, an amount and any operator-specific extra
 * fields for one operator, then confirm the entry and send it as a recharge or bill payment
 * request. Operator details arrive in the fragment arguments, and the extra fields come from
 * DatabaseHandler. The proceed handler validates the input, copies it into the rr_* fields and
 * additional_data_submit, and swaps the entry panel for a confirmation panel. The submit handler
 * reads those fields to fill the request template into url, so proceed must run first. UploadData
 * then sends url over HTTP or SMS off the UI thread and shows the reply in a third panel.
 */
package store.payims.com;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Random;

import store.payims.com.database.DatabaseHandler;

/**
 * Turns off lint's API-level warnings for the whole class.
 */
@SuppressLint("NewApi")

public class RechargeActivityFragment extends Fragment implements Animation.AnimationListener {

    /**
     * These three views bounce while a request is in flight.
     */
    private TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree;
    /**
     * Kept as fields so that onPostExecute can cancel them; they stay null until waveAnimation
     * first runs.
     */
    private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;
    private DatabaseHandler db;
    EditText mobile;
    EditText amount;
    TextView lbl_mobile;
    TextView lbl_confirm_mobile, lbl_confirm_amount, previewmobile,
            previewamount;
    LinearLayout extra;
    ScrollView scroll_containt, scroll_containt1, scroll_containt2;
    Button btn_recharge_submit, btn_recharge_continue, btn_proceed_cancel;
    LinearLayout recharge_details;
    Button btn_rechage_proceed;
    TextView op_type;
    TextInputLayout mob, amt;

    /**
     * Overwritten from the arguments; it picks the number hint and the three button labels.
     */
    String otp_type_id = "0";
    String otpname, otpurl, otptype;
    LinearLayout layout_recharge_processing;
    TextView txtresult;
    /**
     * Only "2" makes the submit handler skip sending; nothing in this class assigns it after this
     * initialiser.
     */
    String optype = "0";
    /**
     * Built by the submit handler from the request template; UploadData may replace it with a
     * gateway-wrapped form before sending.
     */
    String url;
    String otp_id;
    /**
     * Parsed as an int both for the LengthFilter cap and for the minimum-length check, so it must
     * hold a decimal integer.
     */
    private String otp_max;
    /**
     * One row per extra field. Column 2 is the hint and label, 3 the key text, 4 a required flag
     * "1", 5 a numeric flag "1", and 6 and 7 the minimum and maximum length.
     */
    List<List<String>> add_info;
    LinearLayout additional_info;
    /**
     * Set to "1" when the operator has at least one extra field; this gates the extra-field
     * validation in the proceed handler.
     */
    String is_additional_data = "0";
    /**
     * Extra values joined by "~" in row order. Values "123", "" and "X" give "123~~X", so an empty
     * value still keeps its position.
     */
    String additional_data_submit = "";
    /**
     * Snapshots taken when proceed is pressed, so later edits to the fields do not change the
     * request that gets sent.
     */
    String rr_opcode = "", rr_opname = "", rr_amount = "", rr_mobile = "",
            rr_confirm_mobile = "";
    String proceed, continue_next, confirm;

    Animation animFadein;
    Animation animFadeout;
    Animation animSlideUp;
    Animation animSlideDown;
    Animation animRotate;
    View rootView;

    /**
     * Writes this fragment's marker into the static MainActivity.strs as soon as an instance is
     * built, before any view exists.
     */
    public RechargeActivityFragment() {
        MainActivity.strs="rechageFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    String[] color = {"#71cafd", "#fd71d4", "#fd7171", "#effda2", "#fddea2",
            "#a2fdac"};

    /**
     * Binds every view, reads the operator arguments, builds the extra-field rows, sets labels by
     * operator type and installs the four button handlers.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_recharge, container,
                false);
        // This handler serves lookups here, in every click handler and in UploadData.
        db = new DatabaseHandler(getActivity());

        hangoutTvOne = (TextView) rootView.findViewById(R.id.hangoutTvOne);
        hangoutTvTwo = (TextView) rootView.findViewById(R.id.hangoutTvTwo);
        hangoutTvThree = (TextView) rootView.findViewById(R.id.hangoutTvThree);

        TextView txt_view_code = (TextView) rootView
                .findViewById(R.id.myImageViewText);

        mobile = (EditText) rootView.findViewById(R.id.txt_mobile);
        // Cleared so that a recreated view starts with empty inputs.
        mobile.setText("");
        amount = (EditText) rootView.findViewById(R.id.txt_amount);
        amount.setText("");
        mob = (TextInputLayout) rootView.findViewById(R.id.mob);
        // Enabling errors up front reserves room under the field for the setError messages that
        // proceed sets later.
        mob.setErrorEnabled(true);
        amt = (TextInputLayout) rootView.findViewById(R.id.amt);
        amt.setErrorEnabled(true);
        lbl_confirm_mobile = (TextView) rootView
                .findViewById(R.id.lbl_confirm_mobile);
        lbl_confirm_amount = (TextView) rootView
                .findViewById(R.id.lbl_confirm_amount);
        previewmobile = (TextView) rootView.findViewById(R.id.previewmobile);
        previewamount = (TextView) rootView.findViewById(R.id.previewamount);
        extra = (LinearLayout) rootView.findViewById(R.id.extra);
        txtresult = (TextView) rootView.findViewById(R.id.result);
        scroll_containt1 = (ScrollView) rootView
                .findViewById(R.id.scroll_containt1);
        scroll_containt2 = (ScrollView) rootView
                .findViewById(R.id.scroll_containt2);
        btn_recharge_submit = (Button) rootView
                .findViewById(R.id.btn_recharge_submit);
        btn_recharge_continue = (Button) rootView
                .findViewById(R.id.btn_recharge_continue);
        btn_proceed_cancel = (Button) rootView
                .findViewById(R.id.btn_proceed_cancel);

        recharge_details = (LinearLayout) rootView
                .findViewById(R.id.recharge_details);
        scroll_containt = (ScrollView) rootView
                .findViewById(R.id.scroll_containt);
        layout_recharge_processing = (LinearLayout) rootView
                .findViewById(R.id.layout_recharge_processing);
        additional_info = (LinearLayout) rootView
                .findViewById(R.id.additional_info);

        animSlideUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_up);
        // The fragment is the listener, but its three animation callbacks are empty.
        animSlideUp.setAnimationListener(this);

        animSlideDown = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_down);
        animSlideDown.setAnimationListener(this);

        animFadein = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_in);
        animFadein.setAnimationListener(this);

        animFadeout = AnimationUtils.loadAnimation(getActivity(),
                R.anim.fade_out);
        animFadeout.setAnimationListener(this);

        // Arguments are optional; without them otp_id and otp_max stay null.
        Bundle mIntent = getArguments();
        if (mIntent != null) {
            otpname = mIntent.getString("otpname");
            otpurl = mIntent.getString("otpurl");
            otptype = mIntent.getString("otptype");
            otp_type_id = mIntent.getString("otp_type_id");
            rr_opname = otpname;
            // The operator code is looked up by the operator name and later fills #OPCODE# in the
            // template.
            rr_opcode = db.getCode("" + rr_opname);
            otp_id = mIntent.getString("otp_id");
            otp_max = mIntent.getString("otp_max");
            InputFilter[] fArray = new InputFilter[1];
            // Caps the number at otp_max characters; a value of "10" allows at most 10.
            // Integer.valueOf throws if otp_max is not numeric.
            fArray[0] = new InputFilter.LengthFilter(Integer.valueOf(otp_max));
            mobile.setFilters(fArray);
        }

        // Runs whether or not arguments were given; each row returned becomes one input row.
        add_info = db.getOperatorAdditionalInfo(otp_id);
        if (add_info.size() > 0) {
            is_additional_data = "1";
            for (int i = 0; i < add_info.size(); i++) {

                final ViewGroup customContainer = (ViewGroup) LayoutInflater
                        .from(getActivity()).inflate(
                                R.layout.row_addition_info, additional_info,
                                false);
                final TextView key = (TextView) customContainer
                        .findViewById(R.id.key);
                final EditText data = (EditText) customContainer
                        .findViewById(R.id.data);
                final TextInputLayout textInput = (TextInputLayout) customContainer
                        .findViewById(R.id.textInput);
                textInput.setHint(add_info.get(i).get(2));
                key.setText(add_info.get(i).get(3));
                Log.d("KEY :", "" + key.getText().toString());

                // A flag of "1" in column 5 switches the field to a numeric keypad.
                if (add_info.get(i).get(5).equalsIgnoreCase("1")) {
                    data.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
                // A final copy of i, because the anonymous watcher below cannot capture the loop
                // variable.
                final int k = i;
                data.addTextChangedListener((new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                            int count, int after) {
                        // Runs before each edit. onTextChanged runs after it on the same edit and
                        // sets the error state again from the full text length.
                        if (count >= Integer.valueOf(add_info.get(k).get(6))
                                && count <= Integer.valueOf(add_info.get(k)
                                        .get(7))) {
                            textInput.setErrorEnabled(false);
                        } else {
                            textInput.setErrorEnabled(true);
                            textInput.setError("Please enter text bitween "
                                    + add_info.get(k).get(6)
                                    + " and "
                                    + add_info.get(k).get(7)
                                    + ".");
                        }

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                            int before, int count) {
                        // An inclusive range on the whole text. With bounds 4 and 6, "12345" (5)
                        // clears the error, while "12" shows "between 4 and 6".
                        if (s.length() >= Integer.valueOf(add_info.get(k).get(6))
                                && s.length() <= Integer.valueOf(add_info.get(k)
                                        .get(7))) {
                            textInput.setErrorEnabled(false);
                        } else {
                            textInput.setErrorEnabled(true);
                            textInput.setError("Please enter text bitween "
                                    + add_info.get(k).get(6)
                                    + " and "
                                    + add_info.get(k).get(7)
                                    + ".");
                        }

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }));
                // Rows are appended in add_info order. Both loops of the proceed handler rely on
                // child i of additional_info matching add_info row i.
                additional_info.addView(customContainer,
                        additional_info.getChildCount());
            }
        }

        ImageView img_logo_recharge = (ImageView) rootView
                .findViewById(R.id.img_operator);
        // A logo value of "N/A" or empty shows a coloured text badge with the operator code; any
        // other value loads otpurl into the image with Picasso.
        if (db.getOpLogo("" + rr_opname).equals("N/A")
                || db.getOpLogo("" + rr_opname).equals("")) {
            txt_view_code.setVisibility(View.VISIBLE);
            img_logo_recharge.setVisibility(View.GONE);
            txt_view_code.setText(db.getCode(rr_opname));
            txt_view_code.setBackgroundResource(R.drawable.shape);
            // The cast assumes the shape resource yields a GradientDrawable; any other drawable
            // type throws ClassCastException.
            GradientDrawable gd = (GradientDrawable) txt_view_code
                    .getBackground().getCurrent();
            gd.setColor(Color.parseColor(getRandomList()));
            // Eight values give the x and y radius for each of the four corners, all 10 px.
            gd.setCornerRadii(new float[] { 10, 10, 10, 10, 10, 10, 10, 10 });
        } else {
            txt_view_code.setVisibility(View.GONE);
            img_logo_recharge.setVisibility(View.VISIBLE);
            Log.d("urlImg", otpurl);
            Picasso.with(getActivity()).load(otpurl).fit()
                    .into(img_logo_recharge);
        }

        img_logo_recharge.setBackgroundResource(R.drawable.shape);
        TextView lbl_start_recharge = (TextView) rootView
                .findViewById(R.id.lbl_start_recharge);
        TextView op_type = (TextView) rootView.findViewById(R.id.lbl_op_type);
        op_type.setText(otptype);
        lbl_start_recharge.setText(otpname);
        Log.d("", otptype);

        // Type ids map as follows: 1 mobile, 2 consumer ID, 3 datacard, 0 bill pay, 12 or 13
        // consumer number, 11 policy. Any other id gets a generic hint and labels.
        if (otp_type_id.equalsIgnoreCase("1")) {
            mob.setHint("Mobile Number");
            proceed = "Proceed to Recharge";
            confirm = "Confirm Recharge";
            continue_next = "Continue Recharge";
        } else if (otp_type_id.equalsIgnoreCase("2")) {
            mob.setHint("Consumer ID");
            proceed = "Proceed to Recharge";
            confirm = "Confirm Recharge";
            continue_next = "Continue Recharge";
        } else if (otp_type_id.equalsIgnoreCase("3")) {
            mob.setHint("DataCard Number");
            proceed = "Proceed to Recharge";
            confirm = "Confirm Recharge";
            continue_next = "Continue Recharge";
        } else if (otp_type_id.equalsIgnoreCase("0")) {
            mob.setHint("Bill Pay Number");
            proceed = "Proceed to Pay Bill";
            confirm = "Confirm Pay Bill";
            continue_next = "Pay Another Bill";
        } else if (otp_type_id.equalsIgnoreCase("13")
                || otp_type_id.equalsIgnoreCase("12")) {
            mob.setHint("Consumer Number");
            proceed = "Proceed to Pay Bill";
            confirm = "Confirm Pay Bill";
            continue_next = "Pay Another Bill";
        } else if (otp_type_id.equalsIgnoreCase("11")) {
            mob.setHint("Policy Number");
            proceed = "Proceed";
            confirm = "Confirm";
            continue_next = "Continue";
        } else {
            mob.setHint("(Mobile/Datacard/DTH/Policy Number)/(ConsumerID)");
            proceed = "Proceed";
            confirm = "Confirm";
            continue_next = "Continue";
        }

        btn_rechage_proceed = (Button) rootView
                .findViewById(R.id.btn_recharge_proceed);
        // The labels chosen above only take effect here, once the buttons are bound.
        btn_rechage_proceed.setText(proceed);
        btn_recharge_submit.setText(confirm);
        btn_recharge_continue.setText(continue_next);

        // Checks every field and records a failure in chk1 instead of returning early, so all
        // invalid fields show their errors at once. The panels switch only when nothing failed.
        btn_rechage_proceed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Prepending "" turns each Editable into a String snapshot.
                rr_amount = "" + amount.getText();
                rr_mobile = "" + mobile.getText();

                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        btn_rechage_proceed.getApplicationWindowToken(), 0);

                boolean chk1 = false;
                // An empty field gets the hint as its message, e.g. "Please Enter Mobile Number".
                if (rr_mobile.isEmpty()) {
                    String strr = mob.getHint().toString();
                    mob.setError("Please Enter " + strr);
                    mobile.requestFocus();
                    chk1 = true;

                } else if (rr_mobile.length() < Integer.valueOf(otp_max)) {
                    String strr = mob.getHint().toString();
                    mob.setError("Minimum Length " + otp_max);
                    mobile.requestFocus();
                    chk1 = true;

                }
                // The amount is checked only for being empty; its value and format are not
                // checked.
                if (rr_amount.equalsIgnoreCase("")) {
                    amt.setError("Please Enter Amount");
                    chk1 = true;

                }
                if (is_additional_data.equals("1")) {
                    // Reset on each press so that repeated presses do not append twice.
                    additional_data_submit = "";
                    for (int i = 0; i < additional_info.getChildCount(); i++) {
                        final ViewGroup customContainer = (ViewGroup) additional_info
                                .getChildAt(i);
                        final TextView key = (TextView) customContainer
                                .findViewById(R.id.key);
                        final EditText data = (EditText) customContainer
                                .findViewById(R.id.data);
                        final TextInputLayout textInput = (TextInputLayout) customContainer
                                .findViewById(R.id.textInput);

                        // The last value gets no trailing "~".
                        if (i == additional_info.getChildCount() - 1) {
                            additional_data_submit = additional_data_submit
                                    + data.getText().toString();
                        } else {
                            additional_data_submit = additional_data_submit
                                    + data.getText().toString() + "~";
                        }
                        // The length bounds apply only when something was typed, so an optional
                        // field left blank passes.
                        if (data.getText().length() > 0) {
                            if ((data.getText().length() < Integer.valueOf(add_info
                                    .get(i).get(6)) || (data.getText()
                                    .length() > Integer.valueOf(add_info
                                    .get(i).get(7))))) {
                                textInput.setError("Please Enter Valid "
                                        + textInput.getHint().toString());
                                chk1 = true;

                            }
                        }
                        // Column 4 set to "1" makes the field required; an empty value fails here.
                        if (add_info.get(i).get(4).equals("1")
                                && data.getText().length() < 1) {
                            textInput.setError("Please Enter Valid "
                                    + textInput.getHint().toString());
                            chk1 = true;
                        }
                    }
                    Log.d("additional_data_submit", additional_data_submit);
                }
                // Errors set on earlier presses are not cleared here; they stay until the fields'
                // own watchers change them.
                if (!chk1) {
                    scroll_containt.startAnimation(animSlideUp);
                    scroll_containt.setVisibility(View.GONE);
                    scroll_containt1.startAnimation(animSlideDown);
                    scroll_containt1.setVisibility(View.VISIBLE);

                    // The confirmation labels reuse the input hints, so they match the wording
                    // chosen by operator type.
                    lbl_confirm_mobile.setText(mob.getHint().toString());
                    lbl_confirm_amount.setText(amt.getHint().toString());
                    previewmobile.setText(rr_mobile);
                    previewamount.setText(rr_amount);

                    // Cleared first so that pressing proceed again after cancel does not duplicate
                    // the summary rows.
                    extra.removeAllViews();
                    for (int i = 0; i < add_info.size(); i++) {

                        final ViewGroup customContainer = (ViewGroup) additional_info
                                .getChildAt(i);
                        final View rowView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.row_recharge_extra_text,
                                        extra, false);
                        TextView key = (TextView) rowView
                                .findViewById(R.id.lbl_row_txt);
                        TextView data = (TextView) rowView
                                .findViewById(R.id.extratext);
                        // Each summary row pairs the field's column-2 label with the text typed
                        // into its matching input row.
                        key.setText(add_info.get(i).get(2));

                        EditText d = (EditText) customContainer
                                .findViewById(R.id.data);
                        data.setText(d.getText().toString());

                        extra.addView(rowView, extra.getChildCount());
                    }

                }
            }
        });

        // Reverses the proceed swap; the typed values stay in their fields.
        btn_proceed_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                scroll_containt1.startAnimation(animSlideUp);
                scroll_containt1.setVisibility(View.GONE);
                scroll_containt.startAnimation(animSlideDown);
                scroll_containt.setVisibility(View.VISIBLE);
            }
        });
        // Fills the template from the snapshots taken by the last proceed, starts the send task
        // and shows the processing animation.
        btn_recharge_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (optype.equalsIgnoreCase("2")) {
                    rr_amount = "";
                } else {
                    scroll_containt1.startAnimation(animSlideUp);
                    scroll_containt1.setVisibility(View.GONE);

                    // The circle is fixed at "0". Values are put in as typed, and encoding happens
                    // only later in UploadData, to the whole url.
                    url = db.getWeb(DatabaseHandler.RECHARGE)
                            .replace("#OPCODE#", rr_opcode)
                            .replace("#MOBILE#", "" + rr_mobile)
                            .replace("#AMOUNT#", "" + rr_amount)
                            .replace("#OPCIRCLE#", "0")
                            .replace("#EXTRA_PARAMS_INFO#",
                                    additional_data_submit);
                    // A new task object on every press, because an AsyncTask instance can run only
                    // once.
                    UploadData task = new UploadData();
                    task.execute("");

                    // Shown here and hidden again by onPostExecute, which also stops the wave.
                    layout_recharge_processing.setVisibility(View.VISIBLE);
                    waveAnimation();
                }
            }
        });

        // Replaces the whole container with the home fragment; no back-stack entry is added.
        btn_recharge_continue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new HomeFragmentNew())
                        .commit();

            }
        });

        // Suppress the copy/paste selection menu on the mobile field
        mobile.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }

            // Returning false here is what stops the mode from starting, so the other callbacks
            // are not reached.
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }
        });

        return rootView;
    }

    /**
     * URLEncoder form-encodes, turning a space into "+"; the replace turns that into "%20". A
     * literal plus is already "%2B" by then, so "a b+c" becomes "a%20b%2Bc".
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback is not expected to run.
            return value;
        }
    }

    /**
     * Picks one of six colours uniformly, with a new Random on each call.
     */
    public String getRandomList() {
        Random random = new Random();
        String[] color = {"#71cafd", "#fd71d4", "#fd7171", "#effda2",
                "#fddea2", "#a2fdac"};
        int index = random.nextInt(color.length);
        return color[index];
    }

    /**
     * doInBackground sends the request, and onPostExecute shows the reply on the UI thread. They
     * share data and chk, and chk is 1 only after an HTTP reply other than the connection-failure
     * text.
     */
    private class UploadData extends AsyncTask<String, Void, String> {
        String data;
        int chk = 0;
        Context context;

        @Override
        protected String doInBackground(String... urls) {
            String result = null;

            context = getActivity();
            // Indices 3, 4 and 6 of the user details supply the username, password and sender. A
            // non-empty username and mode "2" select HTTP; anything else selects SMS.
            String string[] = db.getUserDetails();
            if (!string[3].equals("")
                    && db.getMode().equals("2")) {
                // The whole filled template travels as one encoded ace_msg parameter on the
                // gateway base from getWeb("5"), followed by the encoded credentials.
                url = db.getWeb("5")
                        + "?ace_msg="
                        + encodeParam(url)
                        + "&username="
                        + encodeParam(string[3])
                        + "&password="
                        + encodeParam(string[4])
                        + "&ace_sender="
                        + encodeParam(string[6]) + "&mode=GPRS";
                // A masked copy for logging; the replace matches the encoded password exactly as
                // it was added to url.
                String loggedUrl = url.replace("&password=" + encodeParam(string[4]), "&password=****");
                Log.i("", "check my url in send===" + loggedUrl);
                Log.d("chk", loggedUrl);
                data = InternetText.getText(url);
                // The failure text is swapped for a longer hint, and chk stays 0, so the balance
                // is not refreshed.
                if (data == "Check Internet Connection...") {
                    data = "Check Internet Connection or Set sms mode...";
                    chk = 0;

                } else {
                    chk = 1;
                }
                Log.d("data", data);
                result = data;
            } else {
                // SMS path: the template text with every "MTU " removed goes to the number from
                // getVmn(). The result is a fixed text, and chk 0 skips the balance refresh.
                Log.i("", "check url in case of msg==" + db.getVmn() + "----"
                        + url.replaceAll("MTU ", ""));
                DatabaseHandler.sendSMS(db.getVmn(), url.replaceAll("MTU ", ""));
                Log.d("chk", url.replaceAll("MTU ", ""));
                result = ": successfull...";
                chk = 0;

            }

            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Stops the wave, hides the processing layout, shows the result panel and, after an HTTP
         * reply, calls callbalance. Anything thrown in this block is caught and discarded.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // The null check covers the case where the animators were never created.
                if (waveOneAnimator != null && waveTwoAnimator != null
                        && waveThreeAnimator != null) {
                    waveOneAnimator.cancel();
                    waveOneAnimator.removeAllListeners();
                    waveTwoAnimator.cancel();
                    waveTwoAnimator.removeAllListeners();
                    waveThreeAnimator.cancel();
                    waveThreeAnimator.removeAllListeners();
                }
                layout_recharge_processing.setVisibility(View.GONE);
                scroll_containt2.startAnimation(animSlideDown);
                scroll_containt2.setVisibility(View.VISIBLE);
                if (chk == 1) {
                    MainActivity ma = new MainActivity();
                    ma.callbalance(getActivity());
                }

                // The reply is trimmed before display.
                txtresult.setText(result.trim());
            } catch (Exception e) {

            }

        }
    }

    /**
     * Three views bounce 40 px up and back in 300 ms each way. Their starts are staggered 0, 100
     * and 200 ms, so they move as a wave.
     */
    public void waveAnimation() {
        // TRANSLATION_X is held at 0, so only vertical motion shows; with a single end value, each
        // animator starts from the view's current value.
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_Y, -40f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat(
                View.TRANSLATION_X, 0);
        waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne,
                pvhX, pvhY);
        // INFINITE with REVERSE runs up and back until onPostExecute cancels it.
        waveOneAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveOneAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveOneAnimator.setDuration(300);
        waveOneAnimator.start();

        pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40f);
        pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
        waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo,
                pvhX, pvhY);
        waveTwoAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveTwoAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveTwoAnimator.setDuration(300);
        waveTwoAnimator.setStartDelay(100);
        waveTwoAnimator.start();

        pvhY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40f);
        pvhX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
        waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree,
                pvhX, pvhY);
        waveThreeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        waveThreeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        waveThreeAnimator.setDuration(300);
        waveThreeAnimator.setStartDelay(200);
        waveThreeAnimator.start();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Accepts an edit only if the resulting number falls within the bounds. The bounds may come in
     * either order.
     */
    public class InputFilterMinMax implements InputFilter {

        private int min, max;

        public InputFilterMinMax(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * Throws NumberFormatException when either string is not an integer.
         */
        public InputFilterMinMax(String min, String max) {
            this.min = Integer.parseInt(min);
            this.max = Integer.parseInt(max);
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                Spanned dest, int dstart, int dend) {
            try {
                // The candidate is the existing text followed by the inserted text, whatever the
                // cursor position; with dest "12" and source "3" it is 123.
                int input = Integer.parseInt(dest.toString()
                        + source.toString());
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) {
            }
            // An empty return rejects the edit, both for out-of-range values and for text that
            // does not parse; a null return keeps it.
            return "";
        }

        private boolean isInRange(int a, int b, int c) {
            // Orders the bounds before testing: isInRange(10, 1, 5) and isInRange(1, 10, 5) both
            // return true.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }
}
