/*
 * Lists the bank entries returned by DatabaseHandler.getBanks as rows of a table. Each entry
 * becomes a styled TextView followed by a blank spacer row, and the separate bankdetail view
 * receives the last entry. Like the PIN fragment, constructing it sets MainActivity.strs to
 * "changeapppin".
 */
package store.payims.com;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import store.payims.com.database.DatabaseHandler;

@SuppressLint({"NewApi", "ValidFragment"})
public class BankDetailFragment extends Fragment {
	View rootView;
	DatabaseHandler db;

	public BankDetailFragment()
	{
		MainActivity.strs="changeapppin";
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		rootView=inflater.inflate(R.layout.fragment_bank_detail, container, false);
		db=new DatabaseHandler(getActivity());
		TextView tv=(TextView) rootView.findViewById(R.id.bankdetail);
		// A second DatabaseHandler is created here just for this read; the db field is not used in
		// this method.
		String[] string =new DatabaseHandler(getActivity()).getBanks();
		String text="";
		for (int i = 0; i < string.length; i++) {
			text=string[i];
			TableLayout linearLayout = (TableLayout)rootView.findViewById(R.id.table123);
		    // Each row is inflated from the temptext layout so it takes that layout's styling; no
		    // parent is given, so layout params are set by hand below.
		    final TextView txt1 = (TextView) getActivity().getLayoutInflater().inflate(R.layout.temptext,null);
		    txt1.setText(text);
		    txt1.setLayoutParams(new TableLayout.LayoutParams(
		            TableLayout.LayoutParams.MATCH_PARENT,
		            TableLayout.LayoutParams.WRAP_CONTENT));
		    
		    linearLayout.addView(txt1);
		    // A plain TextView holding a newline separates entries, so two banks add four rows.
		    final TextView txt11 = new TextView(getActivity());
		    txt11.setText("\n");
		    txt11.setLayoutParams(new TableLayout.LayoutParams(
		            TableLayout.LayoutParams.MATCH_PARENT,
		            TableLayout.LayoutParams.WRAP_CONTENT));

		    linearLayout.addView(txt11);
		
		
		}
		// After the loop text holds the final bank, or "" when getBanks returns an empty array.
		tv.setText(text);
		return rootView;

	}
		
}
