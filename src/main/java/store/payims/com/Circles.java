/*
 * Lets the user pick the telecom circle for the operator chosen earlier: it fetches the circle
 * list for MainActivity.Operator_id, shows it, and writes the choice to MainActivity.Circle_name
 * and Circle_id before closing. GetCircleData fills circleMap (title to id) in the background and
 * then adds each title to the AdapTest adapter; a click turns the row's title back into an id
 * through the same map. While loading, a processing layout with three bouncing text views replaces
 * the main layout, started and stopped by waveAnimation.
 */
package store.payims.com;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import store.payims.com.database.DatabaseHandler;

public class Circles extends AppCompatActivity {
	ListView circle;
	private String optype;
	/**
	 * Keyed by title, so duplicate titles from the server keep only the last id and show as one
	 * row.
	 */
	HashMap<String, String> circleMap = new HashMap<String, String>();
	AdapTest firs;
	DatabaseHandler db;
	
	private TextView hangoutTvOne, hangoutTvTwo, hangoutTvThree;
	private ObjectAnimator waveOneAnimator, waveTwoAnimator, waveThreeAnimator;

	private LinearLayout layout_main, layout_recharge_processing;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle);
		db=new DatabaseHandler(this);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		hangoutTvOne = (TextView) findViewById(R.id.hangoutTvOne);
		hangoutTvTwo = (TextView) findViewById(R.id.hangoutTvTwo);
		hangoutTvThree = (TextView) findViewById(R.id.hangoutTvThree);

		layout_recharge_processing=(LinearLayout)findViewById(R.id.layout_recharge_processing);
		layout_main=(LinearLayout)findViewById(R.id.layout_main);
		
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Circles");
		circle=(ListView)findViewById(R.id.circle);

		Log.d("chk", "enter home");
		firs=new AdapTest(Circles.this, circle.getId());
		circle.setAdapter(firs);
		
		circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's groups list and circleMap share titles, so position maps to a
				// title and the title maps to its id.
				MainActivity.Circle_name=firs.groups.get(position);
				MainActivity.Circle_id=circleMap.get(firs.groups.get(position));
				
				Toast.makeText(getApplicationContext(),
						firs.groups.get(position),
						Toast.LENGTH_LONG).show();
				finish();
			}
		});
		
		new GetCircleData().execute();
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
    	// Every menu item is reported as handled; only Up closes the screen.
    	if(item.getItemId()==android.R.id.home){
    		this.finish();
    	}
    	return true;
    }

	/**
	 * true starts three animators moving each text view 40 pixels up and back every 300 ms,
	 * forever; start delays of 0, 100 and 200 ms make the dots bounce in sequence.
	 */
	public void waveAnimation(boolean chk) {
		if (chk) {
			PropertyValuesHolder tvOne_Y = PropertyValuesHolder
					.ofFloat(View.TRANSLATION_Y, -40.0f);
			PropertyValuesHolder tvOne_X = PropertyValuesHolder
					.ofFloat(View.TRANSLATION_X, 0.0f);

			waveOneAnimator = ObjectAnimator.ofPropertyValuesHolder(
					hangoutTvOne, tvOne_X, tvOne_Y);
			waveOneAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			waveOneAnimator.setRepeatMode(ObjectAnimator.REVERSE);
			waveOneAnimator.setDuration(300);
			waveOneAnimator.start();

			PropertyValuesHolder tvTwo_Y = PropertyValuesHolder
					.ofFloat(View.TRANSLATION_Y, -40.0f);
			PropertyValuesHolder tvTwo_X = PropertyValuesHolder
					.ofFloat(View.TRANSLATION_X, 0.0f);

			waveTwoAnimator = ObjectAnimator.ofPropertyValuesHolder(
					hangoutTvTwo, tvTwo_X, tvTwo_Y);
			waveTwoAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			waveTwoAnimator.setRepeatMode(ObjectAnimator.REVERSE);
			waveTwoAnimator.setDuration(300);
			waveTwoAnimator.setStartDelay(100);
			waveTwoAnimator.start();

			PropertyValuesHolder tvThree_Y = PropertyValuesHolder
					.ofFloat(View.TRANSLATION_Y, -40.0f);
			PropertyValuesHolder tvThree_X = PropertyValuesHolder
					.ofFloat(View.TRANSLATION_X, 0.0f);

			waveThreeAnimator = ObjectAnimator.ofPropertyValuesHolder(
					hangoutTvThree, tvThree_X, tvThree_Y);
			waveThreeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			waveThreeAnimator.setRepeatMode(ObjectAnimator.REVERSE);
			waveThreeAnimator.setDuration(300);
			waveThreeAnimator.setStartDelay(200);
			waveThreeAnimator.start();
		} else {
			// Stopping only happens if all three animators exist, so calling with false before any
			// start does nothing.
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

	public class GetCircleData extends AsyncTask<Void, String, Void> {
		String number, s1;
		boolean chk = true;

		@Override
		protected void onPreExecute() {
			layout_recharge_processing.setVisibility(View.VISIBLE);
			layout_main.setVisibility(View.GONE);
			waveAnimation(true);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Operator_id must be set before this screen opens; it fills the opid query parameter.
			s1 = new ConnectionBuilder()
					.methodGet(
							"http://recharge-portal.example/software/operatorcircles/android_get_operator_circle?opid=#OPID#"
									.replace("#OPID#", MainActivity.Operator_id));
			System.out.println("Response " + s1);
			// A null response skips parsing and leaves chk true, so the list just stays empty
			// without the alert.
			if (s1 != null) {
				try {
					JSONObject json1;
					// Expected shape: a JSON array whose first object holds RESPONSE_MSG, an array
					// of objects each wrapping an Operatorcircle with title and id.
					JSONArray responce = new JSONArray(s1).getJSONObject(0)
							.getJSONArray("RESPONSE_MSG");
					if (responce.length() > 0) {
						chk = true;
						for (int i = 0; i < responce.length(); i++) {
							json1 = (responce.getJSONObject(i))
									.getJSONObject("Operatorcircle");
							circleMap
									.put(json1.getString("title"),
											json1.getString("id"));

						}

					} else {

						// An empty circle list is treated like a parse error: the screen alerts
						// and closes.
						chk = false;

					}
				} catch (JSONException e) {
					e.printStackTrace();
					chk = false;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			layout_recharge_processing.setVisibility(View.GONE);
			layout_main.setVisibility(View.VISIBLE);
			waveAnimation(false);
			if (!chk) {
				db.alert("Operator Not Found.");
				
				finish();
				
			} else {
				
				// Titles are added in HashMap iteration order, not in the server's order.
				for (Map.Entry<String, String> e : circleMap.entrySet()) {
     				firs.add(e.getKey());
     			}
				
				
			}
		}
	}

	/**
	 * ArrayAdapter that mirrors every added string in its own groups list, which getCount,
	 * getItem, getView and the click listener all read.
	 */
	public class AdapTest extends ArrayAdapter<String> {
		View row;
		int pos;

		private List<String> groups = new ArrayList<String>();

		public AdapTest(Context context, int textViewResourceId) {
			super(context, textViewResourceId);
		}

		@Override
		public void add(String object) {
			// super.add also updates the base adapter's list and notifies the ListView, so the new
			// row is drawn.
			super.add(object);
			groups.add(object);
		}

		public int getCount() {
			return this.groups.size();
		}

		public String getItem(int index) {
			return this.groups.get(index);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("", "in get view offfff.");
			// pos and row are stored in fields; ViewHolder reads row from here, so row must be
			// assigned before a holder is built.
			pos = position;
			row = convertView;
			ViewHolder v;
			// A recycled row keeps its ViewHolder in the tag, so the TextView lookup happens once
			// per inflated row.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) this.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.coustom_list, null);
				v = new ViewHolder(row);
				row.setTag(v);
			} else {
				v = (ViewHolder) row.getTag();
				Log.d("my", "row is taken from the holder");
			}
			v.textView.setText(groups.get(pos));

			return row;
		}

		public class ViewHolder {
			TextView textView;

			public ViewHolder(View row) {
				// Reads the adapter's row field instead of the constructor argument; getView sets
				// that field to the same view just before.
				this.textView = (TextView) AdapTest.this.row
						.findViewById(R.id.textView);

			}
		}

	}
}
