/*
 * Checks the app's first start: the launcher screen downloads setup data from the portal into the
 * local database and then asks for the login screen, Webpin. Each test first resets the portal
 * through Host and then starts the launcher. It then calls Host.next to start whatever activity
 * the app asked for, so these calls must run in that order. Network state is swapped on the shadow
 * ConnectivityManager, and network hands back the info it replaced so that a test can restore it,
 * as noNetworkRetry does.
 */
package store.payims.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import store.payims.com.database.DatabaseHandler;
import store.payims.com.info.Info_op_type;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    /**
     * Sets the active network on the shadow ConnectivityManager, which holds for the rest of the
     * test, and returns the previous one so the caller can put it back later.
     */
    private static NetworkInfo network(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(info);
        return was;
    }

    private static NetworkInfo offline() {
        // A mobile network reported as disconnected, which the app takes as having no connection.
        return network(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    @Test // First start downloads configuration, logo, operators and types, opens login; a later start needs no download
    public void firstStart() throws Exception {
        Host.resetPortal();
        Host.launcher();
        Activity login = Host.next();
        assertTrue(login instanceof Webpin);
        DatabaseHandler db = new DatabaseHandler(login);
        assertEquals("9000000001", db.getVmn());
        assertEquals("MTU", db.getWeb("6"));
        // The logo is stored as Base64; bytes 1 to 3 of the decoded data spell the PNG file
        // signature, so real image bytes were saved and not some other text.
        assertEquals("PNG", new String(Base64.decode(db.getLogo(), Base64.NO_WRAP), 1, 3));
        assertEquals("1", db.getOpID("Airtel"));
        ArrayList<Info_op_type> types = db.getOptypearr();
        assertEquals(5, types.size());
        assertEquals("BillPAY", types.get(4).op_val);
        // Going offline before the second launch proves the data comes from the database: a fresh
        // download would show the no-network dialog, and the null latest dialog rules that out.
        offline();
        Host.launcher();
        assertTrue(Host.next() instanceof Webpin);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test // The first start over a database left by version 1 rebuilds its tables, downloads and opens login
    public void upgradeFromVersion1() throws Exception {
        Host.resetPortal();
        // Leaves a database of this name at version 1 before the launch, so the app opens it as an
        // older schema; the getWeb check below shows the downloaded data is still readable
        // afterwards.
        SQLiteDatabase old = Host.app().openOrCreateDatabase("ms_table.db", 0, null);
        old.setVersion(1);
        old.close();
        Host.launcher();
        Activity login = Host.next();
        assertTrue(login instanceof Webpin);
        assertEquals("MTU", new DatabaseHandler(login).getWeb("6"));
    }

    @Test // No network shows "No Internet Connection" with Retry; Retry once connected downloads and opens login
    public void noNetworkRetry() throws Exception {
        Host.resetPortal();
        // Keeps the connected info the test started with, so network(connected) can restore it
        // before the second Retry.
        NetworkInfo connected = offline();
        Host.launcher();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", ((TextView) dialog.findViewById(R.id.lbl_start)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_close).getVisibility());
        View retry = dialog.findViewById(R.id.btn_proceed);
        assertEquals("Retry", ((TextView) retry).getText().toString());
        // A Retry while still offline must leave the dialog showing and start no activity.
        retry.performClick();
        Host.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(Host.app()).peekNextStartedActivity());
        network(connected);
        retry.performClick();
        Host.settle();
        // The same dialog object is dismissed once Retry succeeds.
        assertFalse(dialog.isShowing());
        Activity login = Host.next();
        assertTrue(login instanceof Webpin);
        assertEquals("MTU", new DatabaseHandler(login).getWeb("6"));
    }
}
