/*
 * Builds a history for user demo through forwarded text commands, then opens the summary report.
 * It checks the Success/Fail/Pending totals, the Dr/Cr debit and transfer notes, and the angles of
 * the pie the screen draws.
 */
package store.payims.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;

import store.payims.com.circle_graph.graphview.CircleGraphView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SummaryTest {
    // The user's Success/Fail/Pending totals, a pie sized by them, and the debit and transfer notes
    @Test
    public void summary() throws Exception {
        MainActivity main = Host.login();
        // Runs a 100 recharge, a 5000 recharge and a 200 transfer. From the 1500 balance
        // TransferTest expects, the 5000 recharge is refused. That gives success 100.00, fail
        // 5000.00, pending 0.00 and debits 100 + 200 = 300.
        for (String m : new String[]{"MTU RC AT 9811100001 100 0", "MTU RC AT 9811100002 5000 0", "MTU FT 9876500001 200"}) Host.forward("username=demo&password=demo123", m);
        View screen = Host.drawer(main, R.id.summaryreport).getView();
        assertEquals("100.00 5000.00 0.00 ", Host.text(screen.findViewById(R.id.tvSuccess)) + Host.text(screen.findViewById(R.id.tvfail)) + Host.text(screen.findViewById(R.id.tvpending)));
        assertEquals("Dr 300.00 Cr 0.00 ", Host.text(screen.findViewById(R.id.layout_debite_note)));
        assertEquals("Dr 200.00 Cr 0.00 ", Host.text(screen.findViewById(R.id.layout_transfer_note)));
        CircleGraphView pie = (CircleGraphView) ((ViewGroup) screen.findViewById(R.id.layoutGraphView)).getChildAt(0);
        // Runs the main looper three seconds ahead, so work the graph has queued with a delay has
        // run before it is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        pie.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Each slice is its share of 5100 (100 + 5000 + 0). Arc 0 must sweep 360 × 100 / 5100 ≈
        // 7.06 degrees and arc 2 must sweep ≈ 352.94.
        assertEquals(360f * 100 / 5100, drawn.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(360f * 5000 / 5100, drawn.getDrawnArc(2).sweepAngle, 0.01f);
    }
}
