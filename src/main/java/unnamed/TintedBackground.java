/*
 * Wraps one drawable as a single-layer LayerDrawable and applies a tint list and blend mode to
 * that layer.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

/**
 * A drawable shown through a tint that follows the view's state.
 */
public class TintedBackground extends LayerDrawable {

    public TintedBackground(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        // mutate() gives the wrapped drawable its own state, so the tint set here does not spread
        // to other users of the same resource.
        super(new Drawable[] {drawable.mutate()});
        setTintList(tint);
        setTintMode(mode);
    }
}
