package com.dralevik.itemtest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    @Test
    public void showsTheLevelAndLeadsToTheShareScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class)
                .putExtra("level", 5);
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        assertEquals("5", ((TextView) result.findViewById(R.id.id_result_level)).getText().toString());

        result.findViewById(R.id.id_btn_share).performClick();
        assertEquals(ShareChooseDiglog.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }
}
