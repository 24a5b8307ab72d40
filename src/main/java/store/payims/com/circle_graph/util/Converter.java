/*
 * Converts angles between degrees and radians.
 */
package store.payims.com.circle_graph.util;

public class Converter {

    public static float DegreeToRadian(float degree){
        // Computes in double through Math.PI, then narrows to float, so 180 gives about 3.1415927.
        return (float)(degree*Math.PI/180);
    }

    public static float RadianToDegree(float radian){
        return (float)(radian*180/Math.PI);
    }

}
