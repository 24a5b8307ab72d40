/*
 * Binds recharge report rows, each a list of strings read by position, into a list view and lets
 * completed rows request a refund. getView reuses rows through a ViewHolder kept in the view tag,
 * picks the status badge colour from index 6 and captures index 9 as the refund transaction id.
 * The refund task sends a complaint built from a stored template over HTTP or by SMS, behind a
 * progress dialog held in the shared field pd, and shows the outcome as a toast.
 */
package store.payims.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import store.payims.com.database.DatabaseHandler;

public class RechargeReportAdapter extends BaseAdapter {


    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Each inner list is read by index up to 9: 1 number, 2 operator, 3 logo URL, 4 amount, 6
     * status, 7 time, 9 transaction id.
     */
    private ArrayList<ArrayList<String>> _walletstatement;
    DatabaseHandler db;
    View row;
    GradientDrawable gradientdrawable;

    public RechargeReportAdapter(Activity a, ArrayList<ArrayList<String>> rechargereport) {
        activity = a;
        _walletstatement = rechargereport;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        db=new DatabaseHandler(activity);
    }


    public int getCount() {
        return _walletstatement.size();
    }


    /**
     * Returns the position rather than the row data.
     */
    public Object getItem(int position) {
        return position;
    }


    public long getItemId(int position) {
        return position;
    }
    private int lastPosition = -1;
    /**
     * Set in the refund task's onPreExecute and dismissed in its onPostExecute, so it holds the
     * dialog of the most recently started task.
     */
    ProgressDialog pd;

    /**
     * Looks up the row's views once per inflated row; recycled rows get the same holder back from
     * the tag.
     */
    public class ViewHolder {
        TextView tvSNo, maintype, tvStatus, tvReloadNo, tvReloadAmt, tvOperator, tvUpdatedTime,tvrefund;
        ImageView ivoperator;

        public ViewHolder(View view) {
            tvSNo = (TextView) view.findViewById(R.id.tvSNo);
            maintype = (TextView) view.findViewById(R.id.maintype);
            tvReloadNo = (TextView) view.findViewById(R.id.tvReloadNo);
            tvReloadAmt = (TextView) view.findViewById(R.id.tvReloadAmt);
            tvOperator = (TextView) view.findViewById(R.id.tvOperator);
            tvUpdatedTime = (TextView) view.findViewById(R.id.tvUpdatedTime);
            tvStatus = (TextView) view.findViewById(R.id.tvStatus);
            ivoperator = (ImageView) view.findViewById(R.id.ivoperator);
            tvrefund=(TextView) view.findViewById(R.id.tvrefund);

        }
    }


