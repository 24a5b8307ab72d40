package store.payims.com;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: launches the launcher activity as the host does, lets the app settle and says which screen it reached. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = Host.launcher();
        for (Activity next; (next = Host.next()) != null; ) screen = next;
        System.out.println("Reached screen: " + screen.getClass().getSimpleName());
    }
}
