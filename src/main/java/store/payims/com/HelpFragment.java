/*
 * Builds the help screen, where every row opens something on tap. Five TextViews named arrow to
 * arrow4 get the fontawesome-webfont typeface. The tnc, faq and support rows each read a URL from
 * the local database by a fixed key ("2", "3" and "4") and open it with an ACTION_VIEW intent,
 * while the version row opens the Version activity. The reset row asks for confirmation, then
 * calls the database's updateDlt, starts MobiSuiteInit and finishes the host activity.
 * Constructing the fragment also sets the static MainActivity.strs to "helpfragment".
 */
package store.payims.com;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import store.payims.com.database.DatabaseHandler;

/**
 * Lint's NewApi warnings are silenced for the whole class, so minimum-API checks for any new calls
 * have to be done by hand.
 */
@SuppressLint("NewApi")
public class HelpFragment extends Fragment {
    DatabaseHandler db;
    LinearLayout tnc, faq, support,version;
    LinearLayout resetApp;
    View rootView;

    /**
     * Runs for every instance, including one the framework re-creates, so strs is set even before
     * any view exists.
     */
    public HelpFragment() {

        MainActivity.strs = "helpfragment";

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_help, container, false);

        // One handler is made per view creation and shared by every click listener below and by
        // the reset dialog.
        db = new DatabaseHandler(getActivity());

        TextView arrow = (TextView) rootView.findViewById(R.id.arrow);
        // Each arrow TextView draws its text with glyphs from this icon font asset.
        arrow.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        TextView arrow1 = (TextView) rootView.findViewById(R.id.arrow1);
        arrow1.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        TextView arrow2 = (TextView) rootView.findViewById(R.id.arrow2);
        arrow2.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        TextView arrow3 = (TextView) rootView.findViewById(R.id.arrow3);
        arrow3.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));

        TextView arrow4 = (TextView) rootView.findViewById(R.id.arrow4);
        arrow4.setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
        tnc = (LinearLayout) rootView.findViewById(R.id.tnc);


        tnc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The stored string must parse to a URI that some installed app can open;
                // otherwise startActivity throws ActivityNotFoundException. The faq and support
                // rows below follow the same path with keys "3" and "4".
                String url = db.getWeb("2");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
// Set right after startActivity, so the new screen slides in from the right and this one slides
// out to the left.
getActivity().overridePendingTransition(R.anim.slide_in_right,
        R.anim.slide_out_left);

            }
        });

        faq = (LinearLayout) rootView.findViewById(R.id.faq);

        faq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String url = db.getWeb("3");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
getActivity().overridePendingTransition(R.anim.slide_in_right,
        R.anim.slide_out_left);


            }
        });
        support = (LinearLayout) rootView.findViewById(R.id.support);
        support.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                String url = db.getWeb("4");
                Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(myIntent);
getActivity().overridePendingTransition(R.anim.slide_in_right,
        R.anim.slide_out_left);


            }
        });

        resetApp = (LinearLayout) rootView.findViewById(R.id.resetApp);
        resetApp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                onShowQuitDialog();

            }
        });


        version=(LinearLayout)rootView.findViewById(R.id.version);
        version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i=new Intent(getActivity(),Version.class);
                // FLAG_ACTIVITY_CLEAR_TOP: if a Version activity is already in the task, the
                // activities above it are cleared instead of another Version being stacked on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });


        return rootView;

    }




    /**
     * Only the Yes button of this dialog performs the reset.
     */
    public void onShowQuitDialog( )
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Back and taps outside the dialog cannot dismiss it, so one of the two buttons must be
        // chosen.
        builder.setCancelable(false);
        builder.setMessage("Do You Want To Reset Application?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                // updateDlt runs before MobiSuiteInit starts, so the new screen opens on the data
                // as updateDlt left it.
                db.updateDlt();
                // The activity is started from the dialog's context, and the host activity is then
                // finished so it is not left beneath MobiSuiteInit.
                startActivity(new Intent(((Dialog) dialog).getContext(), MobiSuiteInit.class));


// These slide the other way from the forward transitions the other rows use.
getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                getActivity(). finish();
            }});

        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
            }
        } );
        builder.create().show();
    }
}
