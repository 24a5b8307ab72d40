package store.payims.com.circle_graph.animation;

public class GraphAnimation {

    /**
     * type is kept as given; every type grows the graph over duration milliseconds.
     */
    private int type;
    private int duration;

    public GraphAnimation(int type, int duration) {
        this.type = type;
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }
}
