/*
 * Lays out RecyclerView items in a linear list, vertical or horizontal and optionally reversed,
 * but replaces smoothScrollToPosition with a slower animated scroll.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class SmoothScrollLayoutManager extends LinearLayoutManager {

  public SmoothScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  @Override
  public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
    // Initialize the SmoothScroller
    RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
      // LinearSmoothScroller multiplies a distance in pixels by this value to get a duration, so
      // 100 divided by densityDpi means 100 ms per inch. At densityDpi 480 that is about 0.208 ms
      // per pixel, so 1000 pixels take about 208 ms.
      @Override
      public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Control the speed of scrolling
        return 100f / displayMetrics.densityDpi;
      }
    };

    // Set the target position to scroll to
    smoothScroller.setTargetPosition(position);

    // Start the smooth scrolling
    startSmoothScroll(smoothScroller);

  }
}
