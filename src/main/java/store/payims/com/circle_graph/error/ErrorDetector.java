/*
 * Classifies a graph value object as missing, holding an empty graph list, or error-free, and
 * returns the matching ErrorCode.
 */
package store.payims.com.circle_graph.error;

import store.payims.com.circle_graph.vo.circlegraph.CircleGraphVO;

public class ErrorDetector {

    public static ErrorCode checkGraphObject(CircleGraphVO vo){
        ErrorCode error;
        // Null is tested first, so the size lookup below only runs on a non-null vo.
        if(vo==null)
            error=ErrorCode.GRAPH_VO_IS_EMPTY;
        else{
            int size=vo.getArrGraph().size();
            if(size==0)
                error=ErrorCode.GRAPH_VO_SIZE_ZERO;
            else
                error=ErrorCode.NOT_ERROR;
        }
        return error;
    }

}
