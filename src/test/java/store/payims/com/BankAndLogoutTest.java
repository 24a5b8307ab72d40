/*
 * Drives MainActivity's drawer under Robolectric. The bank details entry must list two configured
 * banks as four label rows each. The logout entry must finish the activity, clear the stored
 * username and open Webpin.
 */
package store.payims.com;

import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import store.payims.com.database.DatabaseHandler;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class BankAndLogoutTest {
    // The bank details screen lists every configured bank
    @Test
    public void bankDetails() throws Exception {
        MainActivity main = Host.login();
        ViewGroup table = (ViewGroup) Host.drawer(main, R.id.bank_details).getView().findViewById(R.id.table123);
        String banks = "";
        // Joins the text of every row in the table, each row ending in a newline, so both the
        // order and the line layout are checked.
        for (int i = 0; i < table.getChildCount(); i++) banks += ((TextView) table.getChildAt(i)).getText();
        assertEquals("Name:Example Bank\nCode:EXB\nA/C no:000123456789\nIFSC:EXMP0000001\nName:Sample Bank\nCode:SMB\nA/C no:000987654321\nIFSC:SMPL0000002\n", banks);
    }

    // Log out clears the stored user and returns to the login screen
    @Test
    public void logout() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.logout);
        assertTrue(main.isFinishing());
        // Index 3 of getUserDetails holds the username, as ConfigRulesTest shows, and after logout
        // it must read "".
        assertEquals("", new DatabaseHandler(main).getUserDetails()[3]);
        assertTrue(Host.next() instanceof Webpin);
    }
}
