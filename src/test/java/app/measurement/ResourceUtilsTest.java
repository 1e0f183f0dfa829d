/*
 * Checks two parts of ResourceUtils: its key lookup in a pair of parallel arrays, and its reading
 * of the google_app_id string resource from a given package.
 */
package app.measurement;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

@RunWith(RobolectricTestRunner.class)
public class ResourceUtilsTest {

    @Test
    public void mapValueReturnsTheValueOfTheFirstMatchingKey() {
        // The arrays differ in length, so the key "c" at index 4 has no value and its lookup gives
        // null. A null key matches the null entry at index 1 and yields "2", and the first "a"
        // wins over the later one.
        String[] keys = {"a", null, "b", "a", "c"};
        String[] values = {"1", "2", "3", "4"};
        assertEquals("1", ResourceUtils.mapValue("a", keys, values));
        assertEquals("2", ResourceUtils.mapValue(null, keys, values));
        assertNull(ResourceUtils.mapValue("c", keys, values));
        assertThrows(NullPointerException.class, () -> ResourceUtils.mapValue("a", keys, null));
    }

    @Test
    public void googleAppIdIsReadFromTheGivenOrTheAppsOwnPackage() {
        Context context = RuntimeEnvironment.getApplication();
        String appId = context.getString(com.selnoza.gamepack.R.string.google_app_id);
        assertEquals(appId, ResourceUtils.getGoogleAppId(context, null, null));
        assertEquals(appId, ResourceUtils.getGoogleAppId(context, null, context.getPackageName()));
        // The system package has no such string, so the lookup gives null rather than throwing.
        assertNull(ResourceUtils.getGoogleAppId(context, null, "android"));
    }
}
