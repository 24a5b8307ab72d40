/*
 * Checks the wallet statement screen. Forwarded commands create credit and debit moves for demo,
 * and the statement lists them with opening and closing balances. The search text, the CR/DR type
 * dialog, Reset and paging on scroll narrow or grow the list. The screen and list fields hold the
 * open screen for the click helper and the asserts.
 */
package store.payims.com;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WalletStatementTest {
    private View screen;
    private ListView list;

    /**
     * Clicks a view on the open screen and waits for the app to settle, so a search it starts has
     * filled the list before the next assert.
     */
    private void click(int id) throws Exception {
        screen.findViewById(id).performClick();
        Host.settle();
    }

    // Today's wallet moves with opening and closing balances; the search text and the CR/DR type narrow them
    @Test
    public void walletStatement() throws Exception {
        MainActivity main = Host.login();
        // Runs a 100 recharge (1500 to 1400), a 200 transfer (1400 to 1200), and a complaint on
        // recharge 1001 that refunds the 100 (1200 to 1300). That makes three moves.
        for (String m : new String[]{"MTU RC AT 9811100001 100 0", "MTU FT 9876500001 200 rent", "MTU CMP 1001"}) Host.forward("username=demo&password=demo123", m);
        // a password with a space and '&', changed at the portal and logged in with as the login screen does
        String pw = "my pass&1";
        InternetText.getText("http://recharge-portal.example/software/users/android_change_password/?username=demo&password=demo123&new_password=" + Uri.encode(pw));
        new DatabaseHandler(main).setuserdetails(InternetText.getText("http://wallet-portal.example/software/users/android_login/?username=demo&password=" + Uri.encode(pw)), pw);
        screen = Host.drawer(main, R.id.walletstatement).getView();
        list = (ListView) screen.findViewById(R.id.list_wallet_statement);
        String rows = Host.rows(list);
        assertEquals(rows, 3, list.getCount());
        // Rows come newest first, so the refund heads the list.
        assertTrue(rows, rows.startsWith("cr Refund Refund AT 9811100001 ") && rows.contains(" 100.00 1200.00 1300.00 \n"));
        assertTrue(rows, rows.contains("dr Recharge Recharge AT 9811100001 ") && rows.contains(" 100.00 1500.00 1400.00 \n"));
        ((TextView) screen.findViewById(R.id.etReload)).setText("transfer");
        click(R.id.tvSearch);
        assertTrue(Host.rows(list), list.getCount() == 1 && Host.rows(list).startsWith("dr Transfer Transfer to demo2 (rent) "));
        click(R.id.tvReset);
        // Picking CR must leave only the refund. Picking Select Type afterwards must bring all
        // three rows back.
        for (String type : new String[]{"CR", "Select Type"}) {
            click(R.id.type);
            ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                View row = lv.getAdapter().getView(i, null, lv);
                // Each dialog row is built from the adapter, and the one whose text equals the
                // wanted type is clicked.
                if (type.contentEquals(((TextView) row).getText())) row.performClick();
            }
            click(R.id.tvSearch);
            assertEquals(Host.rows(list), type.equals("CR") ? 1 : 3, list.getCount());
        }
    }

    // More on scroll: a second rest at the end while a page loads starts no second load; the page's rows reach the list with its notice
    @Test
    public void moreOnScroll() throws Exception {
        MainActivity main = Host.login();
        // Transfers of 10 to 30 make 21 moves, so the list loads pages of 10, 10 and 1. The last
        // page holds the oldest move, 10.00.
        for (int i = 0; i < 21; i++) Host.forward("username=demo&password=demo123", "MTU FT 9876500001 " + (10 + i));
        list = (ListView) Host.drawer(main, R.id.walletstatement).getView().findViewById(R.id.list_wallet_statement);
        Host.scrollToEnd(list);
        assertEquals(20, list.getCount());
        // The count must be exactly 21, because loading the last page twice would make 22.
        Host.restTwiceAtEnd(list);
        assertTrue(Host.rows(list), list.getCount() == 21 && Host.rows(list).contains(" 10.00 "));
    }
}
