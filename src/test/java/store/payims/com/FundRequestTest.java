package store.payims.com;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FundRequestTest {
    // Fund request with a bank from the configured banks, amount and comment; the portal accepts its bank code, back to home.
    @Test
    public void fundRequest() throws Exception {
        MainActivity main = Host.login();
        Host.drawer(main, R.id.request);
        Spinner banks = (Spinner) main.findViewById(R.id.requestspinner);
        assertEquals(2, banks.getCount());
        banks.setSelection(1);
        assertEquals("Sample Bank", ((List) banks.getSelectedItem()).get(0));
        Host.type(main, R.id.requestamt, "500");
        Host.type(main, R.id.commentbox, "cash deposit");
        Host.click(main, "Request");
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragmentNew);
    }
}
