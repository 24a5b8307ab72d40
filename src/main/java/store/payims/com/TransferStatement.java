/*
 * Shows a paged list of the user's transfer transactions fetched as XML from a remote report
 * service, with an optional from/to date filter. The fragment loads page 0 from onCreateView, and
 * the Search and Reset buttons load it again. Each DownloadWalletStatements run clears the shared
 * arr_transfer list and fills it. When the user scrolls to the bottom, LoadMoreDataTask fetches
 * the next offset and appends to the same list, until a page comes back empty. MyAdapter reads
 * arr_transfer directly, so every change to that list happens on the UI thread in onPostExecute,
 * followed by a refresh or a new adapter.
 */
package store.payims.com;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import store.payims.com.database.DatabaseHandler;
import store.payims.com.info.Info_Transfer;

public class TransferStatement extends Fragment implements Animation.AnimationListener{

    View rootView;
    LinearLayout layout_recharge_processing;
    TextView nodata_text;
    ListView list_wallet_statement;
    TextView etFromDate,etToDate;
    TextView tvSearch,tvReset;

    /**
     * Offset sent to the server as the offset parameter. It is static, so it is shared by every
     * instance of this fragment. It is reset to 0 by Search, Reset and onDestroy, and raised by
     * one for each load-more.
     */
    public static int pageCount = 0;
    /**
     * Set to true by LoadMoreDataTask when a page has no TRANSACTIONINFO elements, which stops
     * further scroll-triggered loads. Each fresh DownloadWalletStatements run sets it back to
     * false.
     */
    boolean lastdata = false;
    String userid, username, password;
    ArrayList<ArrayList<String>> walletstatement;

    HashMap<String,String> maintypeMap = new HashMap<String,String>();
    HashMap<String,String> statusMap = new HashMap<String,String>();
    HashMap<String,String> cr_drMap = new HashMap<String,String>();
    HashMap<String,String> opMap = new HashMap<String,String>();
    List<String> cR_DRtypeMap = new ArrayList<String>();
    DatabaseHandler db;
    ProgressDialog mProgressDialog;
    /**
     * Gives the yyyy-MM-dd text written into the date fields, and those fields are sent unchanged
     * in the date parameter. Locale.ENGLISH keeps the digits ASCII whatever the device locale is.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    Calendar dateCalendar;
    DatePickerDialog datePickerDialog;

    /**
     * Backing list of the list view's adapter. It is changed only on the UI thread, in the tasks'
     * onPreExecute and onPostExecute.
     */
    ArrayList<Info_Transfer> arr_transfer;
    RechargeReportAdapter adapter;
    MyAdapter myAdap;
    TextView tvSNo, credit_debit, tvReloadAmt, tvStatus, tvUpdatedTime, tvOtherUser, tvOperator;

    /**
     * Three looping animators that bounce the three text views of the loading overlay while the
     * first page downloads.
     */
    private AnimatorSet animatorSet1;
    private TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree;
    private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;


    /**
     * Stores the string "RechargeReport" in MainActivity's static strs field whenever this
     * fragment is constructed.
     */
    public TransferStatement(){
        MainActivity.strs="RechargeReport";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_transfer_statement, container, false);

        db = new DatabaseHandler(getActivity());
        arr_transfer = new ArrayList<>();

        // Elements 2, 3 and 4 of the user-details array are kept as userid, username and password.
        // Only username and password are sent in the request URL.
        userid = db.getUserDetails()[2];
        username = db.getUserDetails()[3];
        password = db.getUserDetails()[4];

        etFromDate             = (TextView) rootView.findViewById(R.id.etFromDate);
        etToDate               = (TextView) rootView.findViewById(R.id.etToDate);
        tvSearch               = (TextView) rootView.findViewById(R.id.tvSearch);
        tvReset                = (TextView) rootView.findViewById(R.id.tvReset);
        nodata_text            = (TextView) rootView.findViewById(R.id.nodata_text);
        list_wallet_statement  = (ListView) rootView.findViewById(R.id.list_wallet_statement);
        layout_recharge_processing = (LinearLayout) rootView.findViewById(R.id.layout_recharge_processing);
        walletstatement        = new ArrayList<>();


