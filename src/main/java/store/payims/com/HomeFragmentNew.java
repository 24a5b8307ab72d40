/*
 * Builds the home screen: a grid of operator types loaded from the local database, with an
 * automatic image slider. Each grid label is the type's op_val with its first letter upper-cased
 * and the rest lower-cased, and each icon is chosen by op_id. Tapping op_id 0 or 1 stores the type
 * in MainActivity's static optype and optypename and opens NewRechargeActivity. Any other id
 * stores the same fields and swaps a MainActivity1Fragment into frame_container. init sets up a
 * three-image ViewPager with a page indicator and a Timer that moves to the next page every 5 s
 * until onDestroyView cancels it.
 */
package store.payims.com;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import store.payims.com.database.DatabaseHandler;
import store.payims.com.info.Info_op_type;

public class HomeFragmentNew extends Fragment {

    View rootView;
    GridView category;
    String url;
    ArrayList<Info_op_type> oo;
    DatabaseHandler db;
    Vibrator vib;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_home_main, container, false);
        vib = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        db = new DatabaseHandler(getActivity());
        // Loaded once per view creation. Grid positions index straight into oo, so its order must
        // match the order in which labels are added to the adapter below.
        oo = new ArrayList<Info_op_type>(db.getOptypearr());
        category = (GridView) rootView.findViewById(R.id.category);

        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.grid_item_anim);

        // Each cell starts its animation 0.2 of the animation's duration after the cell before it,
        // by column and by row.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(animation, .2f, .2f);
        category.setLayoutAnimation(controller);


        // getView below inflates row_home_main itself, so ArrayAdapter's own resource-based
        // inflation is not used for the grid cells.
        AdapTest firs = new AdapTest(getActivity(), R.id.category);
        category.setAdapter(firs);

        for (int i = 0; i < oo.size(); i++) {
            // Example: op_val "mOBILE" becomes "M" + "obile" = "Mobile". An empty op_val would
            // make charAt(0) throw, so each value needs at least one character.
            firs.add(String.valueOf(oo.get(i).op_val.charAt(0)).toUpperCase() + oo.get(i).op_val.substring(1, oo.get(i).op_val.length()).toLowerCase());
        }


        category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Vibrates for 150 ms, then reads oo at the tapped position, which lines up with
                // the grid because labels were added in oo's order.
                vib.vibrate(150);
                // Ids 0 and 1 open NewRechargeActivity and pass op_val as its "title" extra.
                if (oo.get(position).op_id == 0 || oo.get(position).op_id == 1) {

                    Intent intent = new Intent(getActivity(), NewRechargeActivity.class);
                    MainActivity.optype = String.valueOf(oo.get(position).op_id);
                    MainActivity.optypename = oo.get(position).op_val;
                    intent.putExtra("title", oo.get(position).op_val);
                    startActivity(intent);

                } else {

                    // The arguments Bundle is empty. This branch hands over only the "home"
                    // constructor argument and the two static MainActivity fields set next.
                    Fragment fragment = new MainActivity1Fragment("home");
                    Bundle bu = new Bundle();
                    fragment.setArguments(bu);

                    MainActivity.optype = String.valueOf(oo.get(position).op_id);
                    MainActivity.optypename = oo.get(position).op_val;

                    vib.vibrate(150);

                    // replace removes whatever fragment is in frame_container, and with no
                    // addToBackStack the fragment manager has no entry for returning here on Back.
                    getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

                }
            }
        });


        init();
        return rootView;
    }

    /**
     * Keeps its own groups list beside ArrayAdapter's internal one. add writes to both, while
     * getCount and getItem read only groups.
     */
    public class AdapTest extends ArrayAdapter<String> {
        private List<String> groups = new ArrayList<String>();
        View row;
        int pos;
        /**
         * Created from assets once per adapter and applied only when a cell is first inflated;
         * recycled cells keep the typeface they already have.
         */
        Typeface fontawesome = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fontawesome-webfont.ttf");

        public AdapTest(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public void add(String object) {
            super.add(object);
            groups.add(object);
        }

        @Override
        public int getCount() {
            return this.groups.size();
        }


        @Override
        public String getItem(int index) {
            return this.groups.get(index);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Log.i("", "in get view offfff.");
            this.pos = position;
            this.row = convertView;

            ViewHolder v;
            // Only a newly inflated cell gets a new holder and the icon font; a recycled cell
            // reuses both through its tag.
            if (this.row == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.row = inflater.inflate(R.layout.row_home_main, null);
                // row must already hold the new cell, as the line above ensures, because the
                // ViewHolder's fields read row when it is constructed.
                v = new ViewHolder(null);
                this.row.setTag(v);
                v.view_icon.setTypeface(fontawesome);

            } else {
                v = (ViewHolder) this.row.getTag();
                Log.d("my", "row is taken from the holder");
            }


            // The label comes from groups and the icon from oo at the same position, so both lists
            // must hold their entries in the same order.
            v.Opname = groups.get(this.pos);
            // op_id picks the icon string resource, which Html.fromHtml converts before it is set;
            // any id other than 0, 1, 2, 3, 11, 12 or 13 gets fa_ban_empty.
            if (oo.get(position).op_id == 0) {
                // BILL

                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_btc_bill)));
            } else if (oo.get(position).op_id == 1) {
                // MOBILE
                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_tablet_mobile)));
            } else if (oo.get(position).op_id == 2) {
                // DTH

                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_desktop_dth)));
            } else if (oo.get(position).op_id == 3) {
                // DATACARD
                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_rss_datacard)));
            } else if (oo.get(position).op_id == 11) {
                // INSURANCE

                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_dollar_insurance)));
            } else if (oo.get(position).op_id == 12) {
                // GAS

                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_tint_gas)));
            } else if (oo.get(position).op_id == 13) {
                // ELECTRICITY
                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_bolt_electricity)));
            } else {
                v.view_icon.setText(Html.fromHtml(getResources().getString(R.string.fa_ban_empty)));
            }
            v.view_name.setText(v.Opname);


            return row;
        }

        /**
         * Its TextView initialisers run during construction and look up the views in the adapter's
         * current row; the constructor argument is not read.
         */
        public class ViewHolder {
            String Opname;
            String logo;

            TextView view_icon = (TextView) row.findViewById(R.id.view_icon);
            TextView view_name = (TextView) row.findViewById(R.id.view_name);

            public ViewHolder(View v) {

            }

        }
    }


    /**
     * Static, so mPager, currentPage and NUM_PAGES are shared by every instance of this fragment.
     * init sets mPager and NUM_PAGES again for each new view, but currentPage keeps its last
     * value.
     */
    private static ViewPager mPager;

    private static final Integer[] IMAGES = {R.drawable.image1, R.drawable.image2, R.drawable.image3};
    private ArrayList<Integer> ImagesArray = new ArrayList<Integer>();

    /**
     * Index of the next page the timer will show; it wraps to 0 once it reaches NUM_PAGES.
     */
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    private Timer swipeTimer;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the Timer thread so that it no longer posts page changes for a view that is gone.
        // This relies on init having created swipeTimer for this view.
        swipeTimer.cancel();
    }

    private void init() {
        for (int i = 0; i < IMAGES.length; i++)
            ImagesArray.add(IMAGES[i]);

        mPager = (ViewPager) rootView.findViewById(R.id.pager);

        // The pager shows the images in IMAGES order.
        mPager.setAdapter(new SlidingImage_Adapter(getActivity(), ImagesArray));

        CirclePageIndicator indicator = (CirclePageIndicator)
                rootView.findViewById(R.id.indicator);

        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;

        // Converts 5 dp to pixels; at density 2.0 the indicator radius is 10 px.
        indicator.setRadius(5 * density);

        NUM_PAGES = IMAGES.length;

        final Handler handler = new Handler();


        final Runnable Update = new Runnable() {
            public void run() {
                // Example with 3 pages: the ticks show pages 0, 1 and 2, after which currentPage
                // reaches 3 and is reset to 0, so page 0 comes round again, with a smooth scroll
                // each time.
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        // TimerTask runs on a background thread. It posts to a Handler created on the main thread,
        // so setCurrentItem runs on the UI thread. The first tick comes after 5 s, then one every
        // 5 s. The timer is cancelled when the view is destroyed.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 5000, 5000);


        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Points currentPage at the page after the shown one, including manual swipes,
                // for the next tick.
                currentPage = position + 1;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });


    }

}
