/*
 * Robolectric shadow that makes Toast.makeText return a toast carrying a real text view, so code
 * that reads or styles the toast's view works as it would on a device.
 */
package store.payims.com;

import android.content.Context;
import android.widget.Toast;
import android.widget.ToastPresenter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** A phone at targetSdk 28 gives Toast.makeText a text view; Robolectric's gives none. */
@Implements(Toast.class)
public class PhoneToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        // The view comes from the platform's own text-toast factory, built for this context and
        // text.
        toast.setView(ToastPresenter.getTextToastView(context, text));
        return toast;
    }
}