        // Both date fields open the picker. The listener inside openCalander writes the chosen
        // date into the field passed to it, so the field is filled when the user confirms.
        etFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etFromDate.setText(openCalander(etFromDate));
            }
        });
        etToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etToDate.setText(openCalander(etToDate));
            }
        });
        // Sets the offset back to 0 so the filtered search starts from the first page.
        // DownloadWalletStatements reads the date fields itself in onPreExecute.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pageCount = 0;
                new DownloadWalletStatements().execute();
            }
        });
        // Clearing both fields sends the date parameter as a bare ":" and reloads from offset 0.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etFromDate.setText("");
                etToDate.setText("");
                pageCount = 0;
                new DownloadWalletStatements().execute();
            }
        });

        // The first load starts before the overlay views are looked up. This works because
        // onPreExecute only sets the overlay visible, and the animators start on the next lines.
        new DownloadWalletStatements().execute();

        hangoutTvOne = (TextView) rootView.findViewById(R.id.hangoutTvOne);
        hangoutTvTwo = (TextView) rootView.findViewById(R.id.hangoutTvTwo);
        hangoutTvThree = (TextView) rootView.findViewById(R.id.hangoutTvThree);
        waveAnimation();

        return rootView;
    }

    /**
     * Shows a date picker that opens on today's date. The chosen date reaches the field only
     * later, through onDateSet.
     */
    public String openCalander(final TextView etFromDate) {
        Calendar newCalendar = Calendar.getInstance();
        datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                dateCalendar = Calendar.getInstance();
                // Calendar.set takes a 0-based month, and DatePicker reports the month the same
                // way, so monthOfYear is passed as it is.
                dateCalendar.set(year, monthOfYear, dayOfMonth);
                etFromDate.setText(formatter.format(dateCalendar.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
        return etFromDate.getText().toString();
    }

    /**
     * Each view moves 40 px up and back, since the X target of 0 adds no sideways motion. Each leg
     * takes 300 ms and repeats without end. Start delays of 0, 100 and 200 ms make the three views
     * rise one after another as a wave.
     */
    public void waveAnimation() {
        PropertyValuesHolder tvOne_Y;
        PropertyValuesHolder tvOne_X;

        tvOne_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        tvOne_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne, tvOne_X, tvOne_Y);
        waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveOneAnimator.setDuration(300);
        waveOneAnimator.start();

        PropertyValuesHolder tvTwo_Y;
        PropertyValuesHolder tvTwo_X;
        tvTwo_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        tvTwo_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo, tvTwo_X, tvTwo_Y);
        waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveTwoAnimator.setDuration(300);
        waveTwoAnimator.setStartDelay(100);
        waveTwoAnimator.start();

        PropertyValuesHolder tvThree_Y;
        PropertyValuesHolder tvThree_X;
        tvThree_Y = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        tvThree_X = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree, tvThree_X, tvThree_Y);
        waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveThreeAnimator.setDuration(300);
        waveThreeAnimator.setStartDelay(200);
        waveThreeAnimator.start();
    }

    /**
     * Shows a short toast near the top of the screen, 100 px down from the top edge, with 20 px
     * padding and a colour from the app's resources.
     */
    public void alert(String message) {
        Toast toast = Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        View view = toast.getView();
        view.setPadding(20, 20, 20, 20);
        view.setBackgroundColor(getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
        toast.show();
    }

    /**
     * Empty bodies that satisfy the Animation.AnimationListener interface this class declares. The
     * ObjectAnimators here do not report to these callbacks.
     */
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
     * Loads the first page and replaces the list contents. Parsed rows gather in the task's own
     * rows list off the UI thread, and are added to arr_transfer only in onPostExecute.
     */
    public class DownloadWalletStatements extends AsyncTask<String, Void, Void> {
        /**
         * 0 when the response held at least one TRANSACTIONINFO element, and 1 when it held none
         * or an exception was thrown. It decides between showing the list and showing the no-data
         * text.
         */
        int chk = 0;
        String data;
        String walletType = "", datefrom="", dateto="";
        ArrayList<Info_Transfer> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            lastdata = false;
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Get Wallet Statement.");
            mProgressDialog.setMessage("Loading more...");
            mProgressDialog.setIndeterminate(false);

            // The date fields are read here on the UI thread, because doInBackground must not
            // touch views.
            datefrom  = etFromDate.getText().toString().trim();
            dateto = etToDate.getText().toString().trim();

            lastdata = false;
            // Clearing the list and setting a fresh adapter empties the screen before the new page
            // arrives.
            arr_transfer.clear();

            myAdap = new MyAdapter(getActivity().getBaseContext());
            list_wallet_statement.setAdapter(myAdap);

            layout_recharge_processing.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(String... params) {
            try {
                // The placeholders are replaced in order. Username and password are URL-encoded,
                // and the offset is pageCount. The date is the two trimmed fields joined by a
                // colon, so both empty gives ":" and a from-date alone gives "yyyy-MM-dd:".
                String url = "http://reports-host.example/software/transactions/get_transfer_report/?username=#USER#&password=#PASS#&offset=#PAGE#&date=#DATE#"
                        .replace("#USER#", DatabaseHandler.urlEncoding(username))
                        .replace("#PASS#", DatabaseHandler.urlEncoding(password))
                        .replace("#PAGE#", "" + pageCount)
                        .replace("#DATE#", datefrom + ":" + dateto);

                data = InternetText.getText(url);

                if (data != "Check Internet Connection...") {
                    ArrayList<Info_Transfer> arr_status = new ArrayList<>();

                    XMLParser parser = new XMLParser();
                    String xml = data;
                    final Document doc = parser.getDomElement(xml);

                    NodeList nl;

                    // One Info_Transfer is built from each TRANSACTIONINFO element. The six child
                    // tags are copied as strings into the matching fields.
                    nl = doc.getElementsByTagName("TRANSACTIONINFO");
                    if (nl.getLength() > 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);

                            Info_Transfer infotrans = new Info_Transfer();
                            infotrans.LOGINUSER = parser.getValue(e, "LOGINUSER");
                            infotrans.OTHERUSER = parser.getValue(e, "OTHERUSER");
                            infotrans.TRTYPE = parser.getValue(e, "TRTYPE");
                            infotrans.AMOUNT = parser.getValue(e, "AMOUNT");
                            infotrans.STATUS = parser.getValue(e, "STATUS");
                            infotrans.INSERTEDTIME = parser.getValue(e, "INSERTEDTIME");

                            rows.add(infotrans);
                            Log.w("", "arr_transaction size==" + rows.size());
                        }
                        chk = 0;
                    }else {
                        chk = 1;
                    }
                }
            } catch (Exception e) {
                chk = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // The rows are added to arr_transfer here on the UI thread, because the adapter's
                // list view reads that list while it draws.
                arr_transfer.addAll(rows);
                myAdap.notifyDataSetChanged();
                // The wave animators are cancelled and the overlay is hidden once the first page
                // has finished, whether or not it held rows.
                if (waveOneAnimator != null && waveTwoAnimator != null && waveThreeAnimator != null) {
                    waveOneAnimator.cancel();
                    waveOneAnimator.removeAllListeners();
                    waveTwoAnimator.cancel();
                    waveTwoAnimator.removeAllListeners();
                    waveThreeAnimator.cancel();
                    waveThreeAnimator.removeAllListeners();
                }

                layout_recharge_processing.setVisibility(View.GONE);

                // On success a new adapter is set over the now filled list, and the scroll
                // listener is attached. Each successful load replaces the previous listener.
                if (chk == 0) {
                    Log.d("chk",""+chk);
                    myAdap = new MyAdapter(getActivity().getBaseContext());
                    list_wallet_statement.setAdapter(myAdap);
                    nodata_text.setVisibility(View.GONE);
                    mProgressDialog.dismiss();
                    list_wallet_statement.setVisibility(View.VISIBLE);

                    list_wallet_statement.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            // With threshold 1 and count 10, the load fires once
                            // getLastVisiblePosition() is 9 or more, that is, when the final row
                            // is visible. The overlay check stops a second load from starting
                            // while one is still running.
                            int threshold = 1;
                            int count = list_wallet_statement.getCount();
                            if (scrollState == SCROLL_STATE_IDLE && layout_recharge_processing.getVisibility() != View.VISIBLE) {
                                // The first branch needs more than 3 rows already shown. The chk
                                // tested here is this finished task's field, which is 0 in this
                                // branch. pageCount is raised before the lastdata test.
                                if (list_wallet_statement.getLastVisiblePosition() >= count - threshold && arr_transfer.size() > 3) {
                                    if (chk == 0) {
                                        pageCount++;
                                        if (!lastdata) {
                                            new LoadMoreDataTask().execute();
                                        }
                                    }
                                }
                                else if (list_wallet_statement.getLastVisiblePosition() >= count - threshold && etFromDate.getText().length() > 0) {
                                    // Second path: a short list can still page when a from-date is
                                    // set. It advances the offset on the same terms as the first
                                    // branch.
                                    pageCount++;
                                    if (!lastdata) {
                                        new LoadMoreDataTask().execute();
                                    }
                                }
                            }
                        }
                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem,
                                             int visibleItemCount, int totalItemCount) {
                        }
                    });
                }else {
                    // A page with no elements, or a failed fetch or parse, hides the list and
                    // shows the no-data text.
                    list_wallet_statement.setVisibility(View.GONE);
                    mProgressDialog.dismiss();
                    nodata_text.setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches the page at the current pageCount using the same URL and parsing as
     * DownloadWalletStatements. It appends to arr_transfer instead of clearing it.
     */
    private class LoadMoreDataTask extends AsyncTask<String, Void, Void> {

        int chk = 0;
        String data;
        String datefrom, dateto;
        ArrayList<Info_Transfer> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Get Wallet Statement.");
            mProgressDialog.setMessage("Loading more...");
            mProgressDialog.setIndeterminate(false);
            // The dates are read again at load time, so the filter on screen when scrolling is the
            // one applied to the next page.
            datefrom  = etFromDate.getText().toString().trim();
            dateto = etToDate.getText().toString().trim();

            layout_recharge_processing.setVisibility(View.VISIBLE);
        }

        protected Void doInBackground(String... params) {
            try {
                String url = "http://reports-host.example/software/transactions/get_transfer_report/?username=#USER#&password=#PASS#&offset=#PAGE#&date=#DATE#"
                        .replace("#USER#", DatabaseHandler.urlEncoding(username))
                        .replace("#PASS#", DatabaseHandler.urlEncoding(password))
                        .replace("#PAGE#", "" + pageCount)
                        .replace("#DATE#", datefrom + ":" + dateto);

                data = InternetText.getText(url);
                if (data != "Check Internet Connection...") {

                    ArrayList<Info_Transfer> arr_status = new ArrayList<>();

                    XMLParser parser = new XMLParser();
                    String xml = data;
                    final Document doc = parser.getDomElement(xml);

                    NodeList nl;

                    nl = doc.getElementsByTagName("TRANSACTIONINFO");

                    if (nl.getLength() > 0) {
                        for (int i = 0; i < nl.getLength(); i++) {
                            Element e = (Element) nl.item(i);

                            Info_Transfer infotrans = new Info_Transfer();
                            infotrans.LOGINUSER = parser.getValue(e, "LOGINUSER");
                            infotrans.OTHERUSER = parser.getValue(e, "OTHERUSER");
                            infotrans.TRTYPE = parser.getValue(e, "TRTYPE");
                            infotrans.AMOUNT = parser.getValue(e, "AMOUNT");
                            infotrans.STATUS = parser.getValue(e, "STATUS");
                            infotrans.INSERTEDTIME = parser.getValue(e, "INSERTEDTIME");

                            rows.add(infotrans);

                            Log.w("", "arr_transaction size==" + rows.size());
                        }
                        chk = 0;
                    }else {
                        // An empty page marks the end of the data, so the scroll listener stops
                        // starting new loads.
                        lastdata = true;
                        chk = 1;
                    }
                }
            } catch (Exception e) {
                chk = 1;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Adds to the rows already shown. An empty or failed page adds nothing and leaves
                // the list as it is.
                arr_transfer.addAll(rows);
                myAdap.notifyDataSetChanged();
                layout_recharge_processing.setVisibility(View.GONE);
                if (chk == 0) {
                    // Setting a new adapter scrolls the list back to the top. The last visible
                    // position is saved first and restored with setSelectionFromTop, so the user
                    // stays at the row they had reached.
                    int position = list_wallet_statement.getLastVisiblePosition();
                    myAdap = new MyAdapter(getActivity().getBaseContext());
                    list_wallet_statement.setAdapter(myAdap);
                    list_wallet_statement.setSelectionFromTop(position, 0);
                    mProgressDialog.dismiss();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Passes arr_transfer to ArrayAdapter as its data list, and getView reads rows from that same
     * list by position.
     */
    private class MyAdapter extends ArrayAdapter {

        public MyAdapter(Context context) {
            // The layout id passed to the base class is only used by its default views, because
            // getView below inflates its own rows.
            super(context, R.layout.custom_lv_transfer_report, arr_transfer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;

            // A recycled convertView is reused. Only a new row is inflated, with parent given for
            // layout params but not attached.
            if (row == null) {
                LayoutInflater inflater = getActivity().getLayoutInflater();
                row = inflater.inflate(R.layout.custom_lv_transfer_report, parent, false);
            }
            // Views are looked up again on every call and stored in the fragment's fields. Each
            // call overwrites them with the current row's views.
            tvSNo = (TextView) row.findViewById(R.id.tvSNo);
            credit_debit = (TextView) row.findViewById(R.id.credit_debit);
            tvOtherUser = (TextView) row.findViewById(R.id.tvOtherUser);
            tvReloadAmt = (TextView) row.findViewById(R.id.tvReloadAmt);
            tvOperator = (TextView) row.findViewById(R.id.tvOperator);
            tvUpdatedTime = (TextView) row.findViewById(R.id.tvUpdatedTime);
            tvStatus = (TextView) row.findViewById(R.id.tvStatus);

            // Serial numbers count from 1, so position 0 shows "1.".
            int sr_no = position + 1;
            tvSNo.setText(sr_no + ".");
            credit_debit.setText(arr_transfer.get(position).TRTYPE + "");
            tvOtherUser.setText(arr_transfer.get(position).OTHERUSER + "");

            tvReloadAmt.setText("Amount: " + arr_transfer.get(position).AMOUNT);
            tvStatus.setText(arr_transfer.get(position).STATUS + "");
            tvUpdatedTime.setText(arr_transfer.get(position).INSERTEDTIME + "");

            // A TRTYPE of exactly "Cr" gets one text colour and every other value gets the other.
            // equals is called on TRTYPE, so the value must not be null.
            if (arr_transfer.get(position).TRTYPE.equals("Cr")) {
                credit_debit.setTextColor(Color.parseColor("#e80000"));
            }
            else {
                credit_debit.setTextColor(Color.parseColor("#16e800"));
            }
            row.setPadding(0, 15, 0, 15);
            // Even and odd positions alternate between two background colours, which stripes the
            // rows.
            if (position % 2 == 0)
                row.setBackgroundColor(Color.parseColor("#f0eeee"));
            else
                row.setBackgroundColor(Color.parseColor("#ffffff"));
            return row;
        }
    }
    @Override
    public void onDestroy() {
        // Resets the shared static offset so the next instance of this fragment starts from the
        // first page.
        pageCount = 0;
        super.onDestroy();
    }

}
