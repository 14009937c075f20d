/*
 * Drives the schedule screen under Robolectric against the stub schedule server that
 * ServerTestSupport starts for each test, covering paging, search, the add and edit form, the row
 * menu, copying, status broadcasts, the server's other answers and back navigation. Each test
 * seeds schedules with support.addSchedule, launches JadwalTrxActivity with an intent, then calls
 * await to run the main looper until the list or an alert reaches the expected state, because the
 * app's requests run in the background. The static helpers read rows from the list adapter, open
 * row popup menus, find shown dialogs and press their buttons. Server-side effects are read back
 * through support.server.schedules(), and support.answerWith replaces the server with one that
 * gives a single fixed answer for the rest of a test.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.quasarix.otoreport.library.CryptoHelper;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.attrs.TrxViewModel;
import stub.ScheduleServer;

/** Jobs 7 to 14: the schedules screen against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * Before each test the rule gives a fresh stub server and signed-in session, and after it the
     * rule closes every activity launched through it; JUnit only applies rules held in public
     * fields.
     */
    @Rule
    public final ServerTestSupport support = new ServerTestSupport();

    /**
     * Goes through the rule rather than Robolectric directly so the controller is recorded and
     * closed after the test.
     */
    JadwalTrxActivity launch(Intent intent) {
        return support.launch(JadwalTrxActivity.class, intent);
    }

    /** Launches the screen and waits for its first page. */
    JadwalTrxActivity launchLoaded(Intent intent) {
        JadwalTrxActivity activity = launch(intent);
        // error_text stays empty until the first answer is handled, so any text there means the
        // first page, or the no-data text, has arrived.
        await(() -> text(activity, R.id.error_text).length() > 0);
        return activity;
    }

    static String text(Object holder, int id) {
        // A Dialog and the activity both offer findViewById but share no type here, so the holder
        // is cast by kind; any other holder ends in a ClassCastException.
        View view = holder instanceof Dialog ? ((Dialog) holder).findViewById(id) : ((JadwalTrxActivity) holder).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    static ListView list(JadwalTrxActivity activity) {
        return activity.findViewById(R.id.scheduleTrxList);
    }

    static int rows(JadwalTrxActivity activity) {
        ListView list = list(activity);
        // -1 stands for "no adapter yet", so a wait for 0 rows cannot pass before the first answer
        // has set an adapter.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    static HashMap row(JadwalTrxActivity activity, int position) {
        // Rows are the adapter's HashMap items, keyed by names such as "iddata", "tujuan" and
        // "waktujadwal" that the tests read.
        return (HashMap) list(activity).getAdapter().getItem(position);
    }

    static View rowView(JadwalTrxActivity activity, int position) {
        ListView list = list(activity);
        // A fresh view with no convert view works for any position, including rows that are not
        // laid out on screen.
        return list.getAdapter().getView(position, null, list);
    }

    static void click(JadwalTrxActivity activity, int position) {
        // The row view, its position and the same value as id go to the list's item click
        // listener, as a tap would.
        list(activity).performItemClick(rowView(activity, position), position, position);
    }

    /** Chooses an item of the row's popup menu. */
    static void rowMenu(JadwalTrxActivity activity, int position, int item) {
        click(activity, position);
        // This relies on the row click having just shown a popup; otherwise the latest menu is an
        // older one or null.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item, standing in for a tap on that item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The shown dialog that holds a view of the given id. */
    static Dialog shown(int id) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Scans from the newest dialog back and skips closed ones, so the most recent form or
        // picture dialog wins when several have been shown.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    /** Waits for an alert of the given title and returns it. */
    static AlertDialog alert(String title) {
        await(() -> {
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Waiting for the title, not just for any alert, skips alerts already on screen such
            // as a loading dialog; String.valueOf keeps a null title from throwing.
            return latest != null && latest.isShowing() && title.equals(String.valueOf(shadowOf(latest).getTitle()));
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a dialog button; the dialog hands the press on through the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // A condition that is already true runs the main looper exactly once, so the posted button
        // handler has run before the caller checks its effects.
        await(() -> true);
    }

    static Intent productChoice(String id, String destination) {
        // The form shows namaproduk in product_name and tujuan in destination_text, as the
        // product-choice test checks.
        return new Intent().putExtra("id", id).putExtra("tujuan", destination).putExtra("namaproduk", "Simpati 10rb")
                .putExtra("namaprovider", "Telkomsel").putExtra("descnotujuan", "Nomor Tujuan:");
    }

    static Intent output(String id, String destination) {
        // The form takes the entry whose kode equals id, here the second one, so "IM3 10rb" and
        // "Indosat" appear as its name and provider.
        return new Intent().putExtra("id", id).putExtra("tujuan", destination)
                .putExtra("output", "{\"0101\":[{\"kode\":\"X5\",\"bnama\":\"XL\",\"nama\":\"XL 5rb\"},{\"kode\":\"" + id + "\",\"bnama\":\"Indosat\",\"nama\":\"IM3 10rb\"}]}");
    }

    /** Presses the form's save button and confirms. */
    static void save(Dialog form) {
        // The latest alert must be the confirmation this click shows; press then runs the looper
        // so the save request starts.
        form.findViewById(R.id.btn_delete_trx).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), Dialog.BUTTON_POSITIVE);
    }

    static void pickTime(Dialog form, int field, int hour, int minute) {
        form.findViewById(field).performClick();
        // The click shows the picker at once, so it is the latest dialog; its positive button
        // hands the time to the form without a looper run, and the field's text can be read right
        // away.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
    }

    // Job 7: the first page, "show more" and the no-data text.

    @Test
    public void listsPagesOfTwentyAndShowMoreLoadsTheNext() throws Exception {
        // Twenty-five schedules make a full page of 20 and a second page of 5, with destinations
        // 0812000010 to 0812000034.
        for (int i = 0; i < 25; i++) {
            support.addSchedule("S10", "08120000" + (10 + i));
        }
        JadwalTrxActivity activity = launch(new Intent());
        // 21 rows: twenty schedules and a trailing "showmore" row, whose action button is hidden.
        await(() -> rows(activity) == 21);
        assertEquals("showmore", row(activity, 20).get("iddata"));
        assertEquals(View.GONE, rowView(activity, 20).findViewById(R.id.action_btn).getVisibility());

        click(activity, 20);
        // the show-more row goes, the next five come, and no new show-more row follows them
        await(() -> rows(activity) == 25);
        // Index 24 holds the 25th schedule, 10 + 24 = 34, so its destination ends in 34.
        assertEquals("0812000034", row(activity, 24).get("tujuan"));
        assertEquals("Menampilkan 25 dari 25 jadwal", text(activity, R.id.error_text));

        // after a refresh, show more again takes its row away
        shadowOf(activity).clickMenuItem(R.id.refresh_trx_13101);
        await(() -> rows(activity) == 21);
        click(activity, 20);
        await(() -> rows(activity) == 25);
        // After the second load, position 20 holds the 21st schedule, 10 + 20 = 30, where the
        // show-more row had been.
        assertEquals("0812000030", row(activity, 20).get("tujuan"));

        // an empty answer after paging empties the list
        support.answerWith(support.server.accepted("00").put("0101", new JSONArray()).put("1001", 0).put("0110", 0));
        // This refresh goes to the fixed-answer server set just above, so the 25 paged rows must
        // all go instead of staying on screen.
        shadowOf(activity).clickMenuItem(R.id.refresh_trx_13101);
        await(() -> rows(activity) == 0);
    }

    @Test
    public void anEmptyAnswerShowsTheNoDataText() {
        JadwalTrxActivity activity = launchLoaded(new Intent());
        // With no schedules seeded the stub answers with an empty list; the adapter is set, so
        // rows gives 0 rather than -1.
        assertEquals(activity.getString(R.string.scln_txt), text(activity, R.id.error_text));
        assertEquals(0, rows(activity));
    }

    // Job 8: search by destination and refresh.

    @Test
    public void searchFiltersByDestinationAndRefreshShowsAllAgain() throws Exception {
        support.addSchedule("S10", "081211110000");
        support.addSchedule("S10", "081322220000");
        // Of the two destinations, only the second contains "0813", so the search intent lists one
        // row.
        JadwalTrxActivity activity = launch(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "0813"));
        await(() -> rows(activity) == 1);
        assertEquals("081322220000", row(activity, 0).get("tujuan"));

        // A refresh drops the search query and lists both schedules again.
        shadowOf(activity).clickMenuItem(R.id.refresh_trx_13101);
        await(() -> rows(activity) == 2);
    }

    // Job 9: the form, from a product choice or an "output" payload.

    @Test
    public void productChoiceOpensTheFormAndSavesARepeatingSchedule() {
        // A product-choice intent opens the form during launch, so the dialog is looked up with no
        // wait.
        JadwalTrxActivity activity = launch(productChoice("S10", "081299990000"));
        Dialog form = shown(R.id.product_name);
        assertEquals("Simpati 10rb", text(form, R.id.product_name));
        assertEquals("081299990000", text(form, R.id.destination_text));
        // A new schedule shows the add heading; the edit test expects heading_transaction_txt
        // instead.
        assertEquals(activity.getString(R.string.heading_transaction_add_txt), text(form, R.id.cp_rls_vg));

        form.findViewById(R.id.repeat_transfer).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.repeat_transfer_form).getVisibility());
        RecyclerView tabs = form.findViewById(R.id.tab_rv_layout);
        // The RecyclerView lays out its three tabs later, so the test waits for them; tab 1 shows
        // the full-month section and tab 2 the custom section.
        await(() -> tabs.getChildCount() == 3);
        tabs.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.repeat_full_month).getVisibility());
        Spinner dates = form.findViewById(R.id.date_spinner);
        // A laid-out spinner has one child, its selected view. Position 9 is sent as "tgl" "10"
        // below.
        await(() -> dates.getChildCount() == 1);
        dates.setSelection(9);
        await(() -> dates.getSelectedItemPosition() == 9);
        tabs.getChildAt(2).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.repeat_custom).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.repeat_full_month).getVisibility());
        Spinner days = form.findViewById(R.id.day_spinner);
        await(() -> days.getChildCount() == 1);
        // Position 4 is sent as "hari" "5" below and listed as "Setiap Jumat".
        days.setSelection(4);
        await(() -> days.getSelectedItemPosition() == 4);
        pickTime(form, R.id.custom_time, 7, 5);
        // The form shows hour and minute unpadded, "7:5", but the request carries "07:05:00".
        assertEquals("7:5", text(form, R.id.custom_time));

        save(form);
        press(alert("Berhasil"), Dialog.BUTTON_POSITIVE);
        Map<String, String> saved = support.server.schedules().get(0);
        assertEquals("S10", saved.get("kodeproduk"));
        // "jenis" is "2" for a repeating schedule and "1" for a one-time one; the custom tab gives
        // "frekuensi" "3", while the full-month section gives "2" in the back-to-repeat test.
        assertEquals("2", saved.get("jenis"));
        assertEquals("3", saved.get("frekuensi"));
        assertEquals("5", saved.get("hari"));
        assertEquals("10", saved.get("tgl"));
        assertTrue(saved.get("tanggal").endsWith(" 07:05:00"));
        assertTrue(!form.isShowing());
        await(() -> rows(activity) == 1);
        // The list formats the saved schedule as a weekday name and a zero-padded time.
        assertEquals("Setiap Jumat, 07:05", row(activity, 0).get("waktujadwal"));
    }

    @Test
    public void outputPayloadOpensTheFormOfTheChosenProductAndSavesAOneTimeSchedule() {
        launch(output("IM10", "085600001111"));
        Dialog form = shown(R.id.product_name);
        assertEquals("IM3 10rb", text(form, R.id.product_name));
        assertEquals("Indosat", text(form, R.id.product_provider));

        form.findViewById(R.id.sch_day).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 2 is March: the form shows "14 Mar 2099" and
        // the request carries "2099-03-14".
        picker.updateDate(2099, 2, 14);
        press(picker, Dialog.BUTTON_POSITIVE);
        assertEquals("14 Mar 2099", text(form, R.id.sch_day));
        pickTime(form, R.id.st_time, 21, 30);

        save(form);
        // alert only waits for the success message, and "tanggal" joins the picked date and time.
        alert("Berhasil");
        Map<String, String> saved = support.server.schedules().get(0);
        assertEquals("IM10", saved.get("kodeproduk"));
        assertEquals("1", saved.get("jenis"));
        assertEquals("2099-03-14 21:30:00", saved.get("tanggal"));
    }

    @Test
    public void backToRepeatAfterOneTimeSendsTheMonthlyFrequencyItShows() {
        launch(productChoice("S10", "081299990000"));
        Dialog form = shown(R.id.product_name);
        form.findViewById(R.id.repeat_transfer).performClick();
        RecyclerView tabs = form.findViewById(R.id.tab_rv_layout);
        await(() -> tabs.getChildCount() == 3);
        // Tab 0 is chosen, then one-time, then repeat again; the form shows the full-month
        // section, and the saved frequency must follow it, "2", rather than tab 0.
        tabs.getChildAt(0).performClick();
        form.findViewById(R.id.onetime_transfer).performClick();
        form.findViewById(R.id.repeat_transfer).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.repeat_full_month).getVisibility());

        save(form);
        alert("Berhasil");
        assertEquals("2", support.server.schedules().get(0).get("frekuensi"));
    }

    @Test
    public void aFormWithoutAProductShowsTheToastAndSendsNothing() {
        // An empty id gives a form with no product; the app stops before sending, shows the toast
        // and leaves the server empty.
        JadwalTrxActivity activity = launchLoaded(output("", "0856"));
        save(shown(R.id.product_name));
        assertEquals(activity.getString(R.string.req_form_m_txt), ShadowToast.getTextOfLatestToast());
        assertTrue(support.server.schedules().isEmpty());
    }

    @Test
    public void aFormWithoutADestinationIsRefusedByTheServer() {
        // With an empty destination the request is sent, and the server's refusal message shows in
        // the error alert.
        launchLoaded(output("IM10", ""));
        save(shown(R.id.product_name));
        AlertDialog error = alert(RuntimeEnvironment.getApplication().getString(R.string.error_txt));
        assertEquals("Produk dan tujuan wajib diisi", shadowOf(error).getMessage().toString());
        assertTrue(support.server.schedules().isEmpty());
    }

    // Job 10: the row menu's edit, delete, run and deactivate.

    @Test
    public void editChangesTheScheduleOnTheServer() throws Exception {
        support.addSchedule("S10", "081211110000");
        JadwalTrxActivity activity = launch(new Intent());
        await(() -> rows(activity) == 1);
        rowMenu(activity, 0, R.id.edit_transfer);
        Dialog form = shown(R.id.product_name);
        assertEquals(activity.getString(R.string.heading_transaction_txt), text(form, R.id.cp_rls_vg));
        // The edit form shows the date and time that addSchedule stored, "1 Jan 2099" and "12:30".
        assertEquals("1 Jan 2099", text(form, R.id.sch_day));
        assertEquals("12:30", text(form, R.id.st_time));

        pickTime(form, R.id.st_time, 11, 45);
        save(form);
        alert("Berhasil");
        // One schedule, not two, shows that the edit changed the stored schedule instead of adding
        // one.
        assertEquals(1, support.server.schedules().size());
        assertEquals("2099-01-01 11:45:00", support.server.schedules().get(0).get("tanggal"));
    }

    @Test
    public void deleteAfterConfirmingRemovesTheSchedule() throws Exception {
        support.addSchedule("S10", "081211110000");
        JadwalTrxActivity activity = launch(new Intent());
        await(() -> rows(activity) == 1);
        rowMenu(activity, 0, R.id.deletetrx);
        // The first latest alert is the delete confirmation; the success alert that follows is
        // dismissed, and the list then reloads to empty.
        press(ShadowAlertDialog.getLatestAlertDialog(), Dialog.BUTTON_POSITIVE);
        press(alert("Berhasil"), Dialog.BUTTON_POSITIVE);
        assertTrue(support.server.schedules().isEmpty());
        await(() -> rows(activity) == 0);
    }

    @Test
    public void runNowAndDeactivateAreSentForTheRow() throws Exception {
        support.addSchedule("S10", "081211110000");
        support.addSchedule("S10", "081322220000");
        JadwalTrxActivity activity = launch(new Intent());
        await(() -> rows(activity) == 2);
        rowMenu(activity, 0, R.id.executetrx);
        press(alert("Berhasil"), Dialog.BUTTON_POSITIVE);
        // The success alert of the run is pressed away first, so the wait for the next "Berhasil"
        // cannot match it.
        rowMenu(activity, 1, R.id.deactivetrx);
        alert("Berhasil");

        // Rows come in the server's order, so row 0 and row 1 are server entries 0 and 1.
        assertEquals("1", support.server.schedules().get(0).get("dijalankan"));
        assertEquals("9", support.server.schedules().get(0).get("status"));
        assertEquals("0", support.server.schedules().get(1).get("status"));
    }

    @Test
    public void anActionOnAScheduleTheServerNoLongerHoldsShowsItsError() throws Exception {
        support.addSchedule("S10", "081211110000");
        JadwalTrxActivity stale = launch(new Intent());
        await(() -> rows(stale) == 1);
        // A second screen lists the same schedule; deleting it there leaves the first screen's row
        // pointing at a schedule the server no longer holds.
        JadwalTrxActivity other = launch(new Intent());
        await(() -> rows(other) == 1);
        rowMenu(other, 0, R.id.deletetrx);
        press(ShadowAlertDialog.getLatestAlertDialog(), Dialog.BUTTON_POSITIVE);
        alert("Berhasil");

        // Running the stale row reaches the server, which answers with its not-found message in an
        // error_txt alert.
        rowMenu(stale, 0, R.id.executetrx);
        AlertDialog error = alert(stale.getString(R.string.error_txt));
        assertEquals("Jadwal tidak ditemukan", shadowOf(error).getMessage().toString());
    }

    // Job 11: copying a destination.

    @Test
    public void longPressAndTheRowMenuCopyTheDestination() throws Exception {
        support.addSchedule("S10", "081211110000");
        JadwalTrxActivity activity = launch(new Intent());
        await(() -> rows(activity) == 1);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // The long-click listener is called directly; it copies the destination alone and toasts
        // it followed by toc_txt, while the menu item copies product code, a space and
        // destination.
        list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), rowView(activity, 0), 0, 0);
        assertEquals("081211110000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("081211110000 " + activity.getString(R.string.toc_txt), ShadowToast.getTextOfLatestToast());

        rowMenu(activity, 0, R.id.copydestinationcp);
        assertEquals("S10 081211110000", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // Job 12: status broadcasts.

    static void broadcast(JadwalTrxActivity activity, String... extras) {
        // The action is the package name plus ".updsts", and setPackage limits delivery to the
        // app; "act" "alert" is always set, and the extras are read as key-value pairs, so an odd
        // count throws ArrayIndexOutOfBoundsException.
        Intent intent = new Intent(activity.getPackageName() + ".updsts").setPackage(activity.getPackageName()).putExtra("act", "alert");
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        activity.sendBroadcast(intent);
        // The receiver runs on the main looper, so one looper run delivers the broadcast before
        // checks.
        await(() -> true);
    }

    @Test
    public void statusBroadcastsShowPlainAndReceiptAlerts() {
        JadwalTrxActivity activity = launchLoaded(new Intent());
        broadcast(activity, "judul", "Info", "pesan", "Saldo masuk");
        assertEquals("Saldo masuk", shadowOf(alert("Info")).getMessage().toString());
        // A plain alert hides its negative button; with "idtrx" present, that button opens
        // StrukTransaksi with the id as "kodedata".
        assertEquals(View.GONE, alert("Info").getButton(Dialog.BUTTON_NEGATIVE).getVisibility());

        broadcast(activity, "judul", "Transaksi", "pesan", "Transaksi SUKSES", "idtrx", "778");
        press(alert("Transaksi"), Dialog.BUTTON_NEGATIVE);
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrukTransaksi.class.getName(), receipt.getComponent().getClassName());
        assertEquals("778", receipt.getStringExtra("kodedata"));
    }

    @Test
    public void anImageBroadcastShowsItsPictureDialogWithTheLinkButton() {
        JadwalTrxActivity activity = launchLoaded(new Intent());
        // The picture URL is on the stub server, with promo.png in place of api.php, so loading it
        // stays on loopback.
        String picture = support.server.url().replace("api.php", "promo.png");
        broadcast(activity, "judul", "Promo", "pesan", "Diskon", "gbc", picture,
                "lbc", "https://portal.example/promo", "tb1", "Lihat", "trgbc", "1");
        Dialog dialog = shown(R.id.cmg_btn_1);
        assertEquals("Promo", text(dialog, R.id.cmg_tittle));
        assertEquals("Lihat", text(dialog, R.id.cmg_btn_1));
        dialog.findViewById(R.id.cmg_btn_1).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://portal.example/promo", page.getStringExtra("target"));

        broadcast(activity, "judul", "Promo", "pesan", "Diskon", "gbc", picture, "lbc", "https://portal.example/b");
        dialog = shown(R.id.cmg_btn_1);
        assertEquals(View.GONE, dialog.findViewById(R.id.cmg_btn_1).getVisibility());
        dialog.findViewById(R.id.msg_logo).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        dialog.findViewById(R.id.cmg_btn_2).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void noAlertWhileAlertsAreOff() {
        // commit writes the flag at once, before launch; with "pesanalertaktif" false the
        // broadcast adds no shown dialog.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("pesanalertaktif", false).commit();
        JadwalTrxActivity activity = launchLoaded(new Intent());
        int dialogs = ShadowDialog.getShownDialogs().size();
        broadcast(activity, "judul", "Info", "pesan", "Saldo masuk");
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    // Job 13: the server's other answers.

    @Test
    public void anOlderAppGetsTheUpdatePromptThatOpensTheStore() throws Exception {
        support.addSchedule("S10", "081211110000");
        JadwalTrxActivity listed = launch(new Intent());
        await(() -> rows(listed) == 1);
        // With the minimum raised to 12.0.0 the app counts as older, so a save, a row action and a
        // new launch each get the update prompt; its positive button opens the store page of the
        // app's package.
        support.server.minimumVersion = new int[]{12, 0, 0};
        // a save and a row action get it too
        rowMenu(listed, 0, R.id.edit_transfer);
        save(shown(R.id.product_name));
        press(alert("Pembaruan Tersedia"), Dialog.BUTTON_POSITIVE);
        rowMenu(listed, 0, R.id.executetrx);
        press(alert("Pembaruan Tersedia"), Dialog.BUTTON_POSITIVE);

        JadwalTrxActivity activity = launch(new Intent());
        AlertDialog prompt = alert("Pembaruan Tersedia");
        assertEquals("Perbarui", prompt.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        press(prompt, Dialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.quasarix.otoreport", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anotherStatusShowsItsErrorAndUnreadableTextsEndTheLoading() throws Exception {
        support.addSchedule("S10", "081211110000");
        JadwalTrxActivity activity = launch(new Intent());
        await(() -> rows(activity) == 1);
        // The fixed answer carries status "02" and a message encoded with CryptoHelper; the app
        // shows the decoded text in the error alert.
        support.answerWith(support.server.accepted("02").put("0101", CryptoHelper.encode(new CryptoHelper().encrypt("Saldo tidak cukup", ""))));
        rowMenu(activity, 0, R.id.executetrx);
        AlertDialog error = alert(activity.getString(R.string.error_txt));
        assertEquals("Saldo tidak cukup", shadowOf(error).getMessage().toString());
        press(error, Dialog.BUTTON_POSITIVE);

        // "-" values cannot be decoded, yet the loading dialog shown for the row action must still
        // close.
        support.answerWith(support.server.accepted("00").put("0101", "-").put("1001", "-"));
        rowMenu(activity, 0, R.id.executetrx);
        // Right after the row action the latest alert is the loading dialog.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        await(() -> !loading.isShowing());
    }

    @Test
    public void anUnknownMemberIsOfferedLogout() {
        // An unknown user id in the stored session makes the first listing answer a session-ended
        // prompt, whose positive button starts MainActivity with "logout" true.
        ServerTestSupport.updateSession("iduser='AG9999'");
        JadwalTrxActivity activity = launch(new Intent());
        press(alert("Sesi Berakhir"), Dialog.BUTTON_POSITIVE);
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("logout", false));
    }

    @Test
    public void aStaleKeyMakesARowActionOfferLogout() throws Exception {
        support.addSchedule("S10", "081211110000");
        // With a stale key the list still loads, but the row action gets the session prompt and
        // the schedule's "dijalankan" stays "0".
        ServerTestSupport.updateSession("kunci='k-old'");
        JadwalTrxActivity activity = launch(new Intent());
        await(() -> rows(activity) == 1);
        rowMenu(activity, 0, R.id.executetrx);
        press(alert("Sesi Berakhir"), Dialog.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("logout", false));
        assertEquals("0", support.server.schedules().get(0).get("dijalankan"));
    }

    @Test
    public void noAnswerShowsTheErrorAndReturnsHome() {
        // With the server stopped the first request fails; OK on the information alert starts
        // MainActivity and sets reloadSignal, which before() resets to false.
        support.server.stop();
        JadwalTrxActivity activity = launch(new Intent());
        AlertDialog error = alert(activity.getString(R.string.information_txt));
        assertEquals(activity.getString(R.string.seourv), shadowOf(error).getMessage().toString());
        press(error, Dialog.BUTTON_POSITIVE);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.reloadSignal.getValue());
    }

    @Test
    public void anAnswerWithSaldoUpdatesTheSession() {
        // A balance in the answer becomes the session's subtitle, and the stub's NAME becomes its
        // title.
        support.server.balance = "98500";
        JadwalTrxActivity activity = launchLoaded(new Intent());
        TrxViewModel session = new ViewModelProvider(activity).get(TrxViewModel.class);
        await(() -> "98500".equals(session.getUserData().getValue().getSubtitle()));
        assertEquals(ScheduleServer.NAME, session.getUserData().getValue().getTitle());
    }

    // Job 14: back and the toolbar arrow.

    @Test
    public void backClosesTheOpenSheetFirstThenReturnsHome() {
        // The first back only collapses the expanded sheet and starts nothing; the second starts
        // MainActivity.
        JadwalTrxActivity activity = launchLoaded(new Intent().putExtra("back", "main"));
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(activity.findViewById(R.id.bottomSheetLayout));
        shadowOf(activity).clickMenuItem(R.id.add_trx_13102);
        // Waiting for sheetExpanded makes sure the first back finds the sheet open.
        await(() -> activity.sheetExpanded);

        activity.onBackPressed();
        await(() -> sheet.getState() == BottomSheetBehavior.STATE_COLLAPSED);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.reloadSignal.getValue());
    }

    @Test
    public void theToolbarArrowReturnsHome() {
        JadwalTrxActivity activity = launchLoaded(new Intent());
        Toolbar toolbar = activity.findViewById(R.id.toolbar_ptr);
        // The up arrow is found as an ImageButton among the toolbar's children, and every such
        // child is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(MainActivity.reloadSignal.getValue());
    }
}
