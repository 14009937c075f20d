/*
 * Exercises the home screen, its tiles and banners, the side menu and the code router, mostly
 * through MainActivity under Robolectric. The ServerTestSupport rule launches activities against
 * the stub session, and tests change that session or the default shared preferences before
 * launching. A started screen is checked by popping the next started intent from the activity's
 * shadow, and timed behaviour is checked by advancing the main looper's clock. Dialogs are driven
 * by clicking their buttons and then idling the looper, so the dialog or screen that follows is
 * already in place when the test checks it.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quasarix.otoreport.library.HomeState;
import com.quasarix.otoreport.library.ListHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.attrs.BannerAdapter;
import app.attrs.HomeFragment;
import app.attrs.HomeFragment2;
import app.attrs.HomeViewModel;
import app.attrs.MenuNavigator;
import app.attrs.TrxViewModel;
import stub.ScheduleServer;

/** Jobs 1 to 6: the home, its tiles and banners, the side menu and the router. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A fresh rule for each test; it launches activities, and its static helpers edit the stub
     * session.
     */
    @Rule
    public final ServerTestSupport support = new ServerTestSupport();

    /**
     * Idling runs the tasks the launch posted, so the views already show session data when the
     * test reads them.
     */
    MainActivity home(Intent intent) {
        MainActivity activity = support.launch(MainActivity.class, intent);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when none is left, so
     * each call takes one start and a null proves that nothing further was started.
     */
    static Intent started(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String startedClass(MainActivity activity) {
        return started(activity).getComponent().getClassName();
    }

    /**
     * commit() writes at once, so a screen launched afterwards already reads these values.
     */
    static void prefs(boolean lock, String password) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("gunakanapplock", lock).putString("setpassword", password).commit();
    }

    /**
     * Idling after the click lets the follow-up dialog or started screen appear before the caller
     * checks for it.
     */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    // Job 1: the start.

    @Test
    public void theHomeShowsTheSessionTilesAndBanners() {
        // The title shows the stub session's name and the subtitle its balance of 150000; the stub
        // provides 4 banners and 5 promos.
        MainActivity activity = home(new Intent());
        assertEquals(ScheduleServer.NAME, text(activity, R.id.title_text));
        assertEquals("150000", text(activity, R.id.subtitle_text));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu430783).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu431040_layout).getVisibility());
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.banner_pager)).getAdapter().getCount());
        assertEquals(5, ((RecyclerView) activity.findViewById(R.id.promo_list)).getAdapter().getItemCount());
    }

    @Test
    public void withoutASessionTheHomeHasNoBanners() {
        // The logout extra ends the session, so the title falls back to the app name and no banner
        // adapter is set.
        MainActivity activity = home(new Intent().putExtra("logout", true));
        assertEquals(activity.getString(R.string.app_name), text(activity, R.id.title_text));
        assertNull(((ViewPager) activity.findViewById(R.id.banner_pager)).getAdapter());
    }

    // Job 2: tiles route their codes.

    @Test
    public void tilesOfBothPagesAndTheScheduleSheetStartTheirScreens() {
        MainActivity activity = home(new Intent());
        // A tile on the first page starts IsiPulsaActivity with modejadwal "0"; the product tile
        // on the schedule sheet below sends modejadwal "1".
        activity.findViewById(R.id.menu423546).performClick();
        Intent pulsa = started(activity);
        assertEquals(IsiPulsaActivity.class.getName(), pulsa.getComponent().getClassName());
        assertEquals("PULSA", pulsa.getStringExtra("jenis"));
        assertEquals("0", pulsa.getStringExtra("modejadwal"));

        activity.findViewById(R.id.menu423558_layout).performClick();
        Intent account = started(activity);
        assertEquals(CekSaldoActivity.class.getName(), account.getComponent().getClassName());
        assertEquals("Info Akun", account.getStringExtra("title"));

        // Launched on its own, without the home, to check that its product tiles use the same
        // routing.
        JadwalTrxActivity schedules = support.launch(JadwalTrxActivity.class, new Intent());
        schedules.findViewById(R.id.product_423_5483_48220).performClick();
        Intent bill = shadowOf(schedules).getNextStartedActivity();
        assertEquals(PilihKategoriActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("PLNPASCA", bill.getStringExtra("jenis"));
        assertEquals("1", bill.getStringExtra("modejadwal"));
    }

    // Job 3: banners.

    @Test
    public void bannersSlideEveryFiveSecondsATouchPausesThemAndThePromoStripStepsOnce() {
        // Timeline: by 2 s the promo strip has moved; by 5 s the banner is on page 1; at 9 s a
        // touch is sent; at 10 s it is still on page 1 although a slide would otherwise have come
        // due; only at 15 s does it reach page 2.
        MainActivity activity = home(new Intent());
        ViewPager banners = activity.findViewById(R.id.banner_pager);
        RecyclerView promos = activity.findViewById(R.id.promo_list);
        assertEquals(0, promos.computeHorizontalScrollOffset());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        int stepped = promos.computeHorizontalScrollOffset();
        assertTrue(stepped > 0);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banners.getCurrentItem());

        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        long now = SystemClock.uptimeMillis();
        banners.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, banners.getCurrentItem());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(2, banners.getCurrentItem());
        // the promo strip steps only once
        assertEquals(stepped, promos.computeHorizontalScrollOffset());
    }

    @Test
    public void aRecreatedPageViewEndsTheSlidesOfTheOldOneAndStartsItsOwn() throws Exception {
        // Each home page keeps a handler holding the slide message (what 0); detaching destroys
        // the page's view and must remove that message, and reattaching must post it again on the
        // handler that the field holds at that point.
        MainActivity activity = home(new Intent());
        FragmentManager fragments = activity.getSupportFragmentManager();
        for (Fragment page : fragments.getFragments()) {
            if (!(page instanceof HomeFragment || page instanceof HomeFragment2)) {
                continue;
            }
            // The field name depends on the fragment's class: slideHandler for HomeFragment and
            // mainHandler for HomeFragment2.
            Field field = page.getClass().getDeclaredField(page instanceof HomeFragment ? "slideHandler" : "mainHandler");
            field.setAccessible(true);
            Handler old = (Handler) field.get(page);
            assertTrue(old.hasMessages(0));
            fragments.beginTransaction().detach(page).commitNow();
            assertFalse(old.hasMessages(0));
            fragments.beginTransaction().attach(page).commitNow();
            assertTrue(((Handler) field.get(page)).hasMessages(0));
        }
    }

    @Test
    public void aBannerOfKindFourOpensItsLinkCode() {
        MainActivity activity = home(new Intent());
        // The provider returns the activity-scoped model, the same instance the home uses.
        HomeViewModel model = new ViewModelProvider(activity).get(HomeViewModel.class);
        HashMap<String, String> item = new HashMap<>();
        // The image is given as a drawable resource id written as a string, so no network load is
        // needed.
        item.put("gambar", String.valueOf(R.drawable.promo_1));
        item.put("jenis", "4");
        item.put("link", "423561");
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(item);
        ViewPager pager = new ViewPager(activity);
        View banner = (View) new BannerAdapter(activity, items, 55, model).instantiateItem(pager, 0);

        // A kind 4 banner routes its link code straight to TransferSaldoActivity, leaves the
        // selected menu empty and starts exactly one screen.
        banner.performClick();
        assertEquals(TransferSaldoActivity.class.getName(), startedClass(activity));
        assertEquals("", model.getSelectedMenu().getValue());
        assertNull(started(activity));
    }

    // Job 4: tiles follow the session's groups.

    @Test
    public void aCodeMatchesOnlyAsAWholeEntryOfTheList() {
        // Codes are entries between | separators: 2 is found in |1|2| but not inside 12, a code
        // holding 7|2 matches a list that holds 2, and an empty code never matches, even against
        // ||.
        assertTrue(ListHelper.containsCode("2", "|1|2|"));
        assertTrue(ListHelper.containsCode("7|2", "|2|"));
        assertFalse(ListHelper.containsCode("2", "|12|"));
        assertFalse(ListHelper.containsCode("", "||"));
    }

    @Test
    public void aNewLevelKeepsTilesWithNoGroupsShown() {
        MainActivity activity = home(new Intent());
        // The session gets level 3 and a new balance; setting reloadSignal to true makes the home
        // reload, and afterwards the signal is back to false.
        ServerTestSupport.updateSession("level='3', saldo='99000'");
        MainActivity.reloadSignal.setValue(true);
        ShadowLooper.idleMainLooper();
        assertEquals("99000", text(activity, R.id.subtitle_text));
        assertFalse(MainActivity.reloadSignal.getValue());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu423546).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu423558_layout).getVisibility());
    }

    @Test
    public void theSessionsHiddenMenusHideTheScheduleSheetsProductTiles() {
        // Hiding the codes 423546 and 431020 in the session hides two of the sheet's product
        // tiles, while 48220 stays shown.
        ServerTestSupport.updateSession("hidemenu='423546|431020'");
        JadwalTrxActivity activity = support.launch(JadwalTrxActivity.class, new Intent());
        await(() -> activity.findViewById(R.id.product_423_5483_48227_2).getVisibility() == View.GONE);
        assertEquals(View.GONE, activity.findViewById(R.id.product_431_1715_50001).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.product_423_5483_48220).getVisibility());
    }

    // Job 5: the header's buttons.

    @Test
    public void commissionAndDepositTicketButtonsOpenTheirScreens() {
        MainActivity activity = home(new Intent());
        activity.findViewById(R.id.commission_button).performClick();
        assertEquals(TukarKomisiActivity.class.getName(), startedClass(activity));
        activity.findViewById(R.id.deposit_ticket_button).performClick();
        assertEquals(TiketDepositActivity.class.getName(), startedClass(activity));
    }

    // Job 6: the side menu.

    @Test
    public void sideMenuCodesStartTheirScreens() {
        MainActivity activity = home(new Intent());
        // Each row gives the expected class and one detail; a null class means an ACTION_VIEW
        // intent carrying the URL as data, and a null detail means that only the class is checked.
        String[][] expected = {
                {CsoActivity.class.getName(), "Customer Service"}, {TransferSaldoActivity.class.getName(), "Transfer Saldo"},
                {DaftarkanAgenActivity.class.getName(), "Daftarkan Agen"}, {ListPengirim.class.getName(), "Pengirim Terdaftar"},
                {null, "https://portal.example"}, {SettingsActivity.class.getName(), null}, {Settings2Activity.class.getName(), null},
                {WebViewActivity.class.getName(), "https://portal.example/privacypolicy.php"}, {MainActivity.class.getName(), "logout"},
                {MainActivity.class.getName(), "keluar"}, {HistoryMutasiActivity.class.getName(), "transfersaldo"},
                {HistoryMutasiActivity.class.getName(), "tukarkomisi"}, {HistoryTrxActivity.class.getName(), ""},
                {HistoryMutasiActivity.class.getName(), "tambahsaldo"}, {HistoryMutasiActivity.class.getName(), ""}};
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        // The menu holds one more item than SIDE_MENU: the schedules entry, checked at the end.
        assertEquals(MainActivity.SIDE_MENU.length + 1, menu.size());
        for (int i = 0; i < expected.length; i++) {
            // Item ids run from Menu.FIRST in SIDE_MENU order, so item i has id Menu.FIRST + i and
            // title SIDE_MENU[i][1].
            assertEquals(MainActivity.SIDE_MENU[i][1], menu.findItem(Menu.FIRST + i).getTitle().toString());
            shadowOf(activity).clickMenuItem(Menu.FIRST + i);
            Intent intent = started(activity);
            String detail = expected[i][1];
            if (expected[i][0] == null) {
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(detail, intent.getDataString());
                continue;
            }
            assertEquals(expected[i][0], intent.getComponent().getClassName());
            if (detail == null) {
                continue;
            }
            // The detail is checked against target for a URL, against a boolean extra for logout
            // and keluar, against a non-empty title, and otherwise against jenis, where an empty
            // detail expects an empty jenis.
            if (detail.startsWith("https:")) {
                assertEquals(detail, intent.getStringExtra("target"));
            } else if (detail.equals("logout") || detail.equals("keluar")) {
                assertTrue(intent.getBooleanExtra(detail, false));
            } else if (intent.hasExtra("title") && !intent.getStringExtra("title").isEmpty()) {
                assertEquals(detail, intent.getStringExtra("title"));
            } else {
                assertEquals(detail, intent.getStringExtra("jenis"));
            }
        }

        // The last item opens the schedules screen with back set to "main".
        shadowOf(activity).clickMenuItem(Menu.FIRST + MainActivity.SIDE_MENU.length);
        Intent schedules = started(activity);
        assertEquals(JadwalTrxActivity.class.getName(), schedules.getComponent().getClassName());
        assertEquals("main", schedules.getStringExtra("back"));
    }

    @Test
    public void lockedSettingsOpenOnlyForTheRightPassword() {
        // Lock on with password 4321; item Menu.FIRST + 5 is the settings entry, so each try opens
        // the password dialog.
        prefs(true, "4321");
        MainActivity activity = home(new Intent());
        String[] tries = {"", "1234", "4321"};
        for (String attempt : tries) {
            shadowOf(activity).clickMenuItem(Menu.FIRST + 5);
            AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) lock.findViewById(R.id.password_input)).setText(attempt);
            // The negative button submits the typed password; a wrong or empty one shows an error
            // dialog and starts nothing, and closing that error opens the password dialog again.
            press(lock, Dialog.BUTTON_NEGATIVE);
            if (!attempt.equals("4321")) {
                AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals(activity.getString(R.string.txt_login_error_login), shadowOf(error).getMessage().toString());
                assertNull(started(activity));
                press(error, Dialog.BUTTON_NEGATIVE);
                assertTrue(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.password_input) != null);
            }
        }
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));

        // With the lock still on, the same settings code shows the password dialog; its positive
        // button restarts MainActivity with keluar set to true.
        new MenuNavigator(activity, new HomeState()).navigateByCode("423566");
        press(ShadowAlertDialog.getLatestAlertDialog(), Dialog.BUTTON_POSITIVE);
        Intent restart = started(activity);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.getBooleanExtra("keluar", false));
    }

    @Test
    public void unlockedSettingsOpenAtOnceAndUnknownCodesStartNothing() {
        MainActivity activity = home(new Intent());
        MenuNavigator navigator = new MenuNavigator(activity, new HomeState());
        // With the lock off, settings open at once, without any dialog.
        navigator.navigateByCode("423566");
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));
        // The lock is on but the password is empty, and both codes still open settings at once.
        prefs(true, "");
        navigator.navigateByCode("sidemenu36619");
        assertEquals(SettingsActivity.class.getName(), startedClass(activity));

        // Empty and unknown codes start nothing, and a leading space is not trimmed, so " 423566"
        // is unknown as well.
        navigator.navigateByCode("");
        navigator.navigateByCode("999999");
        navigator.navigateByCode(" 423566");
        assertNull(started(activity));
    }

    @Test
    public void logoutClearsTheSessionAndCloseFinishes() {
        // After logout the session's user id is empty and the subtitle shows the no_balance text.
        MainActivity activity = home(new Intent().putExtra("logout", true));
        HomeState session = new ViewModelProvider(activity).get(TrxViewModel.class).getUserData().getValue();
        assertEquals("", session.getUserId());
        assertEquals(activity.getString(R.string.no_balance), text(activity, R.id.subtitle_text));

        // The keluar extra makes MainActivity finish itself during launch.
        assertTrue(support.launch(MainActivity.class, new Intent().putExtra("keluar", true)).isFinishing());
    }

    @Test
    public void thePrivacyPolicyLoadsInTheWebView() {
        Intent intent = new Intent().putExtra("target", "https://portal.example/privacypolicy.php");
        WebViewActivity page = support.launch(WebViewActivity.class, intent);
        // The page's WebView is the first child of the content frame; its shadow records the URL
        // from target as the last one loaded.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://portal.example/privacypolicy.php", shadowOf(view).getLastLoadedUrl());
    }
}
