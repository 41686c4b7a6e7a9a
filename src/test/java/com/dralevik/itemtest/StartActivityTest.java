/*
 * Checks that the app's launch intent resolves to StartActivity. It then checks that the endless
 * button starts MainActivity with "isSound" true when the box is ticked, and that the timed button
 * starts MainActivity02 with "isSound" false when it is not.
 */
package com.dralevik.itemtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's start: run it alone (-Dtest=StartActivityTest) to start from the launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherOpensEitherModeWithTheSoundChoice() {
        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launch intent, so the manifest's launcher entry is what
        // gets tested.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        ((CheckBox) start.findViewById(R.id.id_check_sound)).setChecked(true);
        start.findViewById(R.id.id_btn_endless).performClick();
        Intent endless = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), endless.getComponent().getClassName());
        // The default here is false and the default at the timed check is true, so each assertion
        // passes only if the extra was really set to the expected value.
        assertTrue(endless.getBooleanExtra("isSound", false));

        ((CheckBox) start.findViewById(R.id.id_check_sound)).setChecked(false);
        start.findViewById(R.id.id_btn_timed).performClick();
        Intent timed = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity02.class.getName(), timed.getComponent().getClassName());
        assertFalse(timed.getBooleanExtra("isSound", true));
    }
}
