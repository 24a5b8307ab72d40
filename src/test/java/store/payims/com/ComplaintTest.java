/*
 * After one recharge of 100, a complaint on transaction 1001 from the refund drawer entry must
 * refund it, bringing the balance back to INR 1500.00.
 */
package store.payims.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {
    // Drawer refund, a complaint on a completed recharge refunds it.
    @Test
    public void complaintRefundsRecharge() throws Exception {
        MainActivity main = Host.login();
        Host.forward("username=demo&password=demo123", "MTU RC AT 9811100000 100 0");
        Host.drawer(main, R.id.refund);
        Host.type(main, R.id.transactionid, "1001");
        Host.click(main, "Send");
        assertEquals("Complaint registered for transaction 1001. INR 100.00 refunded, balance INR 1500.00", ShadowToast.getTextOfLatestToast());
        // Sending the same complaint message to the portal directly must show that the portal
        // recorded transaction 1001 as a refund.
        assertEquals("Complaint registered for transaction 1001 (Refund)", Host.forward("username=demo&password=demo123", "MTU CMP 1001"));
    }
}
