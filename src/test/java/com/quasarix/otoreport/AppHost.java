package com.quasarix.otoreport;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/**
 * The app's host, not a test: under Robolectric it starts the stub server, signs in through the
 * stand-in, launches MainActivity and prints what the home shows, then opens the schedules screen
 * from the side menu and prints its list. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {
    @Rule
    public final ServerTestSupport support = new ServerTestSupport();

    @Test
    public void run() {
        MainActivity activity = support.launch(MainActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        System.out.println("Home: " + text(activity.findViewById(R.id.title_text)) + ", saldo " + text(activity.findViewById(R.id.subtitle_text)));
        printTiles(activity.findViewById(R.id.main_pager));

        shadowOf(activity).clickMenuItem(Menu.FIRST + MainActivity.SIDE_MENU.length);
        JadwalTrxActivity schedules = support.launch(JadwalTrxActivity.class, shadowOf(activity).getNextStartedActivity());
        TextView info = schedules.findViewById(R.id.error_text);
        ServerTestSupport.await(() -> info.length() > 0);
        System.out.println(schedules.getTitle() + ": " + info.getText());
        ListView list = schedules.findViewById(R.id.scheduleTrxList);
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            HashMap row = (HashMap) list.getAdapter().getItem(i);
            System.out.println("  " + row.get("jenisjadwal") + " " + row.get("tujuan") + " " + row.get("waktujadwal"));
        }
    }

    /** Prints each shown tile: the code in its id and its label. */
    static void printTiles(View view) {
        if (view instanceof LinearLayout && view.getId() != View.NO_ID && view.getVisibility() == View.VISIBLE
                && view.getResources().getResourceEntryName(view.getId()).matches("menu\\d+(_layout)?")) {
            String code = view.getResources().getResourceEntryName(view.getId()).replaceAll("\\D", "");
            TextView label = (TextView) ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
            System.out.println("  tile " + code + " " + label.getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTiles(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    static String text(TextView view) {
        return view.getText().toString();
    }
}
