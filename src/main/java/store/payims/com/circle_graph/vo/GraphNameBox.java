package store.payims.com.circle_graph.vo;

/**
 * Where the name box (legend) sits inside the area the graph keeps for it.
 */
public class GraphNameBox {

    private int nameboxMarginTop;
    private int nameboxMarginRight;

    public int getNameboxMarginTop() {
        return nameboxMarginTop;
    }

    public void setNameboxMarginTop(int nameboxMarginTop) {
        this.nameboxMarginTop = nameboxMarginTop;
    }

    public int getNameboxMarginRight() {
        return nameboxMarginRight;
    }

    public void setNameboxMarginRight(int nameboxMarginRight) {
        this.nameboxMarginRight = nameboxMarginRight;
    }
}
