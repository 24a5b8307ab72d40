/*
 * Shows a transaction summary fetched over HTTP as XML. Creating the view starts a background
 * task, which requests the summary only when a stored username exists and the stored mode is "2".
 * While the request runs, a processing panel with three bouncing text views is shown. On a usable
 * response the bouncing stops, the success, fail and pending totals fill three text views and a
 * circle graph, and each DebitNote and Transfer element becomes a row in its own list. Otherwise a
 * toast shows the result text; the graph reads tran_summary, so it is built only after
 * onPostExecute fills that list.
 */
package store.payims.com;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Fragment;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import store.payims.com.circle_graph.animation.GraphAnimation;
import store.payims.com.circle_graph.graphview.CircleGraphView;
import store.payims.com.circle_graph.vo.GraphNameBox;
import store.payims.com.circle_graph.vo.circlegraph.CircleGraph;
import store.payims.com.circle_graph.vo.circlegraph.CircleGraphVO;
import store.payims.com.database.DatabaseHandler;

public class SummaryCircleGraphActivity extends Fragment {

    /**
     * Receives the CircleGraphView from setCircleGraph; each call adds one more view here.
     */
    private ViewGroup layoutGraphView;
    ViewGroup rootView;
    private ViewGroup layoutGraphView1;
    private ViewGroup layoutGraphView2;
    private ViewGroup layoutGraphView3;
    TextView tvSuccess,tvfail,tvpending;
    /**
     * Rows of [label, amount text]. The list is created anew in onPostExecute and read by
     * makeLineGraphAllSetting, and it stays null until a response has been parsed.
     */
    List<List<String>> tran_summary;
    DatabaseHandler db;
    /**
     * Slice colours picked by row index: row i of tran_summary takes colorarr[i], so six rows at
     * most can be coloured.
     */
    String colorarr[] = {"#49cc33","#3366CC","#DC3912","#FF9900","#d931cf","#07eef6"};
    LinearLayout layout_recharge_processing,layout_transfer_note,layout_debite_note;

