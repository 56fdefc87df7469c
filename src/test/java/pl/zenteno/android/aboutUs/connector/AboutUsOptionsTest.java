/*
 * Robolectric tests of AboutUsOptions. A parcel round trip must give an equal object with an equal
 * hash, a change in the fifth constructor argument must break equality, and a null first argument
 * must throw NullPointerException.
 */
package pl.zenteno.android.aboutUs.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsOptionsTest {

    @Test
    public void comesBackEqualFromAParcel() {
        AboutUsOptions options = new AboutUsOptions("App", "1.5.1", 19010501, true, false, "part 3", "legal");
        Parcel parcel = Parcel.obtain();
        options.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);

        AboutUsOptions read = AboutUsOptions.CREATOR.createFromParcel(parcel);

        assertEquals(options, read);
        assertEquals(options.hashCode(), read.hashCode());
        // Only the fifth argument differs from options, so equals must take that flag into
        // account.
        assertNotEquals(options, new AboutUsOptions("App", "1.5.1", 19010501, true, true, "part 3", "legal"));
    }

    @Test
    public void rejectsANullName() {
        assertThrows(NullPointerException.class,
                () -> new AboutUsOptions(null, "1.5.1", 1, true, false, "part 3", "legal"));
    }
}
