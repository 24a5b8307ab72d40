/*
 * Results of checking a graph's data; CircleGraphView measures and draws only on NOT_ERROR.
 */
package store.payims.com.circle_graph.error;

public enum ErrorCode {
    NOT_ERROR,
    GRAPH_VO_IS_EMPTY,
    GRAPH_VO_SIZE_ZERO
}
