/*
 * A text view that applies a font through FontHelper as soon as it is built, choosing the font by
 * an integer id. The one-argument constructor passes id 3. The constructors that receive
 * attributes read the id from the TextViewItalic fontType attribute through applyFontStyle.
 */
package pl.zenteno.android.kalendarzyk.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import pl.zenteno.android.kalendarzyk.R;
import unnamed.FontHelper;

public class TextViewItalic extends AppCompatTextView {


    public TextViewItalic(Context context) {
        super(context);
        FontHelper.applyFont(context, this, 3);
    }

    public TextViewItalic(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontStyle(context, attrs);
    }

    public TextViewItalic(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontStyle(context, attrs);
    }


    public final void applyFontStyle(Context context, AttributeSet attrs) {
        Resources.Theme theme = context.getTheme();

        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.TextViewItalic, 0, 0);

        // The fallback of 3 matches the one-argument constructor.
        int fontTypeId = a.getInt(R.styleable.TextViewItalic_fontType, 3);
        // The array is recycled right after its single read, before the font is applied.
        a.recycle();

        FontHelper.applyFont(context, this, fontTypeId);


    }
}
