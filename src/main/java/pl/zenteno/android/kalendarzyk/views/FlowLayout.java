/*
 * Places children left to right and wraps to a new row when the next child would pass the
 * available width. onMeasure measures each visible child and keeps the tallest child plus its
 * vertical spacing as one row height, which it stores in lineHeight. onLayout reads that stored
 * value, so it depends on a measure pass having run first. Each child's spacing comes from its
 * FlowLayoutParams, and the layout-params overrides make every child carry them. Children marked
 * GONE take no space in either pass.
 */
package pl.zenteno.android.kalendarzyk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class FlowLayout extends ViewGroup {
    /**
     * This is the row pitch shared between the two passes: onMeasure writes it at its end, and
     * onLayout adds it each time a row wraps.
     */
    public int lineHeight = 0;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Children must carry FlowLayoutParams, because onMeasure and onLayout cast to it without
        // a check; other params are converted by generateLayoutParams.
        return lp instanceof FlowLayoutParams;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default gives one pixel of horizontal and vertical spacing.
        return new FlowLayoutParams(1, 1);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Params of another type, such as those inflated from XML, take the default spacing.
        return generateDefaultLayoutParams();
    }

    @Override
    public void onLayout(boolean changed, int x, int y, int r, int b) {
        int count = getChildCount();
        // The wrap limit in this pass is the group's width, r - x.
        int width = r - x;
        int xpos = getPaddingLeft();
        int ypos = getPaddingTop();

        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                int childw = child.getMeasuredWidth();
                int childh = child.getMeasuredHeight();
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                // For example, with width 100, xpos 80 and a 30px child, 110 exceeds 100, so the
                // child starts at the left padding one lineHeight lower.
                if (xpos + childw > width) {
                    xpos = getPaddingLeft();
                    ypos += lineHeight;
                }

                child.layout(xpos, ypos, xpos + childw, ypos + childh);

                // The spacing of the child just placed separates it from the next child in the
                // same row.
                xpos += childw + lp.horizontalSpacing;
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureMode, int heightMeasureMode) {
        int widthSize = MeasureSpec.getSize(widthMeasureMode);
        int heightSize = MeasureSpec.getSize(heightMeasureMode);


        // Padding is removed before measuring, so children are limited to the content area.
        widthSize -= getPaddingRight() + getPaddingLeft();
        heightSize -= getPaddingTop() + getPaddingBottom();

        int maxWidth = widthSize;

        int curWidth, curHeight, maxHeightInLine;
        curWidth = curHeight = maxHeightInLine = 0;

        int count = getChildCount();

        int x = getPaddingLeft();
        int y = getPaddingTop();

        // Children get an unconstrained height, unless the parent passed AT_MOST, in which case
        // they are capped at the content height.
        int childHeightMode = MeasureSpec.UNSPECIFIED;
        int childHeightSize = 0;

        if (MeasureSpec.getMode(heightMeasureMode) == MeasureSpec.AT_MOST) {
            childHeightMode = MeasureSpec.AT_MOST;
            childHeightSize = heightSize;
        }


        for (int i = 0; i < count; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

                // Each child may take up to the whole content width.
                child.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));

                curWidth = child.getMeasuredWidth();
                curHeight = child.getMeasuredHeight();

                // tallest child seen so far; a single line height is used for every row
                maxHeightInLine = Math.max(maxHeightInLine,
                        curHeight + lp.verticalSpacing);

                // This repeats onLayout's wrap test so the two passes agree on rows. For example,
                // with maxWidth 100, x 70 and a 40px child, y advances by the row height.
                if (x + curWidth > maxWidth) {

                    x = getPaddingLeft();
                    y += maxHeightInLine;
                }

                x += curWidth + lp.horizontalSpacing;
            }
        }
        lineHeight = maxHeightInLine;

        // One more row height accounts for the last row, which never triggers a wrap. With no
        // visible children, lineHeight is 0 and y stays at the top padding.
        y += lineHeight;

        // UNSPECIFIED takes the content height. AT_MOST takes the content height but no more than
        // the limit. EXACTLY keeps the given size minus padding.
        if (MeasureSpec.getMode(heightMeasureMode) == MeasureSpec.UNSPECIFIED) {
            heightSize = y;
        } else if (MeasureSpec.getMode(heightMeasureMode) == MeasureSpec.AT_MOST) {
            if (y < heightSize) {
                heightSize = y;
            }
        }
        setMeasuredDimension(widthSize, heightSize);

    }


    /**
     * Holds fixed per-child spacing in pixels. The base width and height are set to 0 because the
     * measure and layout passes here never read them.
     */
    public static class FlowLayoutParams extends ViewGroup.LayoutParams {
        public final int horizontalSpacing;


        public final int verticalSpacing;


        public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
            super(0, 0);
            this.horizontalSpacing = horizontalSpacing;
            this.verticalSpacing = verticalSpacing;
        }
    }
}
