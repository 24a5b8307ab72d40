/*
 * Tests the recharge report screen against the portal. Each test logs in, sends recharge commands
 * to the portal, moves the account to a password that needs URL encoding, and opens the report
 * from the drawer. The shared fields hold that screen and its list, which click, pick and the Host
 * helpers drive. After each tap the main looper settles, so the list and toasts have updated
 * before the assertions.
 */
package store.payims.com;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RechargeReportTest {
    private MainActivity main;
    private View screen;
    private ListView list;

    /**
     * Each recharge string goes to the portal as an "MTU " command with the demo login before the
     * report opens. With a balance of 1500, a 5000 recharge is refused, which gives the report a
     * failed row.
     */
    private void open(String... recharges) throws Exception {
        main = Host.login();
        for (String r : recharges) Host.forward("username=demo&password=demo123", "MTU " + r);
        // a password with a space and '&', changed at the portal and logged in with as the login screen does
        String pw = "my pass&1";
        InternetText.getText("http://recharge-portal.example/software/users/android_change_password/?username=demo&password=demo123&new_password=" + Uri.encode(pw));
        new DatabaseHandler(main).setuserdetails(InternetText.getText("http://wallet-portal.example/software/users/android_login/?username=demo&password=" + Uri.encode(pw)), pw);
        screen = Host.drawer(main, R.id.rechargereport).getView();
        list = (ListView) screen.findViewById(R.id.list_wallet_statement);
    }

    private void click(int id) throws Exception {
        screen.findViewById(id).performClick();
        Host.settle();
    }

    /**
     * Opens a filter field's choice dialog and clicks each row whose text equals value; if no row
     * matches, none is clicked. It then searches, so the list reflects the choice.
     */
    private void pick(int field, String value) throws Exception {
        click(field);
        ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (value.contentEquals(((TextView) row).getText())) row.performClick();
        }
        click(R.id.tvSearch);
    }

    // Today's recharges listed, search by number, refund of a completed recharge at the portal
    @Test
    public void searchAndRefund() throws Exception {
        // The 5000 recharge is above the 1500 balance, yet both rows are listed, so failed
        // recharges show too.
        open("RC AT 9811100001 100 0", "RC VF 9822200002 5000 0");
        assertEquals(2, list.getCount());
        ((TextView) screen.findViewById(R.id.etReload)).setText("98111");
        click(R.id.tvSearch);
        String rows = Host.rows(list);
        assertEquals(1, list.getCount());
        assertTrue(rows, rows.contains("9811100001 Airtel ") && rows.endsWith("100.00 COMPLETE Refund \n"));
        // The completed row offers Refund; after the refund, the next search shows its status as
        // REFUND.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tvrefund).performClick();
        Host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("INR 100.00 refunded"));
        click(R.id.tvSearch);
        assertTrue(Host.rows(list), Host.rows(list).endsWith("100.00 REFUND \n"));
    }

    // Report filter branches: status, type, operator, maintype and date each narrow the list; Reset clears them
    @Test
    public void filters() throws Exception {
        // CMP 1002 is not a recharge and adds no row, so three of the four commands are listed.
        open("RC AT 9811100001 100 0", "RC VF 9822200002 50 0", "RC AT 9811100003 5000 0", "CMP 1002");
        assertEquals(3, list.getCount());
        pick(R.id.status, "Fail");
        assertTrue(Host.rows(list), list.getCount() == 1 && Host.rows(list).contains("9811100003"));
        click(R.id.tvReset);
        assertEquals(3, list.getCount());
        pick(R.id.type, "CR");
        assertTrue(Host.rows(list), list.getCount() == 1 && Host.rows(list).contains("9822200002"));
        click(R.id.tvReset);
        pick(R.id.operator, "Airtel");
        assertTrue(Host.rows(list), list.getCount() == 2 && !Host.rows(list).contains("Vodafone"));
        click(R.id.tvReset);
        pick(R.id.maintype, "DTH");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata_text).getVisibility());
        click(R.id.tvReset);
        assertEquals(3, list.getCount());
        // A from-date of tomorrow lies after every recharge made today, so the search finds
        // nothing.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        click(R.id.etFromDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        click(R.id.tvSearch);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.nodata_text).getVisibility());
    }

    // More on scroll: the next page is added at the list's end, a second rest at the end while a page loads starts no second
    // load, and the page's rows reach the list with its notice; Reset starts again from the first page
    @Test
    public void moreOnScroll() throws Exception {
        // Numbers run from 9811100010 for i = 0 to 9811100030 for i = 20. The 21 recharges of 10
        // cost 210 in all, within the balance.
        String[] recharges = new String[21];
        for (int i = 0; i < 21; i++) recharges[i] = "RC AT 98111000" + (10 + i) + " 10 0";
        open(recharges);
        // Pages hold ten rows, newest first: 9811100030 down to 9811100021, then down to
        // 9811100011, then 9811100010 alone.
        assertEquals(10, list.getCount());
        Host.scrollToEnd(list);
        assertTrue(Host.rows(list), list.getCount() == 20 && Host.rows(list).contains("9811100011"));
        // Resting at the end twice while the third page loads must add that page once, giving
        // exactly 21 rows.
        Host.restTwiceAtEnd(list);
        assertTrue(Host.rows(list), list.getCount() == 21 && Host.rows(list).contains("9811100010"));
        // Reset reloads from the first page, so the newest number is back and the count falls to
        // ten.
        click(R.id.tvReset);
        assertTrue(Host.rows(list), list.getCount() == 10 && Host.rows(list).contains("9811100030"));
    }
}
