/*
 * Shows the recharge details handed over by the previous screen as key/value rows, with the
 * operator's logo (or a coloured code badge) and names read from static fields on MainActivity. On
 * submit it fills a stored request template from those values and runs UploadData in the
 * background. UploadData sends the request over HTTP or by SMS, then shows either the result panel
 * or the form again with an alert. The form depends on the shared fields data1, addInfo and url
 * being filled in onCreate, and url being set in the submit click, before UploadData runs.
 */
package store.payims.com;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import store.payims.com.database.DatabaseHandler;

@SuppressLint("NewApi")
public class RechargeConfirmation extends AppCompatActivity implements Animation.AnimationListener
{
    private Button btn_proceed_cancel, btn_recharge_continue,btn_recharge_submit;
    private DatabaseHandler db;
    private LinearLayout extra,layout_recharge_processing;
    /**
     * url first holds the filled recharge template; doInBackground may replace it with the wrapped
     * HTTP request.
     */
    private String url,Operator_name,Operator_code;
    HashMap<String, String> map;
    /**
     * Values in map order: index 0 fills #MOBILE# and index 1 fills #AMOUNT#, so the map needs at
     * least two entries before submit.
     */
    List<String> data1= new ArrayList<>() ;
    /**
     * Values from the third entry onward, joined with '~'.
     */
    private String addInfo ="";
    public ScrollView scroll_containt,scroll_containt2;