    public View getView(final int position, View convertView, ViewGroup parent) {
        row = convertView;
        ViewHolder holder;


        // Recycled rows keep old state, so every visibility, colour and image below is set on each
        // call.
        if (row == null) {

            row = activity.getLayoutInflater().inflate(R.layout.row_recharge_report, parent, false);
            holder = new ViewHolder(row);
            row.setTag(holder);
            Log.d("my", "new row is inflated for listview current position");
        } else {
            holder = (ViewHolder) row.getTag();
            Log.d("my", "row is taken from the holder");
        }
        final List<String> rechargereports = _walletstatement.get(position);
        String sno = String.valueOf(position + 1) + ".";
        holder.tvSNo.setText(sno);

        if (rechargereports.get(7).matches("Success") || rechargereports.get(7).matches("Refunded") || rechargereports.get(7).matches("Pending")) {
            holder.tvStatus.setTextColor(Color.WHITE);
        } else {
            holder.tvStatus.setTextColor(Color.parseColor("#bf000000"));
        }
        String transaction;
        // A new drawable per bind keeps recycled rows from sharing one background.
        gradientdrawable = new GradientDrawable();
        gradientdrawable.setShape(GradientDrawable.RECTANGLE);
        holder.tvReloadNo.setVisibility(View.VISIBLE);
        holder.tvReloadAmt.setVisibility(View.VISIBLE);
        holder.tvOperator.setVisibility(View.VISIBLE);

        // matches() compares the whole string, so only "complete" in any case is green; a status
        // such as "completed" falls through to the orange branch.
        if(rechargereports.get(6).toLowerCase().matches("complete")){
            gradientdrawable.setColor(Color.rgb(0,98,0));

        }else if(rechargereports.get(6).toLowerCase().matches("refund")){
            gradientdrawable.setColor(Color.rgb(34,125,181));

        }else if( rechargereports.get(6).toLowerCase().matches("fail")){
            gradientdrawable.setColor(Color.rgb(187,49,49));

        }else if(rechargereports.get(6).toLowerCase().matches("generated") || rechargereports.get(6).toLowerCase().matches("fund")){
            gradientdrawable.setColor(Color.rgb(174,141,40));


        }else{
            gradientdrawable.setColor(Color.rgb(255,128,0));
        }
        gradientdrawable.setCornerRadius(25);
        holder.tvStatus.setBackground(gradientdrawable);
        holder.tvStatus.setTextColor(Color.WHITE);
        holder.tvStatus.setPadding(5, 2, 5, 2);
        // The refund option appears only on completed rows.
        if (rechargereports.get(6).equalsIgnoreCase("complete")) {
            holder.tvrefund.setVisibility(View.VISIBLE);
        } else {
            holder.tvrefund.setVisibility(View.GONE);
        }
        holder.tvReloadNo.setText(rechargereports.get(1));
        holder.tvReloadAmt.setText(rechargereports.get(4));
        holder.tvOperator.setText(rechargereports.get(2));
        holder.tvStatus.setText(rechargereports.get(6).toUpperCase());
        holder.tvUpdatedTime.setText(rechargereports.get(7));

        // For an empty logo URL, any pending Picasso load for this recycled view is cancelled
        // before the image is cleared, so an earlier row's logo does not show up.
        if (!rechargereports.get(3).equalsIgnoreCase("")) {
            Picasso.with(activity).load(rechargereports.get(3)).into(holder.ivoperator);
        } else {
            Picasso.with(activity).cancelRequest(holder.ivoperator);
            holder.ivoperator.setImageDrawable(null);
        }
      // Each bind's listener captures its own row's transaction id.
      transaction=rechargereports.get(9);
        holder.tvrefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The complaint template gets the id in #TXNID#; "refund" becomes the prefix of
                // the task's messages.
                new refund().execute(db.getWeb(DatabaseHandler.COMPLAINT).replace("#TXNID#",transaction),"refund");

            }
        });
        return row;
    }



    /**
     * Shows a short toast at the top, with its background coloured from a colour resource.
     */
    public void alert(String msg) {
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 1);

        View view = toast.getView();
        view.setBackgroundColor(activity.getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
        toast.show();
    }

    /**
     * params[0] is the filled complaint request and params[1] the label put before result
     * messages.
     */
    public class refund extends AsyncTask<String, Void, String> {
        String data; int chk;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(activity,  "Please wait...", null, true);

        }
        @Override
        protected String doInBackground(String... params) {
            String url=params[0];
            String ref_method=params[1];

            String[] data1 = db.getUserDetails();
            final String username = data1[3];
            String pass = data1[4];

            // Same choice as for recharges: an HTTP call through web entry "5", with parameter
            // names read from the database, when a username exists and mode is "2"; otherwise an
            // SMS with every "MTU " removed.
            if (!username.equals("")  && db.getMode().equals("2") ) {
                data = InternetText.getText(db.getWeb("5")+"?"+db.getWeb(DatabaseHandler.MSGVAR)+"="+db.urlEncoding(url)+"&Password="+db.urlEncoding(pass)+"&"+db.getWeb(DatabaseHandler.MOBVAR)+"="+username+"&mode=GPRS");
                if (data == "Check Internet Connection...") {
                    data = ref_method+": Check Internet Connection or Set sms mode...";
                    chk = 0;
                }
                else {
                    chk = 1;
                }
            }
            else
            {
                DatabaseHandler.sendSMS(db.getVmn(),url.replaceAll("MTU ",""));
                chk = 0;
                data = ref_method+": successfull...";
            }
            return data;
        }
        @Override

        protected void onPostExecute(final String msg) {
            // The toast is shown before the dialog is dismissed; both use the adapter's activity.
            try {
                super.onPostExecute(msg);
                alert(msg);
                pd.dismiss();
            } catch (Exception exception) {
            }
        }

    }








}
