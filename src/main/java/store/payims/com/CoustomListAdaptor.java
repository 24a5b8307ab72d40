/*
 * ArrayAdapter that shows each string of a fixed array in the coustom_list row layout, trimmed of
 * surrounding whitespace. getView inflates a fresh row for every position instead of reusing
 * convertView.
 */
package store.payims.com;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CoustomListAdaptor extends ArrayAdapter
{
	Context context;
	String data[] ;
	public CoustomListAdaptor(Activity context, String[] text)
	{
		super(context, R.layout.coustom_list,text);
		this.data=text;
		this.context=context;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View single_row=inflater.inflate(R.layout.coustom_list, null,true);
		
		TextView textView=(TextView)single_row.findViewById(R.id.textView);
		// Trimming means " abc " displays as "abc"; position indexes the array given to the
		// constructor.
		textView.setText(data[position].trim());
			return single_row;
	}

}
