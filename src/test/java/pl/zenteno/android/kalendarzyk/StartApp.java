/*
 * Walks up to four screens of the app. Each step builds the activity named by the current intent,
 * saves a picture of its window and takes the next intent from whatever that activity started. A
 * screen that starts nothing but was opened for a result gets its first button clicked, and its
 * result is handed back to the caller, whose next start continues the walk. findFirst searches
 * depth-first for both the tab bar and that button, and save draws the decor view into a PNG.
 */
package pl.zenteno.android.kalendarzyk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;



import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (README): runs the app under Robolectric as Android would, from the manifest's
 * launcher activity or the activity named by -Dstart.activity, follows the activities it starts, and
 * writes a PNG of each screen it shows (one per tab where the screen has tabs) to target/start-*.png.
 * Not part of the test run: only the `start` profile runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty property means no activity was named, so the manifest's launcher intent is
        // used.
        String name = System.getProperty("start.activity", "");
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        Activity caller = null;
        ShadowActivity.IntentForResult callerRequest = null;
        // At most four steps, and the loop ends as soon as no further activity was started.
        for (int step = 1; intent != null && step <= 4; step++) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets posted start-up work run before the window is drawn.
            ShadowLooper.idleMainLooper();
            System.out.println("start: step " + step + " shows " + type.getName());
            View root = activity.getWindow().getDecorView();
            TabLayout tabs = findTabs(root);
            if (tabs == null) {
                save(root, "start-" + step + ".png");
            } else {
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    tabs.getTabAt(i).select();
                    // Each tab is idled after selection, so its page is drawn rather than the
                    // previous one.
                    ShadowLooper.idleMainLooper();
                    save(root, "start-" + step + "-tab" + i + ".png");
                }
            }
            // Only peeked, so the same start is still returned by getNextStartedActivity on the
            // next line.
            ShadowActivity.IntentForResult forResult = shadowOf(activity).peekNextStartedActivityForResult();
            intent = shadowOf(activity).getNextStartedActivity();
            // All three conditions must hold: this screen started nothing, the previous screen
            // asked for a result, and that screen is still open to receive it.
            if (intent == null && caller != null && !caller.isFinishing()) {
                // A screen opened for a result (the consent screen): the user takes its first choice,
                // and the answer goes back to the screen that asked, which then goes on.
                findFirst(root, Button.class).performClick();
                ShadowLooper.idleMainLooper();
                // callerRequest.intent is the intent the caller started with, which lets
                // receiveResult match it to the caller's request code.
                shadowOf(caller).receiveResult(callerRequest.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                ShadowLooper.idleMainLooper();
                intent = shadowOf(caller).getNextStartedActivity();
            }
            // Remembers this step's activity only if it started the next one for a result, so the
            // next step knows which screen to answer.
            caller = forResult != null ? activity : null;
            callerRequest = forResult;
        }
    }

    private static TabLayout findTabs(View view) {
        return findFirst(view, TabLayout.class);
    }

    /**
     * Returns the view itself if it matches, otherwise the first match among its children in index
     * order, searching depth-first; null when nothing matches.
     */
    private static <T extends View> T findFirst(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findFirst(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void save(View root, String name) throws IOException {
        // A view that was never laid out has zero width or height, which createBitmap rejects, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Resolved against the working directory, so the target directory must already exist or
        // FileOutputStream throws.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: wrote " + file.getAbsolutePath());
    }
}
