/*
 * Shows a list of recharge plans in a ListView, one card per Info_plans_data entry, and lets the
 * user pick a plan by tapping its amount. The list comes in through the constructor and is also
 * stored in the arguments Bundle. onCreate reads it back from there, so value is set before
 * onCreateView attaches the adapter. Tapping an amount writes it into the static
 * MainActivity.Plan_amount and finishes the host activity.
 */
package store.payims.com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import store.payims.com.info.Info_plans_data;

public class FragmentPlansDetails extends Fragment {

    View rootView;
    ArrayList<Info_plans_data> value;
    ListView palns;

    /**
     * The framework re-creates fragments through this no-argument constructor; onCreate then takes
     * value back from the arguments.
     */
    public FragmentPlansDetails() {
    }

    /**
     * The lint check is suppressed because the list arrives through the constructor. It is kept in
     * the arguments Bundle too, which a re-created instance gets back.
     */
    @SuppressLint("ValidFragment")
    public FragmentPlansDetails(ArrayList<Info_plans_data> value) {
        this.value = value;
        Bundle args = new Bundle();
        args.putSerializable("value", value);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments that hold "value". The list constructor and a framework re-creation
        // both supply them; the bare constructor alone does not. The cast expects the same
        // ArrayList the constructor stored.
        value = (ArrayList<Info_plans_data>) getArguments().getSerializable("value");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_plans, container, false);
        palns = (ListView) rootView.findViewById(R.id.palns);
        palns.setAdapter(new AdapTest());

        return rootView;
    }

    /**
     * Reads straight from the fragment's value list. getItem returns null, so the click handling
     * below looks plans up by position instead.
     */
    public class AdapTest extends BaseAdapter {
        View row;
        int pos;


        @Override
        public int getCount() {
            // value must already be set here; an empty list gives an empty ListView.
            return value.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Log.i("", "in get view offfff.");
            // Copied into a final local so the click listener below keeps the position this row
            // was bound to.
            final int pos = position;
            this.row = convertView;

            ViewHolder v;
            // A recycled row already carries its ViewHolder as its tag, so the findViewById
            // lookups run only when a row is newly inflated.
            if (this.row == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.row = inflater.inflate(R.layout.row_plans_card_view, null);
                v = new ViewHolder(this.row);
                this.row.setTag(v);

            } else {
                v = (ViewHolder) this.row.getTag();
                Log.d("my", "row is taken from the holder");
            }

            v.talktime.setText(value.get(position).recharge_talktime);
            v.validity.setText(value.get(position).recharge_validity);
            v.amount.setText(value.get(position).recharge_amount);
            v.description.setText(value.get(position).recharge_longdesc);

            // A new listener is set on every bind and replaces the one from the row's previous
            // position, so a recycled row always reports its current plan.
            v.amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // For example, tapping the amount on the third card stores
                    // value.get(2).recharge_amount, and then the activity closes.
                    MainActivity.Plan_amount = value.get(pos).recharge_amount;
                    getActivity().finish();

                }
            });


            return row;

        }

        /**
         * Caches the four TextViews of one plan card so getView need not look them up again.
         */
        public class ViewHolder {
            TextView talktime, validity, amount, description;

            public ViewHolder(View v) {

                talktime = (TextView) v.findViewById(R.id.talktime);
                validity = (TextView) v.findViewById(R.id.validity);
                amount = (TextView) v.findViewById(R.id.amount);
                description = (TextView) v.findViewById(R.id.description);

            }
        }

    }
}
