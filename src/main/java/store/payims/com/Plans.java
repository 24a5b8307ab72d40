/*
 * Fetches recharge plans for the operator and circle chosen on earlier screens and groups them
 * into pages by recharge type. GetPlanData builds the request from MainActivity's static optype,
 * Operator_id and Circle_id. It parses the JSON on a background thread into plansByType. Back on
 * the UI thread it hides the loader and either fills the ViewPager and TabLayout or shows the
 * server's message. waveAnimation(true) in onPreExecute and waveAnimation(false) in onPostExecute
 * bracket each request.
 */
package store.payims.com;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.payims.com.database.DatabaseHandler;
import store.payims.com.info.Info_plans_data;

/**
 * Loads the plans for the chosen operator and circle, then shows one tab per recharge type. An
 * error line and an alert appear when the server reports failure.
 */
public class Plans extends AppCompatActivity {
    DatabaseHandler db;
    /**
     * Written only in doInBackground and read only in onPostExecute, which runs after it finishes;
     * keys are recharge_type values and each list keeps response order, but tab order follows
     * HashMap iteration, not the response.
     */
    HashMap<String, ArrayList<Info_plans_data>> plansByType= new HashMap<String, ArrayList<Info_plans_data>>();
    LinearLayout layout_recharge_processing, layout_main;
    TextView error;
    private TextView hangoutTvOne , hangoutTvTwo, hangoutTvThree;
    private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;
    private final Random mRandom = new Random();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        db=new DatabaseHandler(this);
        hangoutTvOne = (TextView) findViewById(R.id.hangoutTvOne);
        hangoutTvTwo = (TextView) findViewById(R.id.hangoutTvTwo);
        hangoutTvThree = (TextView) findViewById(R.id.hangoutTvThree);
        layout_recharge_processing=(LinearLayout) findViewById(R.id.layout_recharge_processing);
        layout_main=(LinearLayout) findViewById(R.id.layout_main);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        error=(TextView) findViewById(R.id.error);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Started once per creation, so an activity recreated by a configuration change sends a
        // fresh request.
        new GetPlanData().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
        }
        return true;
    }

    // Starts or stops the bouncing three-dot loading indicator, each dot delayed a little more
    public void waveAnimation(boolean chk) {
        if (chk) {
            // Each dot rises 40 pixels and falls back, 300 ms per leg, repeating without end; only
            // the start delays of 0, 100 and 200 ms differ, which staggers the dots into a wave.
            PropertyValuesHolder pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
            PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvOne, pvhTranslateX, pvhTranslateY);
            waveOneAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveOneAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveOneAnimator.setDuration(300);
            waveOneAnimator.start();
            pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
            pvhTranslateX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvTwo, pvhTranslateX, pvhTranslateY);
            waveTwoAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveTwoAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveTwoAnimator.setDuration(300);
            waveTwoAnimator.setStartDelay(100);
            waveTwoAnimator.start();
            pvhTranslateY = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -40);
            pvhTranslateX = PropertyValuesHolder.ofFloat(View.TRANSLATION_X, 0);
            waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(hangoutTvThree, pvhTranslateX, pvhTranslateY);
            waveThreeAnimator.setRepeatCount(ValueAnimator.INFINITE);
            waveThreeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            waveThreeAnimator.setDuration(300);
            waveThreeAnimator.setStartDelay(200);
            waveThreeAnimator.start();
        } else {
            // Stopping before any start does nothing because the animators are still null;
            // removing listeners keeps the ended animators from calling back later.
            if (waveOneAnimator != null && waveTwoAnimator != null && waveThreeAnimator != null) {
                waveOneAnimator.end();
                waveOneAnimator.removeAllListeners();
                waveTwoAnimator.end();
                waveTwoAnimator.removeAllListeners();
                waveThreeAnimator.end();
                waveThreeAnimator.removeAllListeners();
            }
        }
    }
    class ViewPagerAdapter extends FragmentPagerAdapter {

        /**
         * Both lists are appended together by addFrag, so a page and its title always share an
         * index.
         */
        private final List<Fragment> mFragmentList = new ArrayList<Fragment>();
        private final List<String> mFragmentTitleList = new ArrayList<String>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    public class GetPlanData extends AsyncTask<Void, String, Void> {
        String s1;
        /**
         * Starts true and becomes false only on a server-reported failure; a null response or a
         * JSON error leaves it true, so the pager is built from whatever plans were parsed,
         * possibly none.
         */
        boolean chk=true;
        String optype;
        String number;
        String circle_name;
        String msg;

        @Override
        protected void onPreExecute() {
            layout_recharge_processing.setVisibility(View.VISIBLE);
            layout_main.setVisibility(View.GONE);
            waveAnimation(true);
            // Service type "0" is queried as "1"
            if(MainActivity.optype.equals("0")){
                optype="1";
            }else{
                optype=MainActivity.optype;
            }
        }
        @Override
        protected Void doInBackground(Void... arg0) {
            ConnectionBuilder con = new ConnectionBuilder();
            // Operator_id and Circle_id must already be set by the earlier screens; placeholders
            // are filled by plain string replacement.
            s1 = con.methodGet("http://recharge-portal.example/software/operators/android_view_plans?serviceid=#OPTYPE#&opid=#OPID#&circleid=#CID#".replace("#OPTYPE#",optype).replace("#OPID#",MainActivity.Operator_id).replace("#CID#",MainActivity.Circle_id));
            System.out.println("Response "+s1);
            if(s1!=null) {
                try {
                    // Only the first element of the top-level array is read. Success needs
                    // RESPONSE to equal the string "true" and RESPONSE_MSG to be an object without
                    // an error key. If RESPONSE is "true" but RESPONSE_MSG is not an object,
                    // getJSONObject throws, and the catch leaves chk true.
                    JSONObject jsonObj = new JSONArray(s1).getJSONObject(0);
                    if (jsonObj.getString("RESPONSE").equals("true") && !jsonObj.getJSONObject("RESPONSE_MSG").has("error")){
                        chk=true;
                        JSONObject temp;
                        JSONArray responce=jsonObj.getJSONObject("RESPONSE_MSG").getJSONArray("data");
                        // Group the plans by recharge type; each type becomes a tab
                        for (int i = 0; i < responce.length(); i++) {
                            temp = responce.getJSONObject(i);
                            Info_plans_data temp_list=new Info_plans_data();
                            temp_list.setRecharge_amount(temp.getString("recharge_amount"));
                            // Talktime alone is optional: a missing key becomes "N/A", while any
                            // other missing field throws to the outer catch, keeping the plans
                            // already grouped.
                            try {
                                temp_list.setRecharge_talktime(temp.getString("recharge_talktime"));
                            }catch (Exception e){
                                temp_list.setRecharge_talktime("N/A");
                            }
                            temp_list.setRecharge_validity(temp.getString("recharge_validity"));
                            temp_list.setRecharge_shortdesc(temp.getString("recharge_short_desc"));
                            temp_list.setRecharge_longdesc(temp.getString("recharge_long_desc"));
                            temp_list.setRecharge_type(temp.getString("recharge_type"));
                            // For plans with types A, B, A in that order, the map ends with A
                            // holding the first and third plans and B holding the second.
                            if(plansByType.containsKey(temp.getString("recharge_type"))){
                                plansByType.get(temp.getString("recharge_type")).add(temp_list);
                            }else{
                                ArrayList<Info_plans_data> plans_list = new ArrayList<Info_plans_data>();
                                plans_list.add(temp_list);
                                plansByType.put(temp.getString("recharge_type"),plans_list);
                            }

                        }
                    } else {
                        // optJSONObject gives null when RESPONSE_MSG is plain text, so that text
                        // becomes the message; an object with an error key yields its error text.
                        if (jsonObj.optJSONObject("RESPONSE_MSG") != null && jsonObj.getJSONObject("RESPONSE_MSG").has("error")) {
                            msg = jsonObj.getJSONObject("RESPONSE_MSG").getString("error");
                        }else{
                            msg = jsonObj.getString("RESPONSE_MSG");
                        }
                        chk=false;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;}

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread after doInBackground returns, so plansByType and chk are final
            // here.
            layout_recharge_processing.setVisibility(View.GONE);
            layout_main.setVisibility(View.VISIBLE);
            waveAnimation(false);
            if(chk){
                ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                for (Map.Entry<String, ArrayList<Info_plans_data>> map : plansByType.entrySet()) {

                    // One FragmentPlansDetails page per recharge type, titled with the type name.
                    adapter.addFrag(new FragmentPlansDetails(map.getValue()), map.getKey());
                }
                viewPager.setAdapter(adapter);
                // Tab labels come from the adapter's getPageTitle.
                tabLayout.setupWithViewPager(viewPager);
            }else{
                error.setVisibility(View.VISIBLE);
                // msg is set only on the failure branch, which is the only path that makes chk
                // false.
                error.setText(msg.toUpperCase());
                db.alert(msg);
            }

        }
    }

}
