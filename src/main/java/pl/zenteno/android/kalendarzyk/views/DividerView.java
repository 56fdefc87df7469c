/*
 * Draws one dashed line through the middle of the view, either across or down, styled from XML
 * attributes. The constructor reads the dash, gap, stroke width, color and orientation from the
 * DividerView styleable into a single Paint with a DashPathEffect. onDraw strokes a line over the
 * full width or height at the center, using that Paint and the orientation field.
 */
package pl.zenteno.android.kalendarzyk.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import pl.zenteno.android.kalendarzyk.R;

public class DividerView extends View {

    /**
     * These constants reuse LinearLayout's values so that dividerOrientation can be compared with
     * them; any value other than HORIZONTAL draws a vertical line.
     */
    public static int DEFAULT_ORIENTATION = LinearLayout.VERTICAL;
    public static int ORIENTATION_HORIZONTAL = LinearLayout.HORIZONTAL;

    public int orientation = DEFAULT_ORIENTATION;

    /**
     * The Paint is built once in the constructor and shared by every draw.
     */
    public Paint paint;

    public DividerView(Context context) {
        this(context, null);
    }

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        int lineWidth;
        int patternLengthOff;
        int patternLengthOn;


        int color;
        Resources.Theme theme = context.getTheme();
        // The defaults are a 2px dash, a 2px gap, 1px width, black and vertical.
        TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.DividerView, 0, 0);
        try {
            // Each dimension is converted to whole pixels, so a fractional dp value is rounded.
            patternLengthOff = a.getDimensionPixelSize(R.styleable.DividerView_dividerGap, 2);
            patternLengthOn = a.getDimensionPixelSize(R.styleable.DividerView_dividerLength, 2);
            lineWidth = a.getDimensionPixelSize(R.styleable.DividerView_dividerLineWidth, 1);
            color = a.getColor(R.styleable.DividerView_dividerColor, Color.BLACK);
            orientation = a.getInt(R.styleable.DividerView_dividerOrientation, DEFAULT_ORIENTATION);
        } finally {
            // Recycling in finally returns the TypedArray even when one of the reads throws.
            a.recycle();
        }
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeJoin(Paint.Join.ROUND);

        paint.setStrokeWidth(lineWidth);

        // The array is ordered on, then off. For example, dividerLength 6px and dividerGap 3px
        // give 6px dashes with 3px gaps. Phase 0 starts the pattern with a dash at the line's
        // origin.
        paint.setPathEffect(new DashPathEffect(new float[]{patternLengthOn, patternLengthOff}, 0));
    }

    @Override
    public void onDraw(Canvas canvas) {

        int sdk = Build.VERSION.SDK_INT;
        if (orientation == ORIENTATION_HORIZONTAL) {
            // The horizontal line sits at half the height and runs from x 0 to the width. For
            // example, a 10px tall view puts it at y 5.
            float center = getHeight() * 0.5f;
            if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                canvas.drawLine(0, center, getWidth(), center, paint);
            } else {
                canvas.drawLine(0, center, getWidth(), center, paint);
            }
        } else {
            // The vertical line sits at half the width and runs from the top to the full height.
            float center = getWidth() * 0.5f;
            if (sdk >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                canvas.drawLine(center, 0, center, getHeight(), paint);
            } else {
                canvas.drawLine(center, 0, center, getHeight(), paint);
            }
        }
    }


}
