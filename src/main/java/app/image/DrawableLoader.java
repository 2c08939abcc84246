/*
 * Loads a drawable by resource id. It prefers the compat loader and otherwise falls back to a
 * direct lookup with the given theme or the context's own theme.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import appcompat.CompatResources;

import androidx.core.content.ContextCompat;

import res.ResourceCompatHelper;

import themed.ThemedContextWrapper;

public final class DrawableLoader {
    /**
     * Set to false for good once the compat loader's class is missing, so later calls go straight
     * to the fallback lookup. It is volatile so every thread sees that change.
     */
    public static volatile boolean enabled = true;

    /**
     * A non-null theme is applied to the compat path by wrapping the context. A NotFoundException
     * from that path is swallowed, and the same id is retried through the fallback.
     */
    public static Drawable loadDrawable(Context appCtx, Context context, int id, Resources.Theme theme) {
        Resources.Theme currentTheme;
        ThreadLocal<TypedValue> threadLocal;
        try {
            if (enabled) {
                return CompatResources.getDrawable(theme != null ? new ThemedContextWrapper(context, theme) : context, id);
            }
        } catch (NoClassDefFoundError unused) {
            // The compat loader is unavailable; skip it from now on.
            enabled = false;
        } catch (IllegalStateException e) {
            // Rethrown when the context belongs to this app's own package. A context from another
            // package gets its drawable through ContextCompat instead.
            if (appCtx.getPackageName().equals(context.getPackageName())) {
                throw e;
            }
            return ContextCompat.getDrawable(context, id);
        } catch (Resources.NotFoundException unused2) {
        }
        // Reached only when the compat path is disabled, has just failed with
        // NoClassDefFoundError, or threw NotFoundException.
        if (theme != null) {
            currentTheme = theme;
        } else {
            currentTheme = context.getTheme();
        }
        Resources resources = context.getResources();
        threadLocal = ResourceCompatHelper.typedValueCache;
        return ResourceCompatHelper.DrawableLookup.getDrawable(resources, id, currentTheme);
    }
}
