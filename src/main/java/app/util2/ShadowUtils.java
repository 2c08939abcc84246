/*
 * Sets the colour of a view's spot shadow.
 */
package app.util2;

import android.view.View;

public final class ShadowUtils {

    public static void setShadowColor(int color, View view) {
        view.setOutlineSpotShadowColor(color);
    }
}
