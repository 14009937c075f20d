/*
 * Smoke tests that MainActivity and the schedule screen build under Robolectric, with each test
 * getting ServerTestSupport's stub server and signed-in session. MainActivity must show both home
 * pages, and the schedule screen must start with its list, a collapsed bottom sheet and the
 * product view visible.
 */
package com.quasarix.otoreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final ServerTestSupport support = new ServerTestSupport();

    @Test
    public void mainActivityShowsBothHomePages() {
        MainActivity activity = support.launch(MainActivity.class, new Intent());
        // One looper run lets posted page setup finish before the views are looked up.
        ShadowLooper.idleMainLooper();
        assertNotNull(activity.findViewById(R.id.menu423546));
        assertNotNull(activity.findViewById(R.id.menu423558_layout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu431143).getVisibility());
    }

    @Test
    public void scheduleScreenStartsWithListSheetAndProducts() {
        JadwalTrxActivity activity = support.launch(JadwalTrxActivity.class, new Intent());
        assertTrue(activity.findViewById(R.id.scheduleTrxList) instanceof ListView);
        // Checked right after setup, with no wait, so the sheet starts collapsed before any answer
        // arrives.
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheetLayout)).getState());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_423_5483_48227_2).getVisibility());
    }
}
