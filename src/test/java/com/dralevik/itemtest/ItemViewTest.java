/*
 * Checks that ItemView, given a column count of 3 and nine image views through setinit, adds all
 * nine as children and lays them out as a square 3 by 3 grid. The test measures twice at an exact
 * 301 by 400, lays the view out at 301 square, and then checks each item's size and position.
 */
package com.dralevik.itemtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemViewTest {

    @Test
    public void laysOutTheItemsSquareInRowsOneDpApart() {
        Context context = RuntimeEnvironment.getApplication();
        List<ImageView> items = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            ImageView item = new ImageView(context);
            // Gives each of the nine items its own id before they are handed over.
            item.setId(3000 + i);
            items.add(item);
        }
        ItemView view = new ItemView(context);
        view.setinit(3, items);
        int width = View.MeasureSpec.makeMeasureSpec(301, View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY);
        view.measure(width, height);
        // Adding the items asked for a new layout pass, which measures them.
        assertTrue(view.isLayoutRequested());
        // This second pass gives the sizes checked below. The measured height comes out at 301,
        // not the 400 offered, so the view squares itself to its width.
        view.measure(width, height);
        assertEquals(301, view.getMeasuredWidth());
        assertEquals(301, view.getMeasuredHeight());
        view.layout(0, 0, 301, 301);

        assertEquals(9, view.getChildCount());
        for (int i = 0; i < 9; i++) {
            ImageView item = items.get(i);
            // 301 wide over 3 columns gives a 100 pixel step with 99 pixel items and a 1 pixel
            // gap. For example, item 4 sits at (100, 100) and item 8 at (200, 200).
            assertEquals(99, item.getWidth());
            assertEquals(99, item.getHeight());
            assertEquals(i % 3 * 100, item.getLeft());
            assertEquals(i / 3 * 100, item.getTop());
        }
    }
}
