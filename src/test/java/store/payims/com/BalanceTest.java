/*
 * Checks that the wallet drawer entry shows the portal's balance and, as the first of the last
 * orders, the recharge just sent through Host.forward.
 */
package store.payims.com;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BalanceTest {
    // Drawer Balance shows the portal's balance and the last orders.
    @Test
    public void balanceWithLastOrders() throws Exception {
        MainActivity main = Host.login();
        // One recharge of 100 sent as a message to the portal; the drawer should then show INR
        // 1400.00 and this recharge as transaction 1001, complete.
        Host.forward("username=demo&password=demo123", "MTU RC AT 9811100000 100 0");
        Host.drawer(main, R.id.wallet);
        assertEquals("INR 1400.00", Host.text(main, R.id.txt_Result));
        assertEquals("Last 5 Transactions", Host.text(main, R.id.txt_head));
        assertEquals("1001 AT 9811100000 100.00 Complete", ((ListView) main.findViewById(R.id.last_orders)).getAdapter().getItem(0));
    }
}
