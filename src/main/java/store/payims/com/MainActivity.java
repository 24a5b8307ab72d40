/*
 * Runs the app's main screen: a toolbar with a logo and a wallet balance, a navigation drawer
 * whose items swap fragments into one container, and back-button handling that returns to home
 * before offering to quit. The logo, title, user name and the balance request's parameters all
 * come from the local DatabaseHandler. The public static strs field records the current screen; it
 * is set to "Newhome" here and compared in onBackPressed. The inner UploadData task fetches the
 * balance, showing the static loading view while it runs and then writing the parsed reply into
 * the static balance view.
 */
package store.payims.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import store.payims.com.database.DatabaseHandler;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private TextView wallet;
    DatabaseHandler db;
    /**
     * Static so that UploadData, and any class holding a MainActivity, can update the balance; it
     * points at the views of the most recently created instance.
     */
    public static TextView balance;
    public static LinearLayout layout_wallet;
    ImageView ivLogo;
    NavigationView navigationView;

   /**
    * Empty-string defaults, so readers can call equals on them without a null check.
    */
   public static String optype="",optypename="",Operator_id="",Circle_id="",Operator_name="",Circle_name="",Plan_amount="";
    public static LinearLayout layout_loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        db=new DatabaseHandler(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        balance=(TextView)toolbar.findViewById(R.id.balance);
        ivLogo=(ImageView)toolbar.findViewById(R.id.ivLogo);
        layout_wallet=(LinearLayout)toolbar.findViewById(R.id.layout_wallet);
        layout_loading=(LinearLayout)toolbar.findViewById(R.id.layout_loading);
        Point p=db.GetScreenSize(MainActivity.this);
        int x=p.x;
        // The logo is kept in the database as Base64 text and decoded into bytes and then into a
        // Bitmap here.
        byte[] data = Base64.decode(db.getLogo(), Base64.NO_WRAP);
        Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);

        // The same drawable is reused for the drawer header logo further down.
        Drawable drawable = new BitmapDrawable(getResources(), bmp);
        // On screens wider than 1300 px the logo is forced to 420x100 px without filtering; on
        // narrower screens it is shown at its own size through the drawable.
        if(x>1300) {
            ivLogo.setImageBitmap(Bitmap.createScaledBitmap(bmp, 420, 100, false));
        }
        else {
            ivLogo.setImageDrawable(drawable);
        }
        // When web entry "1" holds any text, the default title is cleared so only the logo shows
        // in the toolbar.
        if(!db.getWeb("1").equals("")) {
            getSupportActionBar().setTitle("");
        }

        setScreenSize();
        // Fetches the balance once at start-up with no argument, so no SMS prompt follows.
        new UploadData(this).execute();
        layout_wallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing "sms" sets the task's type, which makes onPostExecute offer to request
                // the balance by SMS once the fetch ends.
                new UploadData(MainActivity.this).execute("sms");
            }
        });
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar,R.string.navigation_drawer_open, R.string.navigation_drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                // Hide Keyboard
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard when the drawer opens, so a keyboard raised by a field
                // in the current fragment does not stay over the drawer.
                imm.hideSoftInputFromWindow(drawerView.getApplicationWindowToken(), 0);
            }
        };
        drawer.setDrawerListener(toggle);
        // Aligns the toolbar's drawer icon with the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        View headerLayout = navigationView.getHeaderView(0);
        ImageView logo=(ImageView)headerLayout.findViewById(R.id.Logo);
        logo.setImageDrawable(drawable);
        TextView username=(TextView)headerLayout.findViewById(R.id.username);
        // Entry 5 of the stored user details is the name shown in the drawer header.
        username.setText(db.getUserDetails()[5]);

        // Only on a fresh start. After recreation the FragmentManager restores the previous
        // fragment, and this check keeps home from replacing it.
        if (savedInstanceState == null) {
        navigationView.setCheckedItem(R.id.home);
            strs="Newhome";
        getFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragmentNew()).commit();
    }
    }
    /**
     * Styles the wallet text view as a bold, accent-coloured "99+" label centred vertically;
     * onCreate never assigns wallet, so it must be set before this is called.
     */
    private void initializeCountDrawer(){
        //Gravity property aligns the text
        wallet.setGravity(Gravity.CENTER_VERTICAL);
        wallet.setTypeface(null, Typeface.BOLD);
        wallet.setTextColor(getResources().getColor(R.color.colorAccent));
        wallet.setText("99+");
    }
    public static String strs="";
    /**
     * Lets another activity start a balance refresh; because UploadData is an inner class, it
     * still updates this class's static views and shows its dialog on this activity.
     */
    public void callbalance(Activity activity){
        new UploadData(activity).execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed with no action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Holds the last fragment chosen from the drawer. An id that matches no branch leaves it
     * unchanged, so the previous fragment is committed again.
     */
    public static Fragment fragment=null;
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        //Check to see which item was being clicked and perform appropriate action
        if (id == R.id.home) {
            strs="Newhome";
            fragment = new HomeFragmentNew();
        }else if (id == R.id.wallet) {
            fragment = new MainActivity1Fragment("balance");
        }  else if (id == R.id.transfer) {
            fragment = new MainActivity1Fragment("transfer");
        } else  if (id == R.id.webid) {
            fragment = new WebpinFragment();
        } else if (id == R.id.register) {
            fragment = new RegisterFragment();
        } else if (id == R.id.rechargereport) {
            fragment = new RechargeReport();
        } else if (id == R.id.transferreport) {
            fragment = new TransferStatement();
        } else if (id == R.id.summaryreport) {
            fragment = new SummaryCircleGraphActivity();
        } else if (id == R.id.changepassword) {
            fragment = new MainActivity1Fragment("changePassword");
        } else if (id == R.id.changeapppin) {
            fragment = new ApplicationpinFragment();
        } else if (id == R.id.mode) {
            fragment = new MainActivity1Fragment("mode");
        } else if (id == R.id.vmn) {
            fragment = new MainActivity1Fragment("vmn");
        } else if (id == R.id.refund) {
            fragment = new MainActivity1Fragment("complain");
        } else if (id == R.id.help) {
            fragment = new HelpFragment();
        } else if (id == R.id.walletstatement) {
            fragment = new WalletStatement();
        } else if (id == R.id.logout) {
            // Clears the stored session, opens Webpin and finishes this activity so Back cannot
            // return to it.
            db.logout();
            startActivity(new Intent(this,Webpin.class));
            this.finish();
            return true;
        }
        else if (id == R.id.request) {
            fragment = new MainActivity1Fragment("request");
        } else if (id == R.id.bank_details) {
            fragment = new BankDetailFragment();
        }

        //Replacing the main content with the selected fragment
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    public void alert(String str) {
        Toast toast = Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT);
        // Places the toast near the top, 100 px below the edge, with padding and a themed
        // background.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
        View view = toast.getView();
        view.setPadding(20, 20, 20, 20);
        view.setBackgroundColor(getResources().getColor(R.color.fbutton_color_CadetBlue_shadow_color));
        toast.show();
    }
    /**
     * Checks run in this order: an open drawer only closes; the "rechageFragment" state shows the
     * MainActivity1Fragment home mode and leaves strs unchanged, so the next Back takes this
     * branch again; any other non-home state goes back to HomeFragmentNew; only home asks to quit.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
            return;
        }
        if(strs.equals("rechageFragment")) {
            navigationView.setCheckedItem(R.id.home);
            getFragmentManager().beginTransaction().replace(R.id.frame_container, new MainActivity1Fragment("home")).commit();
        }
        else if (!strs.equals("Newhome")) {
            strs = "Newhome";
            navigationView.setCheckedItem(R.id.home);
            getFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeFragmentNew()).commit();
        }
        else
        {
            onShowQuitDialog();
        }
    }
    public void onShowQuitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user has to choose Yes or No.
        builder.setCancelable(false);
        String str = "Do You Want To Quit?";
        builder.setMessage(str);
        builder.setPositiveButton(android.R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        finish();
                    }
                }).setNegativeButton(android.R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * An inner class, so it can call alert and show dialogs on MainActivity.this. The url, type
     * and chk fields carry values from doInBackground to onPostExecute.
     */
    public class UploadData extends AsyncTask<String, Void, String> {
        DatabaseHandler dbs;
        String data,url,type;
        Context context;
        boolean chk;
        public UploadData(Activity activity) {
            dbs = new DatabaseHandler(activity);
        }

        @Override
        protected void onPreExecute(){
            // Swaps the wallet view for the loading view; onPostExecute swaps them back.
            layout_loading.setVisibility(View.VISIBLE);
            layout_wallet.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {

            String string[] = dbs.getUserDetails();
            url = dbs.getWeb(DatabaseHandler.BALANCE);
            // The fetch goes online only when user detail 3 is non-empty and the stored mode is
            // "2". The URL is web entry "5" with query values taken from user details 6, 4 and 3,
            // plus the BALANCE entry as the message. Spaces in that entry become %20, so "A B"
            // becomes ace_msg=A%20B.
            if (!string[3].equals("") && (dbs.getMode().equals("2"))) {
                url = dbs.getWeb("5") + "?ace_sender=" + string[6] + "&ace_msg=" + url.replace(" ","%20") + "&password=" + dbs.urlEncoding(string[4]) + "&username=" + dbs.urlEncoding(string[3]) + "&mode=GPRS";
                data = InternetText.getText(url);
                // chk records whether the reply was the connection-error text, which onPostExecute
                // then shows as a toast instead of parsing it.
                if (data == "Check Internet Connection...") {
                    chk = true;
                } else {
                    chk = false;
                }
                Log.d("data", data);

            }
            else if (params.length > 0) {
                type= params[0];
            }
            else {
                return "App is not in GPRS mode....";
            }
            return data;

            }
        @Override
        protected void onPostExecute(final String result) {
            try {
                layout_loading.setVisibility(View.GONE);
                layout_wallet.setVisibility(View.VISIBLE);
            // The SMS prompt comes before the parsing below, so it still appears when the result
            // is null and parsing throws.
            if(type!=null&&type.equals("sms")) {
                android.support.v7.app.AlertDialog.Builder builder1 = new android.support.v7.app.AlertDialog.Builder(MainActivity.this);
                builder1.setMessage("Do you want to get balance via sms?");
                builder1.setCancelable(true);
                builder1.setPositiveButton(
                        "Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // In the SMS path url is still the raw BALANCE entry; every "MTU "
                                // substring is removed before it is sent to the stored VMN number.
                                DatabaseHandler.sendSMS(dbs.getVmn(), url.replaceAll("MTU ",""));
                                Log.d("chk",url.replaceAll("MTU ",""));
                            }
                        });

                builder1.setNegativeButton(
                        "Cancle",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                android.support.v7.app.AlertDialog alert11 = builder1.create();
                alert11.show();
            }

            if (chk) {
                alert(result.trim());
            }
            else {
                // The reply is split on single spaces and words 15 and 16 (indexes 14 and 15)
                // become the balance text. A reply with fewer than 16 words throws, the catch
                // absorbs it, and the balance keeps its old text.
                String lines[] = result.trim().split(" ");
                for (int i = 0; i < lines.length; i++) {
                    Log.d("" + i, lines[i]);
                }
                balance.setText(lines[14] + " " + lines[15]);
            }
            } catch (Exception e) {

            }

        }
    }

    /**
     * Maps the screen height to a fixed pixel height for a full-width layout; each band includes
     * its upper bound. For example, y = 1080 gives 350, y = 1280 gives 400, and y = 1920 gives
     * 600.
     */
    public  LinearLayout.LayoutParams setScreenSize(){
        LinearLayout.LayoutParams pp;
       /*
       * Screen X and Y
       * */
        Point p=db.GetScreenSize(MainActivity.this);
        int x=p.x;
        int y=p.y;
        Log.d("Screen Size", "x= " + x + " and y= " + y);

        if (y <= 500) {
             pp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 120);
        } else if (y > 500 && y <= 800) {
             pp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 250);
        } else if (y > 800 && y <= 960) {
             pp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300);
        } else if (y > 960 && y <= 1080) {
             pp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 350);
        } else if (y > 1080 && y <= 1500) {
             pp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 400);
        } else {
             pp = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 600);
        }
        return pp;
    }



}
