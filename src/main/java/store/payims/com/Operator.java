/*
 * Shows the operators for the service type held in MainActivity.optype as an animated grid, each
 * cell showing either a remote logo or a coloured badge with the operator code.
 * DatabaseHandler.getOperator supplies the operator names. These go into the AdapTest adapter,
 * whose own list backs getCount, getItem and getView. Tapping a cell writes that operator's id and
 * name into MainActivity's static fields. It then opens Circles unless the service type is "2",
 * and closes this screen in both cases.
 */
package store.payims.com;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.GridLayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import store.payims.com.database.DatabaseHandler;

public class Operator  extends AppCompatActivity{
    GridView operater;
    private String optype;
    /**
     * Holds the operator names; the click handler reads its groups list by grid position, so the
     * adapter's order must match what the grid shows.
     */
    AdapTest firs;
    DatabaseHandler db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operator);
        db=new DatabaseHandler(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Operator");
        operater = (GridView) findViewById(R.id.operator);
        Log.d("chk", "enter home");
        // Copied once at creation; the click handler reads MainActivity.optype directly instead of
        // this copy.
        optype = MainActivity.optype;
        Animation anims = AnimationUtils.loadAnimation(this, R.anim.grid_item_anim);
        // Each cell starts 20% of the animation's duration after its neighbour along both columns
        // and rows, so the grid fills in as a diagonal wave.
        GridLayoutAnimationController controller = new GridLayoutAnimationController(anims, .2f, .2f);
        operater.setLayoutAnimation(controller);
        // The grid's view id is passed as the text view resource id, but getView inflates its own
        // cell layout, so that id is never used to build a row.
        firs = new AdapTest(this, operater.getId());
        operater.setAdapter(firs);
        // Names go through the overridden add, which keeps the base adapter's storage and the
        // groups list in step; the array is fetched from the database anew for the length check
        // and for each element.
        for (int k = 0; k < db.getOperator("" + optype).length; k++) {
            firs.add("" + db.getOperator("" + optype)[k]);
        }

        operater.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id is looked up by the displayed name; Plans later reads Operator_id to
                // build its request.
                MainActivity.Operator_id = db.getOpID("" + firs.groups.get(position));
                MainActivity.Operator_name = firs.groups.get(position);
                Toast.makeText(getApplicationContext(),firs.groups.get(position),Toast.LENGTH_LONG).show();
                // Service type "2" needs no circle selection
                if(!MainActivity.optype.equals("2")) {
                    Intent i = new Intent(Operator.this, Circles.class);
                    startActivity(i);
                }
                // Finishing here means leaving Circles returns to the screen below this one, not
                // to this grid.
                finish();

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen; every other item is also reported as handled,
        // since true is always returned.
        if (id == android.R.id.home)
        {
            finish();
        }

        return true;
    }
    /**
     * Every added name is copied into groups, and count, item and view are all answered from that
     * list, so names must be added only through add.
     */
    public class AdapTest extends ArrayAdapter<String>
    {
        private List<String> groups=new ArrayList<String>();
        int pos;
        View row;
        public AdapTest(Context context, int textViewResourceId)
        {
            super(context, textViewResourceId);
        }

        @Override
        public void add(String object)
        {
            super.add(object);
            groups.add(object);
        }

        @Override
        public int getCount()
        {
            return groups.size();
        }

        @Override
        public String getItem( int index )
        {
            return groups.get(index);
        }

        @Override
        public View getView( int position, View convertView, ViewGroup parent ) {
            Log.i("","in get view offfff.");
            pos=position;
            ViewHolder holder;
            // Kept in a field because ViewHolder's constructor reads its child views from row, so
            // row must point at the current cell before a holder is made.
            row=convertView;
            if ( row == null ) {
                row = ( (LayoutInflater) getContext().getSystemService(  Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.cell_option1, null );
                // The argument is ignored; the constructor finds its views through row, which now
                // holds the freshly inflated cell.
                holder=new ViewHolder(null);
                row.setTag(holder);
            }
            else{
                holder =(ViewHolder) row.getTag();
                Log.d("my", "row is taken from the holder");
            }
            holder.Opname=groups.get(position);
            Log.d("Opname", holder.Opname);
            // Logo and label are set on every bind, including recycled rows, so a reused cell is
            // fully reset for its new operator.
            holder.logo=db.getOpLogo(holder.Opname);
            holder.lbl_name.setText(holder.Opname);
            // Without a logo, show the operator code on a coloured badge instead
            if(holder.logo.equals("N/A")){
                Log.d("",db.getCode(holder.Opname));
                holder.txt_view.setVisibility(View.VISIBLE);
                holder.img_child.setVisibility(View.GONE);
                holder.txt_view.setText(db.getCode(holder.Opname));
            }else {
                holder.txt_view.setVisibility(View.GONE);
                holder.img_child.setVisibility(View.VISIBLE);
                // Picasso loads the logo URL into the image view, resized to fit its bounds; the
                // logo is read from the database a second time for this.
                Picasso.with(getApplicationContext()).load(db.getOpLogo(holder.Opname)).fit().into(holder.img_child);
            }
            return row;
        }
        public class ViewHolder {
            TextView lbl_name;
            ImageView img_child;
            TextView txt_view;
            String Opname;
            String logo;
            GradientDrawable gd;
            /**
             * Runs once per inflated cell, so the badge colour is chosen when the cell is created
             * and stays with it when the cell is recycled for another operator; Color.parseColor
             * throws IllegalArgumentException if the database value is not a colour string.
             */
            public ViewHolder(View v)
            {
                lbl_name = (TextView) row.findViewById(R.id.lbl_name);
                img_child = (ImageView) row.findViewById(R.id.img_child);
                txt_view = (TextView) row.findViewById(R.id.myImageViewText);
                txt_view.setBackgroundResource(R.drawable.shape);
                gd = (GradientDrawable) txt_view.getBackground().getCurrent();
                gd.setColor(Color.parseColor(db.getRandomList()));
            }

        }
    }
}
