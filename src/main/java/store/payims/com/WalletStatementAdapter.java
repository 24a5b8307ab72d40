/*
 * Shows wallet statement rows in a list, where each row is a list of strings. getView reuses a
 * recycled row through its ViewHolder tag, or inflates row_wallet_statement when there is none. It
 * then copies fixed positions of the row's list into seven TextViews and paints an oval badge
 * behind the type label. The adapter keeps a reference to the caller's outer list, so the count
 * and the content follow whatever that list holds when the ListView asks.
 */
package store.payims.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import store.payims.com.database.DatabaseHandler;

public class WalletStatementAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater = null;
	View row;
	private int lastPosition = -1;
	DatabaseHandler db;
	ProgressDialog pd;
	GradientDrawable gradientdrawable;
	private ArrayList<ArrayList<String>> _walletstatement;

	/**
	 * The outer list is stored by reference, not copied. A caller that changes it should then
	 * notify the adapter so getCount and getView stay in step.
	 */
	public WalletStatementAdapter(Activity activity, ArrayList<ArrayList<String>> walletstatement) {
		this.activity = activity;
		this._walletstatement = walletstatement;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		db = new DatabaseHandler(activity);
	}

	@Override
	public int getCount() {
		return _walletstatement.size();
	}

	/**
	 * Returns the position itself as a boxed Integer, not the row list, so code that wants the row
	 * data must read the list by index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled row gets its holder back only through the tag, so every newly inflated row
		// must have setTag called before it is returned.
		row = convertView;
		ViewHolder holder;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.row_wallet_statement, parent, false);
			holder = new ViewHolder(row);
			row.setTag(holder);
			Log.d("my", "new row is inflated for listview current position");
		} else {
			holder = (ViewHolder) row.getTag();
			Log.d("my", "row is taken from the holder");
		}
		// Indices 2 to 8 are read, so each inner list must hold at least nine entries; a shorter
		// list throws IndexOutOfBoundsException. Index 3 is both shown and used to choose the
		// badge colour.
		List<String> transaction_info = _walletstatement.get(position);
		// A fresh drawable is made on each call so rows never share one instance; recolouring a
		// shared drawable would change every row that uses it.
		gradientdrawable = new GradientDrawable();
		gradientdrawable.setShape(GradientDrawable.OVAL);
		gradientdrawable.setSize(70, 70);
		holder.open.setText(transaction_info.get(5));
		holder.close.setText(transaction_info.get(6));
		holder.maintype.setText(transaction_info.get(2));
		holder.txt_amount.setText(transaction_info.get(4));
		holder.message.setText(transaction_info.get(7));
		holder.date.setText(transaction_info.get(8));
		holder.consider.setText(transaction_info.get(3));
		// matches takes a regular expression and must match the whole string, so after
		// lowercasing, "DR" hits this branch but "dr " does not. Any value other than these two
		// leaves the new oval with no colour set.
		if (transaction_info.get(3).toLowerCase().matches("dr")) {
			gradientdrawable.setColor(Color.rgb(0, 98, 0));
		} else if (transaction_info.get(3).toLowerCase().matches("cr")) {
			gradientdrawable.setColor(Color.rgb(187, 49, 49));
		}
		holder.consider.setBackground(gradientdrawable);
		return row;
	}

	/**
	 * Shows a short toast at the top, 1 pixel down, with the shared shadow colour as its
	 * background.
	 */
	public void alert(String message) {
		Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 1);
		View view = toast.getView();

		// To change the Background of Toast
		view.setBackgroundColor((activity.getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color)));
		toast.show();
	}

	/**
	 * Holds the seven TextViews, looked up once per inflated row, so that binding does not call
	 * findViewById each time.
	 */
	public class ViewHolder {
		TextView maintype, open, close, txt_amount, message, consider, date;

		public ViewHolder(View row) {
			maintype = (TextView) row.findViewById(R.id.maintype);
			open = (TextView) row.findViewById(R.id.open);
			close = (TextView) row.findViewById(R.id.close);
			txt_amount = (TextView) row.findViewById(R.id.txt_amount);
			message = (TextView) row.findViewById(R.id.message);
			consider = (TextView) row.findViewById(R.id.consider);
			date = (TextView) row.findViewById(R.id.date);
		}
	}
}
