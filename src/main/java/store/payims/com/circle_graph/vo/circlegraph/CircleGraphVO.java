/*
 * Holds everything CircleGraphView needs to lay out and draw a pie: margins, radius, the slice
 * list, colours, text size, centre offsets, and an optional animation and name box. The
 * constructor fixes the layout values and the slices. Colours, text size, offsets, animation and
 * name box come through setters and stay 0 or null until set. A null animation makes the view draw
 * at once, and a null name box means no legend is drawn.
 */
package store.payims.com.circle_graph.vo.circlegraph;

import java.util.List;

import store.payims.com.circle_graph.animation.GraphAnimation;
import store.payims.com.circle_graph.vo.GraphNameBox;

/**
 * Sizes are in dp. nameboxMarginTop and nameboxMarginRight give the area kept for the name box:
 * it starts nameboxMarginTop below the top, and the circle stays nameboxMarginRight clear of the right margin.
 */
public class CircleGraphVO {

    private int marginBottom;
    private int marginTop;
    private int marginLeft;
    private int marginRight;
    /**
     * Added to the GraphNameBox's own top offset to place the first legend row; onMeasure also
     * uses it for the legend's height.
     */
    private int nameboxMarginTop;
    private int nameboxMarginRight;
    private int radius;
    /**
     * The view sums getValue over this list and draws the slices and the legend rows in its order.
     */
    private List<CircleGraph> arrGraph;
    private int lineColor;
    private int textColor;
    /**
     * 0 until set; it sizes the percent labels, the legend squares and the row spacing, in dp.
     */
    private float textSize;
    /**
     * Offsets in dp that move the circle's centre from its computed place, to the right for
     * centerX and down for centerY when positive.
     */
    private int centerX;
    private int centerY;
    /**
     * When this is null, the view never animates, and progress stays 1.
     */
    private GraphAnimation animation;
    private GraphNameBox graphNameBox;

    public CircleGraphVO(int marginBottom, int marginTop, int marginLeft, int marginRight, int nameboxMarginTop, int nameboxMarginRight, int radius, List<CircleGraph> arrGraph) {
        this.marginBottom = marginBottom;
        this.marginTop = marginTop;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.nameboxMarginTop = nameboxMarginTop;
        this.nameboxMarginRight = nameboxMarginRight;
        this.radius = radius;
        this.arrGraph = arrGraph;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getNameboxMarginTop() {
        return nameboxMarginTop;
    }

    public int getNameboxMarginRight() {
        return nameboxMarginRight;
    }

    public int getRadius() {
        return radius;
    }

    public List<CircleGraph> getArrGraph() {
        return arrGraph;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    public GraphAnimation getAnimation() {
        return animation;
    }

    public void setAnimation(GraphAnimation animation) {
        this.animation = animation;
    }

    public GraphNameBox getGraphNameBox() {
        return graphNameBox;
    }

    public void setGraphNameBox(GraphNameBox graphNameBox) {
        this.graphNameBox = graphNameBox;
    }
}
