/*
 * Checks that Analytics.logEvent sends an IWA hit at once but only queues the audience event until
 * Analytics.flush. The first flush empties anything queued earlier, so the SENT size read after it
 * is a clean baseline.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.gemius.sdk.audience.AudienceEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.interia.iwamobilesdk.IWA;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void eventReachesIwaAtOnceAndGemiusOnFlush() {
        Context context = RuntimeEnvironment.getApplication();
        Analytics.flush(context);
        int sent = AudienceEvent.SENT.size();

        Analytics.logEvent(context, "cykl", "gotowe", "plus", "cykl_gotowe");
        // The IWA hit joins category, action and label with slashes.
        assertEquals("event cykl/gotowe/plus", IWA.INSTANCE.hits.get(IWA.INSTANCE.hits.size() - 1));
        assertEquals(sent, AudienceEvent.SENT.size());

        Analytics.flush(context);
        assertEquals(sent + 1, AudienceEvent.SENT.size());
        assertTrue(AudienceEvent.SENT.get(sent).contains("event=cykl_gotowe"));
    }
}
