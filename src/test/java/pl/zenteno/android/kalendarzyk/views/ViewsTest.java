/*
 * Robolectric tests of the custom views FlowLayout, DividerView, TextViewItalic and
 * TextViewRoboto, run with native graphics so drawing produces real pixels. FlowLayout gets
 * fixed-size children and fixed spacing, and its measured height and child positions are checked.
 * drawDivider builds a DividerView from a hand-made attribute set, lays it out and draws it into a
 * bitmap whose pixels are then sampled. The text views are built with and without a fontType
 * attribute, and their typeface style is read.
 */
package pl.zenteno.android.kalendarzyk.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import pl.zenteno.android.kalendarzyk.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void flowLayoutWrapsRowsAtItsWidth() {
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            View child = new View(activity) {
                @Override
                protected void onMeasure(int widthSpec, int heightSpec) {
                    // Always 40 by 20 whatever the spec, so the layout numbers below do not depend
                    // on real measuring.
                    setMeasuredDimension(40, 20);
                }
            };
            // By the positions checked below, 2 is the horizontal gap and 3 the vertical gap.
            flow.addView(child, new FlowLayout.FlowLayoutParams(2, 3));
        }
        // Exactly 100 wide with unbounded height, so rows wrap at 100 and the height is whatever
        // the rows need.
        flow.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 100, flow.getMeasuredHeight());

        // Two 40px children and their 2px gaps fit in 100px; the third wraps to a row 20 + 3 lower.
        assertEquals(2 * 23, flow.getMeasuredHeight());
        // The 46 height counts the 3px gap after the last row as well; the second child sits after
        // the first child's 40px plus the 2px gap.
        assertEquals(42, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        // A wrapped row starts again at the left edge.
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(23, flow.getChildAt(2).getTop());

        // A child added with plain layout params gets the default spacing.
        flow.addView(new View(activity), new ViewGroup.LayoutParams(10, 10));
        flow.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The cast succeeding shows the plain params were replaced by FlowLayoutParams, whose
        // horizontal spacing defaults to 1.
        assertEquals(1, ((FlowLayout.FlowLayoutParams) flow.getChildAt(3).getLayoutParams()).horizontalSpacing);
    }

    private Bitmap drawDivider(String orientation, int width, int height) {
        // Values are given as strings, so the colour, the three pixel sizes and the orientation
        // name all pass through DividerView's attribute parsing.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dividerColor, "#ff0000")
                .addAttribute(R.attr.dividerGap, "3px")
                .addAttribute(R.attr.dividerLength, "5px")
                .addAttribute(R.attr.dividerLineWidth, "2px")
                .addAttribute(R.attr.dividerOrientation, orientation)
                .build();
        DividerView divider = new DividerView(activity, attrs);
        // layout without measure sets the size directly, which is all draw needs here.
        divider.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        divider.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void dividerDrawsDashesFromItsAttributes() {
        Bitmap horizontal = drawDivider("horizontal", 40, 10);
        // 5px dashes and 3px gaps along the middle row, in the given colour; nothing away from it.
        assertEquals(Color.RED, horizontal.getPixel(2, 5));
        // With 5px dashes and 3px gaps, x 6 lies in the first gap (5 to 7), x 10 in the second
        // dash (8 to 12) and x 14 in the second gap (13 to 15).
        assertEquals(0, Color.alpha(horizontal.getPixel(6, 5)));
        assertEquals(Color.RED, horizontal.getPixel(10, 5));
        assertEquals(0, Color.alpha(horizontal.getPixel(14, 5)));
        // Row 1 lies outside the 2px line drawn across the middle.
        assertEquals(0, Color.alpha(horizontal.getPixel(2, 1)));

        Bitmap vertical = drawDivider("vertical", 10, 40);
        // The vertical divider runs the same pattern down the middle column: y 2 falls in the
        // first dash and y 6 in the first gap.
        assertEquals(Color.RED, vertical.getPixel(5, 2));
        assertEquals(0, Color.alpha(vertical.getPixel(5, 6)));
        assertEquals(0, Color.alpha(vertical.getPixel(1, 2)));
    }

    @Test
    public void textViewsTakeTheTypefaceTheirAttributeNames() {
        AttributeSet bold = Robolectric.buildAttributeSet().addAttribute(R.attr.fontType, "bold").build();
        AttributeSet none = Robolectric.buildAttributeSet().build();

        // Without fontType, TextViewItalic is italic and TextViewRoboto is plain; "bold" makes
        // both bold.
        assertEquals(Typeface.ITALIC, new TextViewItalic(activity, none).getTypeface().getStyle());
        assertEquals(Typeface.BOLD, new TextViewItalic(activity, bold).getTypeface().getStyle());
        assertEquals(Typeface.NORMAL, new TextViewRoboto(activity, none).getTypeface().getStyle());
        assertEquals(Typeface.BOLD, new TextViewRoboto(activity, bold).getTypeface().getStyle());
        // The one-argument constructor, with no attributes at all, also gives an italic typeface.
        assertTrue(new TextViewItalic(activity).getTypeface().isItalic());
    }
}
