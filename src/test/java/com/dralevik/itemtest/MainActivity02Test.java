/*
 * Drives the timed mode on a paused main looper. Each test runs the countdown overlay, then moves
 * the clock a second at a time to watch the id_time counter fall from 20. At 0, ResultActivity
 * starts with the level reached. The tests also check that clicking the view with id 201 raises
 * the level without ending the round. They check that stopping and restarting the activity resets
 * the level, the grid and the timer, and that play waits for a new countdown.
 */
package com.dralevik.itemtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivity02Test {
    private ActivityController<MainActivity02> controller;
    private MainActivity02 activity;

    @Before
    public void setUp() {
        // Frames then come only as the clock moves, so the countdown can be watched step by step.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity02.class).setup();
        activity = controller.get();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Each tick queues the next one a second later, so the clock moves a second at a time. */
    private static void tick(int seconds) {
        for (int i = 0; i < seconds; i++) {
            idleFor(1000);
        }
    }

    /** Steps through the countdown, checking that it swallows touches, and returns what it showed. */
    private List<String> runCountdown() {
        View overlay = activity.findViewById(R.id.id_text_countdown_layout);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // The overlay must consume the ACTION_DOWN, so taps during the countdown never reach the
        // grid beneath it.
        assertTrue(overlay.dispatchTouchEvent(down));
        List<String> shown = new ArrayList<>();
        // Polls every 50 simulated ms and records a number only when it differs from the last one,
        // so a number held across many polls is listed once. The 100-step cap (5 simulated
        // seconds) ends the loop if the overlay never hides, and then the GONE check below fails.
        for (int step = 0; step < 100 && overlay.getVisibility() == View.VISIBLE; step++) {
            String number = text(R.id.id_text_countdown_number);
            if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(number)) {
                shown.add(number);
            }
            idleFor(50);
        }
        assertEquals(View.GONE, overlay.getVisibility());
        return shown;
    }

    @Test
    public void countdownThenTwentySecondsThenTheResultScreen() {
        // The overlay shows 3, 2, 1 and then the final word before hiding, and the timer then
        // starts at 20.
        assertEquals(Arrays.asList("3", "2", "1", "开始"), runCountdown());
        assertEquals("20", text(R.id.id_time));
        tick(1);
        assertEquals("19", text(R.id.id_time));

        // Clicking the view with id 201 raises the level from 1 to 2, but the timed round goes on
        // and no activity has started yet.
        activity.findViewById(201).performClick();
        assertEquals("2", text(R.id.id_level));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // After 1 + 19 = 20 seconds the timer reads 0 and ResultActivity is started with level 2.
        tick(19);
        assertEquals("0", text(R.id.id_time));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("level", -1));
    }

    @Test
    public void comingBackStartsOverWithTheCountdownAndTwentySeconds() {
        runCountdown();
        activity.findViewById(201).performClick();
        activity.findViewById(201).performClick();
        tick(21);
        // Consumes the first round's result intent, so the check at the end sees only the intent
        // from the second round.
        shadowOf(activity).getNextStartedActivity();

        // After a stop and restart the level is back to 1, the grid is back to 16 children (4 by
        // 4), and the countdown must run again.
        controller.pause().stop().restart().resume();
        assertEquals("1", text(R.id.id_level));
        assertEquals(16, ((RelativeLayout) activity.findViewById(R.id.relativelayout)).getChildCount());
        assertEquals(Arrays.asList("3", "2", "1", "开始"), runCountdown());
        assertEquals("20", text(R.id.id_time));
        tick(20);
        assertEquals("0", text(R.id.id_time));
        // Nothing is found in the second round, so the result carries level 1, not the 3 reached
        // before.
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("level", -1));
    }

    @Test
    public void leavingMidGameStopsTheTimerUntilTheNextCountdown() {
        runCountdown();
        tick(5);
        controller.pause().stop();
        // Five seconds plus twenty idle seconds passes the 20 second limit, so the missing result
        // intent shows that the timer stopped with the activity.
        tick(20);
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.restart().resume();
        runCountdown();
        // The timer starts again from 20 rather than going on from the 15 left before the stop.
        assertEquals("20", text(R.id.id_time));
        tick(1);
        assertEquals("19", text(R.id.id_time));
    }
}
