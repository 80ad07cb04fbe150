// Stand-in for Toasty (com.github.GrenderG:Toasty), which no registry serves: its styled toasts
// are shown as plain ones.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    /**
     * withIcon is ignored here, whereas Toasty shows an icon when it is true.
     */
    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
