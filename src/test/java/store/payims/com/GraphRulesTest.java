/*
 * Checks how CircleGraphView draws, using Robolectric's ShadowCanvas, which records every arc and
 * text the view draws. vo builds a CircleGraphVO with one unnamed red slice per value. draw
 * measures the view 480 wide with a height of at most 400, lays it out and draws it onto a bitmap
 * canvas. labels joins the drawn texts. The tests cover ErrorDetector's codes, slice angles and
 * percent labels, and an animated pie growing to full size.
 */
package store.payims.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import store.payims.com.circle_graph.animation.GraphAnimation;
import store.payims.com.circle_graph.error.ErrorCode;
import store.payims.com.circle_graph.error.ErrorDetector;
import store.payims.com.circle_graph.graphview.CircleGraphView;
import store.payims.com.circle_graph.vo.circlegraph.CircleGraph;
import store.payims.com.circle_graph.vo.circlegraph.CircleGraphVO;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GraphRulesTest {
    private static CircleGraphVO vo(float... values) {
        List<CircleGraph> slices = new ArrayList<CircleGraph>();
        for (float v : values) slices.add(new CircleGraph("", Color.RED, v));
        return new CircleGraphVO(10, 10, 10, 10, 10, 100, 70, slices);
    }

    private static ShadowCanvas draw(CircleGraphView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 400, Bitmap.Config.ARGB_8888));
        // With AT_MOST the view chooses its own height, so an empty graph can report 0.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
        view.draw(canvas);
        return shadowOf(canvas);
    }

    private static String labels(ShadowCanvas c) {
        String s = "";
        // Each drawn text is followed by a space, so two labels read "75% 25% ".
        for (int i = 0; i < c.getTextHistoryCount(); i++) s += c.getDrawnTextEvent(i).text + " ";
        return s;
    }

    // ErrorDetector: a missing graph and an empty one are errors, and such a view takes no height and draws nothing
    @Test
    public void errorDetector() {
        assertEquals(ErrorCode.GRAPH_VO_IS_EMPTY, ErrorDetector.checkGraphObject(null));
        assertEquals(ErrorCode.GRAPH_VO_SIZE_ZERO, ErrorDetector.checkGraphObject(vo()));
        assertEquals(ErrorCode.NOT_ERROR, ErrorDetector.checkGraphObject(vo(5)));
        CircleGraphView empty = new CircleGraphView(Host.app(), vo());
        ShadowCanvas c = draw(empty);
        assertEquals(0, empty.getMeasuredHeight());
        // Arc and text counts summing to 0 means nothing was drawn at all.
        assertEquals(0, c.getArcPaintHistoryCount() + c.getTextHistoryCount());
        assertEquals(0, draw(new CircleGraphView(Host.app(), null)).getArcPaintHistoryCount());
    }

    // The pie's shares: sweeps proportional to the values from the top, percent labels, none for an empty slice or an all-zero pie
    @Test
    public void shares() {
        ShadowCanvas c = draw(new CircleGraphView(Host.app(), vo(1, 2, 0, 1)));
        // Each slice records two arc events, so four slices give 8, including the empty slice, and
        // slice i's arc is at index 2 * i.
        assertEquals(8, c.getArcPaintHistoryCount());
        // The values 1, 2, 0 and 1 sum to 4, so each unit is 90 degrees: the sweeps are 90, 180, 0
        // and 90. Each slice starts where the previous one ended, beginning at -90 (the top): -90,
        // 0, 180 and 180.
        float[] starts = {-90, 0, 180, 180}, sweeps = {90, 180, 0, 90};
        for (int i = 0; i < 4; i++) {
            assertEquals(starts[i], c.getDrawnArc(2 * i).startAngle, 0.01f);
            assertEquals(sweeps[i], c.getDrawnArc(2 * i).sweepAngle, 0.01f);
        }
        // The empty slice gets no label, so there are only three percentages.
        assertEquals("25% 50% 25% ", labels(c));
        c = draw(new CircleGraphView(Host.app(), vo(0, 0)));
        // A pie whose values are all zero draws no arcs.
        assertEquals(0, c.getArcPaintHistoryCount());
    }

    // With an animation the pie grows from nothing to the whole circle over its duration, labelled once whole
    @Test
    public void grows() {
        CircleGraphVO vo = vo(3, 1);
        // Idling the main looper for 2100 ms below, just past the 2000 given here, lets the
        // animation reach the whole circle.
        vo.setAnimation(new GraphAnimation(1, 2000));
        CircleGraphView view = new CircleGraphView(Host.app(), vo);
        ShadowCanvas c = draw(view);
        // In the first frame both sweeps together are 0, and no labels are drawn until the pie is
        // whole.
        assertEquals(0, c.getDrawnArc(0).sweepAngle + c.getDrawnArc(2).sweepAngle, 0.01f);
        assertEquals("", labels(c));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        c = draw(view);
        // 3 of 4 is 270 degrees and 1 of 4 is 90, labelled 75% and 25%.
        assertEquals(270, c.getDrawnArc(0).sweepAngle, 0.01f);
        assertEquals(90, c.getDrawnArc(2).sweepAngle, 0.01f);
        assertEquals("75% 25% ", labels(c));
    }
}
