/*
 * Custom view that draws a pie chart from a CircleGraphVO. Each slice's angle is its value's share
 * of the sum of all values, starting at the top and going clockwise, and each slice is outlined in
 * the line colour. When the VO passes the ErrorDetector check and carries a GraphAnimation, a
 * ValueAnimator raises progress from 0 to 1 over its duration and redraws on each frame; percent
 * labels appear only once progress reaches 1. onMeasure sizes the height to fit the circle or the
 * name box, whichever is taller. All VO sizes are dp and are scaled by the display density.
 */
package store.payims.com.circle_graph.graphview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.List;

import store.payims.com.circle_graph.error.ErrorCode;
import store.payims.com.circle_graph.error.ErrorDetector;
import store.payims.com.circle_graph.util.Converter;
import store.payims.com.circle_graph.vo.GraphNameBox;
import store.payims.com.circle_graph.vo.circlegraph.CircleGraph;
import store.payims.com.circle_graph.vo.circlegraph.CircleGraphVO;

/**
 * A pie with one slice per CircleGraph, sized by its share of the total and labelled with its percent,
 * and a name box listing each name in its colour.
 */
public class CircleGraphView extends View {

    CircleGraphVO vo;
    /**
     * Pixels per dp, which turns every VO size into pixels.
     */
    float density;
    // Part of the full circle drawn so far, 0 to 1.
    float progress = 1;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();

    public CircleGraphView(Context context, CircleGraphVO vo) {
        super(context);
        this.vo = vo;
        density = getResources().getDisplayMetrics().density;
        if (ErrorDetector.checkGraphObject(vo) == ErrorCode.NOT_ERROR && vo.getAnimation() != null) {
            // Starts the pie empty only when an animation will fill it; otherwise progress stays
            // 1, and the whole pie and its percents draw at once.
            progress = 0;
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(vo.getAnimation().getDuration());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        if (ErrorDetector.checkGraphObject(vo) == ErrorCode.NOT_ERROR) {
            // Height in dp needed by the circle. Example: marginTop 10 and radius 50 give 110;
            // with name box tops 20 and 10, textSize 12 and five slices, the legend needs
            // 30+12*1.5*5=120, so 120 wins before marginBottom is added.
            float h = vo.getMarginTop() + vo.getRadius() * 2;
            GraphNameBox box = vo.getGraphNameBox();
            if (box != null)
                h = Math.max(h, vo.getNameboxMarginTop() + box.getNameboxMarginTop() + vo.getTextSize() * 1.5f * vo.getArrGraph().size());
            height = (int) ((h + vo.getMarginBottom()) * density);
        }
        // The width follows the parent, and the height is the computed value passed through
        // resolveSize; the height is 0 when the data check fails.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ErrorDetector.checkGraphObject(vo) != ErrorCode.NOT_ERROR)
            return;
        List<CircleGraph> arr = vo.getArrGraph();
        float total = 0;
        for (CircleGraph g : arr)
            total += g.getValue();

        float r = vo.getRadius() * density;
        float left = vo.getMarginLeft() * density;
        // The circle's right edge stays clear of the right margin and of the width reserved for
        // the name box, and the circle is centred between the left margin and that edge, then
        // shifted by centerX.
        float right = getWidth() - (vo.getMarginRight() + vo.getNameboxMarginRight()) * density;
        float cx = (left + right) / 2 + vo.getCenterX() * density;
        float cy = (vo.getMarginTop() + vo.getCenterY()) * density + r;
        rect.set(cx - r, cy - r, cx + r, cy + r);
        float textSize = vo.getTextSize() * density;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(density);

        // In Canvas angles, -90 degrees is 12 o'clock, and positive sweeps go clockwise.
        float start = -90;
        for (CircleGraph g : arr) {
            // A total of zero or less draws no slices, which avoids dividing by zero; the name box
            // below is still drawn.
            if (total <= 0)
                break;
            // Example: values 30 and 10 give a total of 40, so at progress 1 the slices sweep 270
            // and 90 degrees; at progress 0.5 they sweep 135 and 45, so the whole pie grows
            // together.
            float sweep = 360 * g.getValue() / total * progress;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(g.getColor());
            canvas.drawArc(rect, start, sweep, true, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(vo.getLineColor());
            // The same arc is drawn again in stroke style, which gives each slice a one-dp border
            // in the line colour, since the stroke width was set to density.
            canvas.drawArc(rect, start, sweep, true, paint);
            // Percents once the circle is whole.
            if (progress == 1 && g.getValue() > 0) {
                float mid = Converter.DegreeToRadian(start + sweep / 2);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(vo.getTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                // The label sits at 60% of the radius along the slice's middle angle, and
                // textSize/3 drops the baseline so the text looks centred on that point. The
                // percent is rounded, so 30 of 40 shows "75%", and rounded labels need not add up
                // to 100.
                canvas.drawText(Math.round(g.getValue() * 100 / total) + "%", cx + r * 0.6f * (float) Math.cos(mid), cy + r * 0.6f * (float) Math.sin(mid) + textSize / 3, paint);
            }
            start += sweep;
        }

        GraphNameBox box = vo.getGraphNameBox();
        if (box == null)
            return;
        float nameWidth = 0;
        for (CircleGraph g : arr)
            nameWidth = Math.max(nameWidth, paint.measureText(g.getName()));
        // The name box is right-aligned: its left edge leaves room for the widest name plus a
        // colour square and half a square of gap, inside the right margin and the box's own right
        // margin.
        float x = getWidth() - (vo.getMarginRight() + box.getNameboxMarginRight()) * density - nameWidth - textSize * 1.5f;
        // The first row's top is the VO's name-box top plus the box's own offset; marginTop is not
        // included.
        float y = (vo.getNameboxMarginTop() + box.getNameboxMarginTop()) * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        for (CircleGraph g : arr) {
            paint.setColor(g.getColor());
            canvas.drawRect(x, y, x + textSize, y + textSize, paint);
            canvas.drawText(g.getName(), x + textSize * 1.5f, y + textSize * 0.85f, paint);
            // Rows are spaced 1.5 text heights apart, the same per-row height that onMeasure
            // reserves.
            y += textSize * 1.5f;
        }
    }
}
