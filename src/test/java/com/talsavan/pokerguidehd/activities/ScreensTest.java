/*
 * Smoke test that builds every activity the manifest declares through a full setup, so a missing
 * layout, font or drawable surfaces as an exception.
 */
package com.talsavan.pokerguidehd.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /** Every activity of the manifest opens: its views, fonts and art are all there. */
    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // A lower bound on the count keeps an empty or shrunken activity list from passing
        // unnoticed.
        assertTrue(activities.length >= 18);
        for (ActivityInfo info : activities) {
            // Class.forName and setup throw for a class that is missing or fails to inflate,
            // naming nothing, so the message on the next assertion only covers a null root.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            assertTrue(info.name, activity.getWindow().getDecorView().getRootView() != null);
        }
    }
}
