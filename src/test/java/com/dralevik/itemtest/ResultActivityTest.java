/*
 * Checks that tapping the share button on ResultActivity starts ShareChooseDiglog.
 */
package com.dralevik.itemtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void shareButtonLeadsToTheShareScreen() {
        // Built with no "level" extra, so this test checks only where the share button leads.
        ResultActivity result = Robolectric.setupActivity(ResultActivity.class);
        // Showing the level is checked where giving up opens this screen (MainActivityTest).
        result.findViewById(R.id.id_btn_share).performClick();
        assertEquals(ShareChooseDiglog.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
