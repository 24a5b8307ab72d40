/*
 * Checks the home screen after login: the operator type grid with its labels and icon glyphs, the
 * carousel moving on by itself, and where each type leads. Mobile and Billpay start the recharge
 * activity, while Electricity puts the operator grid fragment in the frame and stops the carousel
 * timer. tap is shared with other tests and clicks an adapter row by its text.
 */
package store.payims.com;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Compares each item's String.valueOf with the text, clicks the first match and then settles;
     * if no row matches, the test fails.
     */
    static void tap(View list, String item) throws InterruptedException {
        AdapterView<?> a = (AdapterView<?>) list;
        for (int i = 0; i < a.getCount(); i++)
            if (item.equals(String.valueOf(a.getItemAtPosition(i)))) {
                // Only rows on screen have child views, so the child index is the position minus
                // the first visible position.
                a.performItemClick(a.getChildAt(i - a.getFirstVisiblePosition()), i, i);
                Host.settle();
                return;
            }
        throw new AssertionError("no row " + item);
    }

    /**
     * Counts live threads named like those of java.util.Timer, whose default names start with
     * "Timer-".
     */
    private static long timers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-") && t.isAlive()).count();
    }

    // Operator type grid with icons, self-advancing carousel, Mobile/BillPAY to the recharge form, others to the operator grid
    @Test
    public void home() throws Exception {
        MainActivity main = Host.login();
        GridView grid = (GridView) main.findViewById(R.id.category);
        String[] labels = {"Mobile", "Dth", "Datacard", "Electricity", "Billpay"};
        int[] icons = {R.string.fa_tablet_mobile, R.string.fa_desktop_dth, R.string.fa_rss_datacard, R.string.fa_bolt_electricity, R.string.fa_btc_bill};
        assertEquals(labels.length, grid.getCount());
        for (int i = 0; i < labels.length; i++) {
            View cell = grid.getChildAt(i);
            assertEquals(labels[i], Host.text(cell, R.id.view_name));
            // The icon resource holds HTML, so it is decoded with fromHtml before being compared
            // with the shown glyph.
            assertEquals(Html.fromHtml(main.getString(icons[i])).toString(), Host.text(cell, R.id.view_icon));
        }

        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        int page = pager.getCurrentItem();
        // The carousel moves from a timer thread, so the loop sleeps in real time and idles the
        // main looper to run the page changes that thread posts, giving up after 20 seconds.
        for (long end = System.currentTimeMillis() + 20000; pager.getCurrentItem() == page && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotEquals(page, pager.getCurrentItem());

        tap(grid, "Mobile");
        Intent form = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(NewRechargeActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("MOBILE", form.getStringExtra("title"));
        tap(grid, "Billpay");
        assertEquals(NewRechargeActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        // Tapping Billpay leaves the static operator type at "0".
        assertEquals("0", MainActivity.optype);

        long timers = timers();
        tap(grid, "Electricity");
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof MainActivity1Fragment);
        // Waits up to 5 seconds for the timer thread to end; exactly one fewer Timer thread means
        // only the carousel's timer stopped.
        for (long end = System.currentTimeMillis() + 5000; timers() == timers && System.currentTimeMillis() < end; ) Thread.sleep(50);
        assertEquals("leaving home stops its carousel timer", timers - 1, timers());
        assertNotNull(Host.find(main.findViewById(R.id.grid_op), "City Power"));
    }
}
