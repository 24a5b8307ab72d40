/*
 * Loads a Typeface from a font file in the app's assets, found by its asset path.
 */
package store.payims.com;

import android.content.Context;
import android.graphics.Typeface;

public class FontManager {

    public static Typeface getTypeface(Context context, String path) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