    private TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree;
    /**
     * Created in waveAnimation and cancelled in onPostExecute once the request ends.
     */
    private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_summary_graph, container, false);
        // Must be set before UploadData starts, because doInBackground reads the user details and
        // the mode from it.
        db = new DatabaseHandler(getActivity());
        layoutGraphView = (ViewGroup) rootView.findViewById(R.id.layoutGraphView);

        tvSuccess=(TextView)rootView.findViewById(R.id.tvSuccess);
        tvfail=(TextView)rootView.findViewById(R.id.tvfail);
        tvpending=(TextView)rootView.findViewById(R.id.tvpending);
        layout_transfer_note=(LinearLayout)rootView.findViewById(R.id.layout_transfer_note);
        layout_debite_note=(LinearLayout)rootView.findViewById(R.id.layout_debite_note);

        // The UploadData constructor runs here on the UI thread, so it can look up views and start
        // the bounce animation before execute moves the request to a worker thread. The views
        // found above must already be assigned, since onPostExecute fills them.
        new UploadData().execute();

        return rootView;
    }



    /**
     * Builds the graph settings from tran_summary and appends a new graph view to layoutGraphView.
     */
    private void setCircleGraph() {
        CircleGraphVO circleGraphVO = makeLineGraphAllSetting();

        CircleGraphView circleGraphView = new CircleGraphView(getActivity(), circleGraphVO);
        layoutGraphView.addView(circleGraphView);
    }


    /**
     * Makes one slice per summary row. For example, the row ["Success", "1,250"] becomes the text
     * "1250", then the value 1250.0f, drawn in #49cc33.
     */
    private CircleGraphVO makeLineGraphAllSetting() {
        int marginTop = 10;
        int marginBottom = 10;
        int marginLeft = 10;
        int marginRight = 10;
        int nameboxMarginTop = 10;
        int nameboxMarginRight = 100;
        int circleRadius = 70;

        List<CircleGraph> arrGraph = new ArrayList<CircleGraph>();

        // One slice per summary row: label and amount with thousands separators stripped
        for(int i=0;i<tran_summary.size();i++){
            // Float.valueOf throws on text that is not a number. Because this runs inside
            // onPostExecute's try block, that exception ends in its catch, which hides the panel
            // and shows the toast.
            String val=tran_summary.get(i).get(1).replace(",","");
            arrGraph.add(new CircleGraph(tran_summary.get(i).get(0), Color.parseColor(colorarr[i]), Float.valueOf(val)));
        }



        CircleGraphVO graphVO = new CircleGraphVO(marginBottom, marginTop, marginLeft, marginRight, nameboxMarginTop, nameboxMarginRight, circleRadius, arrGraph);
        graphVO.setLineColor(Color.WHITE);
        graphVO.setTextColor(Color.WHITE);
        graphVO.setTextSize(20);
        graphVO.setCenterX(-20);
        graphVO.setCenterY(0);
        graphVO.setAnimation(new GraphAnimation(1, 2000));

        GraphNameBox graphNameBox = new GraphNameBox();
        graphNameBox.setNameboxMarginTop(10);
        graphNameBox.setNameboxMarginRight(10);
        graphVO.setGraphNameBox(graphNameBox);
        return graphVO;
    }


    /**
     * Fetches the summary off the UI thread and then renders it. The constructor runs on the
     * caller's thread, doInBackground on a worker thread, and onPostExecute back on the UI thread;
     * chk carries the outcome between the last two.
     */
    private class UploadData extends AsyncTask<String, Void, String> {
        String data, url, type = "Summary";
        /**
         * Set to 1 only when a response other than the connection-failure message came back;
         * onPostExecute branches on it.
         */
        int chk = 0;
        public UploadData() {
            layout_recharge_processing = (LinearLayout) rootView.findViewById(R.id.layout_recharge_processing);
            layout_recharge_processing.setVisibility(View.VISIBLE);
            hangoutTvOne = (TextView) rootView.findViewById(R.id.hangoutTvOne);
            hangoutTvTwo = (TextView) rootView.findViewById(R.id.hangoutTvTwo);
            hangoutTvThree = (TextView) rootView.findViewById(R.id.hangoutTvThree);
            waveAnimation();
        }

        @Override
        protected String doInBackground(String... params) {
            // The user details array holds the username at index 3 and the password at index 4.
            String username = db.getUserDetails()[3];
            String pass = db.getUserDetails()[4];
            // When this condition fails, no request is made: data is returned unset and chk stays
            // 0, so onPostExecute takes its failure branch.
            if (!username.equals("") && db.getMode().equals("2")) {
                url = "http://shop.example/software/transactions/get_summery_transactions/?username=#USER#";

                url = url.replace("#USER#", username);

                data = InternetText.getText(url);
                Log.d("data", data);
                // InternetText.getText returns this fixed text when the connection fails. The
                // literal is on the left of equals, so a null response does not throw here.
                if ("Check Internet Connection...".equals(data)) {
                    // This rewritten text is what the failure branch shows in the toast.
                    data = type + ": Check Internet Connection or Set sms mode...";
                    chk=0;
                } else {
                    chk = 1;
                }
            }

            return data;
        }

        protected void onPreExecute(String result) {
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                if (chk == 1) {

                    // The animators repeat forever, so they must be cancelled explicitly. Removing
                    // the listeners afterwards detaches any callbacks from the stopped animators.
                    if(waveOneAnimator !=null && waveTwoAnimator!=null && waveThreeAnimator!=null){
                        waveOneAnimator.cancel();
                        waveOneAnimator.removeAllListeners();

                        waveTwoAnimator.cancel();
                        waveTwoAnimator.removeAllListeners();

                        waveThreeAnimator.cancel();
                        waveThreeAnimator.removeAllListeners();
                    }


                    XMLParser xmlParser = new XMLParser();
                    String xml = result;
                    Document doc = xmlParser.getDomElement(xml);
                    NodeList nl = doc.getElementsByTagName("XMLDATA");
                    tran_summary=new ArrayList<>();
                    Log.d("", "" + nl.getLength());
                    Element e = (Element) nl.item(0);
                    final String success = xmlParser.getValue(e, "TotalSuccess");
                    final String fail = xmlParser.getValue(e, "TotalFail");
                    final String pending = xmlParser.getValue(e, "TotalPending");

                    nl = doc.getElementsByTagName("DebitNote");
                    Log.d("", "" + nl.getLength());

                    // Each DebitNote element becomes an inflated row appended after the existing
                    // ones. A Type of "D" shows "Dr" and any other value shows "Cr".
                    for(int i=0;i<nl.getLength();i++) {

                       // Inflating with attachToRoot false takes layout params from the parent,
                       // but the row is added only by the addView call below.
                       final ViewGroup child= (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.row_debit_notes,layout_debite_note,false);
                        Element e1 = (Element) nl.item(i);
                        String type   = xmlParser.getValue(e1, "Type");
                        String amount = xmlParser.getValue(e1, "Amount");
                        String rows = xmlParser.getValue(e1, "Rows");
                        TextView debittype=(TextView)child.findViewById(R.id.type);
                        TextView debitamount=(TextView)child.findViewById(R.id.amount);

                        debittype.setText(type.equals("D")?"Dr":"Cr");
                        debitamount.setText(amount);
                        layout_debite_note.addView(child,layout_debite_note.getChildCount());
                    }
                    nl = doc.getElementsByTagName("Transfer");
                    Log.d("", "" + nl.getLength());

                    // Transfer elements are turned into rows the same way as debit notes, but they
                    // go into layout_transfer_note.
                    for(int i=0;i<nl.getLength();i++) {

                       final ViewGroup child= (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.row_transfer_note,layout_transfer_note,false);
                        Element e1 = (Element) nl.item(i);
                        String type   = xmlParser.getValue(e1, "Type");
                        String amount = xmlParser.getValue(e1, "Amount");
                        String rows   = xmlParser.getValue(e1, "Rows");
                        TextView debittype=(TextView)child.findViewById(R.id.type);
                        TextView debitamount=(TextView)child.findViewById(R.id.amount);

                        debittype.setText(type.equals("D")?"Dr":"Cr");
                        debitamount.setText(amount);
                        layout_transfer_note.addView(child,layout_transfer_note.getChildCount());
                    }


                    // The order of these rows fixes the slice colours: Success takes colorarr[0],
                    // Fail colorarr[1] and Pending colorarr[2]. Each row is an anonymous ArrayList
                    // filled in its instance initializer.
                    tran_summary.add(new ArrayList<String>(){{add("Success");add(success);}});
                    tran_summary.add(new ArrayList<String>(){{add("Fail");add(fail);}});
                    tran_summary.add(new ArrayList<String>(){{add("Pending");add(pending);}});

                    tvSuccess.setText(success);
                    tvfail.setText(fail);
                    tvpending.setText(pending);


                    // This call must follow the three adds above, since makeLineGraphAllSetting
                    // iterates tran_summary.
                    setCircleGraph();


                } else {
                    // These cancels have no null check; they rely on the constructor having
                    // started all three animators through waveAnimation.
                    waveOneAnimator.cancel();
                    waveTwoAnimator.cancel();
                    waveThreeAnimator.cancel();
                    alert(result);
                }

                // The processing panel is hidden on both the success and the failure path.
                layout_recharge_processing.setVisibility(View.GONE);

            } catch (Exception e) {
                layout_recharge_processing.setVisibility(View.GONE);
                // Any exception during parsing or rendering lands here. The toast is shown only
                // while the fragment still has an activity, because alert needs it for the Toast
                // and for getResources.
                if (getActivity() != null) alert(result);
            }

        }
    }


    /**
     * Bounces the three dots as a wave. Each animator moves its text view from its current
     * translation to 40 px up and back, using REVERSE with infinite repeats and 300 ms per half
     * cycle. X is held at 0, and start delays of 0, 100 and 200 ms put the three out of step.
     */
    public void waveAnimation() {


         /* Translation animation */
        PropertyValuesHolder tvOneTranslationY = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40f);
        PropertyValuesHolder tvOneTranslationX = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0f);

        waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne, tvOneTranslationX, tvOneTranslationY);
        waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveOneAnimator.setDuration(300);
        waveOneAnimator.start();

        PropertyValuesHolder tvTwoTranslationY = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        PropertyValuesHolder tvTwoTranslationX = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo, tvTwoTranslationX, tvTwoTranslationY);
        waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveTwoAnimator.setDuration(300);
        waveTwoAnimator.setStartDelay(100);
        waveTwoAnimator.start();

        PropertyValuesHolder tvThreeTranslationY = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_Y, -40);
        PropertyValuesHolder tvThreeTranslationX = PropertyValuesHolder.ofFloat(TextView.TRANSLATION_X, 0);
        waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree, tvThreeTranslationX, tvThreeTranslationY);
        waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
        waveThreeAnimator.setDuration(300);
        waveThreeAnimator.setStartDelay(200);
        waveThreeAnimator.start();
    }

    /**
     * Shows msg as a short toast at the top centre, 100 px down, with 20 px padding and a
     * background colour taken from resources.
     */
    public void alert(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        View view = toast.getView();
        view.setPadding(20, 20, 20, 20);
        view.setBackgroundColor(getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
        toast.show();
    }

}
