/*
 * Drives endless mode. Clicking the view with id 201 grows the grid from 16 to 25 to 36 children
 * and raises the level. The best level is stored in the "chengji" preferences on pause and shown
 * on the next launch. The id_btn_fangqi button opens ResultActivity with the level, and coming
 * back resets play to level 1. With "isSound" set, a find plays the gou sound. The find helper
 * clicks and then idles the main looper before each check.
 */
package com.dralevik.itemtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevik.itemtest.Utils.Sound;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static RelativeLayout grid(MainActivity activity) {
        return (RelativeLayout) activity.findViewById(R.id.relativelayout);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void find(MainActivity activity) {
        activity.findViewById(201).performClick();
        // Runs whatever the click posted to the main looper before the test looks at the grid or
        // the level.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findingTu2AddsARowAndAColumnAndRaisesTheLevel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(16, grid(activity).getChildCount());
        assertNotNull(grid(activity).findViewById(201));

        find(activity);
        assertEquals(25, grid(activity).getChildCount());
        assertEquals("2", text(activity, R.id.id_level));

        // The transparent button now lies over the new tu2 and finds it too.
        RelativeLayout mainRl = (RelativeLayout) activity.findViewById(R.id.id_main_rl);
        // The transparent button is taken to be the last child of id_main_rl.
        View btn = mainRl.getChildAt(mainRl.getChildCount() - 1);
        View tu2 = activity.findViewById(201);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        assertEquals(View.VISIBLE, btn.getVisibility());
        // Adds 20 to the button's margins to get the point the test treats as its centre. The
        // grid's top is subtracted from Y to put that point in the grid's coordinates, where tu2's
        // bounds are measured.
        int centreX = lp.leftMargin + 20;
        int centreY = lp.topMargin + 20 - grid(activity).getTop();
        assertTrue(centreX > tu2.getLeft() && centreX < tu2.getRight());
        assertTrue(centreY > tu2.getTop() && centreY < tu2.getBottom());
        // Clicking the button counts as a second find: the grid becomes 6 by 6 and the level
        // becomes 3.
        btn.performClick();
        assertEquals(36, grid(activity).getChildCount());
        assertEquals("3", text(activity, R.id.id_level));
    }

    @Test
    public void bestLevelIsStoredOnPauseAndShownOnResume() {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        find(first.get());
        find(first.get());
        // Two finds have raised the level to 3, and pausing stores that under "level".
        first.pause();
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("chengji", Context.MODE_PRIVATE);
        assertEquals(3, prefs.getInt("level", -1));

        // A fresh activity shows the stored 3 in id_chengji. Pausing it at level 1 still leaves 3
        // stored, so a lower level does not replace the best one.
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("3", text(second.get(), R.id.id_chengji));
        second.pause();
        assertEquals(3, prefs.getInt("level", -1));
    }

    @Test
    public void givingUpOpensTheResultScreenWithTheLevel() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        find(activity);
        activity.findViewById(R.id.id_btn_fangqi).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("level", -1));

        // Starting ResultActivity with the same intent shows the level as "2".
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("2", ((TextView) result.findViewById(R.id.id_result_level)).getText().toString());
    }

    @Test
    public void comingBackStartsOverAtLevelOne() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        find(controller.get());
        find(controller.get());
        controller.pause().stop().restart().resume();
        assertEquals("1", text(controller.get(), R.id.id_level));
        assertEquals(16, grid(controller.get()).getChildCount());
    }

    @Test
    public void withSoundOnAFindPlaysGou() {
        Context context = RuntimeEnvironment.getApplication();
        // The host's part: Robolectric's media player needs to be told about the sound file.
        ShadowMediaPlayer.addMediaInfo(
                DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + R.raw.gou),
                new ShadowMediaPlayer.MediaInfo(200, 0));
        Intent intent = new Intent(context, MainActivity.class).putExtra("isSound", true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Reads the private field mSound by reflection to reach its MediaPlayer mp. Right after a
        // find, mp must hold the gou resource and be playing.
        Sound sound = ReflectionHelpers.getField(activity, "mSound");
        find(activity);
        assertEquals(R.raw.gou, shadowOf(sound.mp).getSourceResId());
        assertTrue(sound.mp.isPlaying());
    }
}