    private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;
    private TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree, result;
    Animation animSlideDown, animSlideUp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_recharge);
        db=new DatabaseHandler(this);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Confirm Recharge");

        extra = (LinearLayout) findViewById(R.id.extra);
        Operator_name=MainActivity.Operator_name;
        // The operator code is looked up in the database by the name that MainActivity holds.
        Operator_code=db.getCode(""+ Operator_name);

        animSlideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
        animSlideUp.setAnimationListener(this);

        animSlideDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
        animSlideDown.setAnimationListener(this);

        hangoutTvOne = (TextView) findViewById(R.id.hangoutTvOne);
        hangoutTvTwo = (TextView) findViewById(R.id.hangoutTvTwo);
        hangoutTvThree = (TextView) findViewById(R.id.hangoutTvThree);

        if(getIntent().getExtras()!= null) {
            // a Parcel gives the map back as a HashMap in hash order; "keys" keeps the entry order
            HashMap<String, String> sent = (HashMap<String, String>)getIntent().getSerializableExtra("map");
            map = new LinkedHashMap<>();
            // A key listed twice keeps its first position in the LinkedHashMap, so it makes only
            // one row.
            for (String k : getIntent().getStringArrayListExtra("keys")) map.put(k, sent.get(k));
        }
        // i counts entries so that the first two, mobile and amount, stay out of addInfo; values
        // 9876, 100, A, B give "A~B~", which is trimmed below to "A~B".
        int i = 0;
        for (Map.Entry<String,String> key : map.entrySet()) {
            ViewGroup row = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.row_recharge_confirm, extra, false);
            TextView key1 = (TextView) row.findViewById(R.id.key);
            TextView value = (TextView) row.findViewById(R.id.value);
            key1.setText(key.getKey());
            value.setText(key.getValue());
            data1.add(key.getValue());
            // Adding at the current child count appends the row, so rows follow the key order.
            extra.addView(row, extra.getChildCount());
            // entries after the first two are extra parameters joined with '~'
            if(i>1) {
                addInfo+=key.getValue()+"~";
            }
            i++;
        }
        // This drops the trailing '~'. With two or fewer entries addInfo stays empty and
        // #EXTRA_PARAMS_INFO# is replaced by nothing.
        if(addInfo.length()>0) {
            addInfo=addInfo.substring(0,addInfo.length()-1);
        }


        ImageView img_logo_recharge=(ImageView)findViewById(R.id.img_operator);
        TextView txt_view_code=(TextView)findViewById(R.id.myImageViewText);
        TextView lbl_op_type=(TextView)findViewById(R.id.lbl_op_type);
        TextView lbl_circle_name=(TextView)findViewById(R.id.lbl_circle_name);
        TextView lbl_start_recharge=(TextView)findViewById(R.id.lbl_start_recharge);
        result=(TextView)findViewById(R.id.result);
        //here set operator logo
        if(db.getOpLogo(""+ Operator_name).equals("N/A") || db.getOpLogo(""+ Operator_name).equals("")){
            txt_view_code.setVisibility(View.VISIBLE);
            img_logo_recharge.setVisibility(View.GONE);
            txt_view_code.setText(db.getCode(Operator_name));
            //here employed code for the dynamic color generate
            txt_view_code.setBackgroundResource(R.drawable.shape);
            GradientDrawable gd = (GradientDrawable) txt_view_code.getBackground().getCurrent();
            gd.setColor(Color.parseColor(getRandomList()));
            // The eight values are x/y radius pairs for the four corners, 10 px each.
            gd.setCornerRadii(new float[]{10,10,10,10,10,10,10,10});


        }else{
            txt_view_code.setVisibility(View.GONE);
            img_logo_recharge.setVisibility(View.VISIBLE);
            Log.d("urlImg", db.getOpLogo(""+ Operator_name));
            Picasso.with(this).load(db.getOpLogo(""+ Operator_name)).fit().into(img_logo_recharge);
        }
        lbl_op_type.setText(MainActivity.optypename);
        lbl_circle_name.setText(MainActivity.Circle_name);
        lbl_start_recharge.setText(MainActivity.Operator_name);


        btn_proceed_cancel=(Button)findViewById(R.id.btn_proceed_cancel);
        btn_proceed_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
               finish();
            }
        });


        btn_recharge_submit=(Button)findViewById(R.id.btn_recharge_submit);
        btn_recharge_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The form slides away while the request runs; onPostExecute brings it back unless
                // the reply is shown.
                scroll_containt.startAnimation(animSlideUp);
                scroll_containt.setVisibility(View.GONE);
                // The template placeholders are replaced one by one; the circle is always sent as
                // "0".
                url =db.getWeb(DatabaseHandler.RECHARGE).replace("#OPCODE#", Operator_code).replace("#MOBILE#",""+data1.get(0)).replace("#AMOUNT#",""+data1.get(1)).replace("#OPCIRCLE#","0").replace("#EXTRA_PARAMS_INFO#",addInfo);

                new UploadData().execute();

            }
        });

        btn_recharge_continue=(Button)findViewById(R.id.btn_recharge_continue);
        btn_recharge_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent nextActivity = new Intent(RechargeConfirmation.this, MainActivity.class);
                // Returns to MainActivity with flags that clear activities above it, then closes
                // this screen.
                nextActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(nextActivity);
                finish();
            }
        });
        // These panels are looked up after the listeners are set, which works because clicks can
        // only arrive after onCreate returns.
        layout_recharge_processing=(LinearLayout)findViewById(R.id.layout_recharge_processing);
        scroll_containt=(ScrollView)findViewById(R.id.scroll_containt);
        scroll_containt2=(ScrollView)findViewById(R.id.scroll_containt2);

    }


    /**
     * Picks one of six preset colour strings uniformly; the result goes straight to
     * Color.parseColor.
     */
    public String getRandomList(){
        Random r = new Random();
        String[] color = {"#71cafd","#fd71d4","#fd7171", "#effda2", "#fddea2", "#a2fdac"};
        int ti=r.nextInt(color.length);
        return color[ti];
    }


    private class UploadData extends AsyncTask<String, Void, String>
    {

        /**
         * chk 1 means the reply panel is shown; chk 0 means the form comes back and the message is
         * shown through db.alert.
         */
        String data;int chk=0;
        Context context;

        UploadData() {

        }
        @Override
        protected void onPreExecute() {
           // The bouncing dots and processing layout are shown before the background work starts.
           waveAnimation(true);
            layout_recharge_processing.setVisibility(View.VISIBLE);
        }


        @Override
        protected String doInBackground(String... params) {
            String[] userDetail = db.getUserDetails();
            // If a username (index 3) is stored and mode is "2", the request is URL-encoded into
            // an HTTP call to web entry "5" with the stored credentials. Otherwise it is sent by
            // SMS to the number from getVmn.
            if (!userDetail[3].equals("")&& db.getMode().equals("2") ) {

                url= db.getWeb("5")+"?username="+db.urlEncoding(userDetail[3])+"&password="+db.urlEncoding(userDetail[4])+"&ace_sender="+userDetail[6]+"&mode=GPRS&ace_msg="+db.urlEncoding(url);
                data=InternetText.getText(url);
                // When the reply equals the connection-failure text, it is swapped for a hint to
                // use SMS mode and chk stays 0.
                if(data=="Check Internet Connection...") {

                    data="Check Internet Connection or Set sms mode...";
                    chk=0;
                }
                else {
                    chk=1;
                }
                Log.d("data",data);

            }
            else {
                // replaceAll removes every "MTU " in the request before it is sent, e.g. "MTU 98
                // 10" becomes "98 10".
                Log.i("", "check url in case of msg==" + db.getVmn() + "----" + url.replaceAll("MTU ", ""));
                DatabaseHandler.sendSMS(db.getVmn(),url.replaceAll("MTU ", ""));
                Log.d("chk",url.replaceAll("MTU ", ""));
                chk=0;
                // SMS gets no reply, so a fixed message is returned and chk 0 sends the user back
                // to the form.
                data =": successfull...";
            }
            return data;
        }

        @Override

        protected void onPostExecute(final String data) {
            try {
                waveAnimation(false);
                layout_recharge_processing.setVisibility(View.GONE);
                // Even an HTTP reply counts as failed unless it contains "Successful"
                // (case-sensitive).
                if(!data.contains("Successful")) {
                    chk=0;
                }
                if (chk == 1) {
                    scroll_containt2.startAnimation(animSlideDown);
                    scroll_containt2.setVisibility(View.VISIBLE);
                    result.setText(data);
                    scroll_containt.setVisibility(View.GONE);
                } else {
                    scroll_containt.startAnimation(animSlideDown);
                    scroll_containt.setVisibility(View.VISIBLE);
                    db.alert(data);
                }
            } catch (Exception exception) {
            }
        }

    }
    /**
     * true starts three endless animators that move each dot 40 px up and back in 300 ms, started
     * 0, 100 and 200 ms apart to make a wave. false ends them.
     */
    public void waveAnimation(boolean chk){
        if(chk){
            waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne,PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40));
            waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveOneAnimator.setDuration(300L);
            waveOneAnimator.start();

            waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo,PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40));
            waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveTwoAnimator.setDuration(300L);
            waveTwoAnimator.setStartDelay(100L);
            waveTwoAnimator.start();

            waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree,PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0), PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40));
            waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveThreeAnimator.setDuration(300L);
            waveThreeAnimator.setStartDelay(200L);
            waveThreeAnimator.start();
        }else{
            // The check keeps a stop request that comes before any start from touching null
            // animators.
            if (waveOneAnimator != null && waveTwoAnimator != null
                    && waveThreeAnimator != null) {
                waveOneAnimator.end();
                waveOneAnimator.removeAllListeners();

                waveTwoAnimator.end();
                waveTwoAnimator.removeAllListeners();

                waveThreeAnimator.end();
                waveThreeAnimator.removeAllListeners();
            }
        }

    }

    /**
     * The three listener callbacks are empty; the listener is attached to both slide animations in
     * onCreate.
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
}
