/*
 * Turns a menu code string into the Android screen it opens, and puts an optional app-lock
 * password in front of the settings screen. A caller builds a MenuNavigator around its current
 * Activity and then calls navigateByCode with a code. The switch there fills an Intent with the
 * extras the target screen reads and starts it from that Activity. Product and bill-payment
 * screens share one block of string extras plus modejadwal, which carries the schedule mode fixed
 * at construction. The settings codes read the gunakanapplock and setpassword preferences and,
 * when a lock applies, hand control to showPasswordDialog instead of starting SettingsActivity
 * directly; a failed or cancelled entry restarts MainActivity as a fresh task.
 */
package app.attrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.quasarix.otoreport.CekSaldoActivity;
import com.quasarix.otoreport.CsoActivity;
import com.quasarix.otoreport.DaftarkanAgenActivity;
import com.quasarix.otoreport.HistoryInboxActivity;
import com.quasarix.otoreport.HistoryMutasiActivity;
import com.quasarix.otoreport.HistoryTrxActivity;
import com.quasarix.otoreport.IsiPulsaActivity;
import com.quasarix.otoreport.ListDownlineActivity;
import com.quasarix.otoreport.ListPengirim;
import com.quasarix.otoreport.MainActivity;
import com.quasarix.otoreport.PilihKategoriActivity;
import com.quasarix.otoreport.PilihProdukActivity;
import com.quasarix.otoreport.PriceListActivity;
import com.quasarix.otoreport.R;
import com.quasarix.otoreport.Settings2Activity;
import com.quasarix.otoreport.SettingsActivity;
import com.quasarix.otoreport.StrukActivity;
import com.quasarix.otoreport.TiketDepositActivity;
import com.quasarix.otoreport.TransaksiDownlineActivity;
import com.quasarix.otoreport.TransferSaldoActivity;
import com.quasarix.otoreport.TukarKomisiActivity;
import com.quasarix.otoreport.WebViewActivity;
import com.quasarix.otoreport.library.HomeState;

/**
 * Holds the Activity every Intent is built from and started on. It is a plain helper with no
 * lifecycle of its own, so it is valid only while that Activity is alive.
 */
public class MenuNavigator {

    /**
     * Context used to inflate the password dialog, create every explicit Intent and call
     * startActivity. Each screen opened here is pushed onto this Activity's task unless the Intent
     * sets task flags of its own.
     */
    Activity activity;
    /**
     * Session object supplied by the caller and held for the navigator's lifetime alongside the
     * activity.
     */
    HomeState session;
    /**
     * Copied into the modejadwal extra of every product-flow Intent. It stays "0" unless the
     * three-argument constructor supplies another value; that value is forwarded verbatim, and a
     * null there is sent on as a null extra.
     */
    String scheduleMode;

    /**
     * Constructor for callers with no schedule mode. With it, every product screen opened by
     * navigateByCode receives modejadwal "0".
     */
    public MenuNavigator(Activity activity, HomeState session) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = "0";
    }

    /**
     * Constructor that fixes the schedule mode for the navigator's whole life. The string is
     * stored without checks and is read again each time a product Intent is built.
     */
    public MenuNavigator(Activity activity, HomeState session, String scheduleMode) {
        this.activity = activity;
        this.session = session;
        this.scheduleMode = scheduleMode;
    }

    // Dialog password settings
    public void showPasswordDialog() {
        // Inflated with a null parent, so layout params on the layout's root are not applied; the
        // inflated view then becomes the whole body of the dialog through setView.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_password_settings, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // The EditText is captured by the login button's lambda, so the text checked is whatever
        // the field holds at the moment the button is pressed, not at build time.
        EditText passwordInput = dialogView.findViewById(R.id.password_input);
        // setCancelable(false) stops the back key and outside taps from closing the dialog, so the
        // user must press one of the two buttons. The negative button carries the login label and
        // runs the password check; the positive one, further down, is the Cancel exit.
        builder.setCancelable(false).setNegativeButton(activity.getString(R.string.txt_login_btnlogin), (dialog, id) -> {
            String password = passwordInput.getText().toString();
            // Preferences are read on each press rather than when the dialog is built, so a
            // password changed elsewhere applies the next time this check runs.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String correctPassword = sharedPrefs.getString("setpassword", null);
            // A null or empty stored password never matches, even if the input is empty too:
            // stored "" with typed "" goes to the error branch. The comparison is exact and
            // case-sensitive, so stored "Abc1" rejects typed "abc1" and "Abc1 " with a trailing
            // space.
            if (correctPassword != null && !correctPassword.isEmpty() && password.equals(correctPassword)) {
                // The dialog is closed before SettingsActivity starts, so it is not left on this
                // Activity behind the new screen. This is the only route from the dialog into
                // settings.
                dialog.dismiss();
                Intent settingsIntent = new Intent(activity, SettingsActivity.class);
                activity.startActivity(settingsIntent);
            } else {
                // Mismatch path. Pressing an AlertDialog button closes the password dialog, so
                // from here only the new error dialog is on screen; its message comes from a
                // string resource while its title and Cancel label are fixed literals.
                String errorMessage = activity.getString(R.string.txt_login_error_login);
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(activity);
                errorBuilder.setTitle("Error");
                errorBuilder.setMessage(errorMessage);
                // The error dialog's positive button, labelled Cancel, leaves the app flow the
                // same way as cancelling the password dialog: MainActivity is restarted as a new
                // task.
                errorBuilder.setPositiveButton("Cancel", (errDialog, errId) -> {
                    errDialog.dismiss();
                    // makeRestartActivityTask builds a main-launcher Intent for MainActivity's
                    // component with FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TASK, so the
                    // existing task is emptied and MainActivity becomes its only screen.
                    Intent restartIntent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
                    // NEW_TASK is already present from makeRestartActivityTask; CLEAR_TOP is added
                    // to it, and addFlags ORs bits in, so no flag set above is lost.
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // NO_HISTORY keeps this MainActivity instance out of the back stack once the
                    // user moves away from it.
                    restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // The boolean extra keluar is set to true. The same restart block appears in
                    // the dialog's Cancel button below and in the sidemenu36623 case, so a change
                    // to this exit route has to be made in all three places to keep them alike.
                    restartIntent.putExtra("keluar", true);
                    activity.startActivity(restartIntent);
                });
                // Try again calls showPasswordDialog again, which inflates a fresh layout, so
                // earlier typed text is gone. Each retry creates new dialog objects and there is
                // no retry limit, so the user can loop between the two dialogs as long as they
                // like.
                errorBuilder.setNegativeButton(activity.getString(R.string.txt_tryagain), (errDialog, errId) -> {
                    showPasswordDialog();
                });
                // The error dialog is built and shown on the same Activity; its buttons are the
                // only way on, since each of them either restarts MainActivity or reopens the
                // password dialog.
                AlertDialog errorDialog = errorBuilder.create();
                errorDialog.show();
            }
        }).setPositiveButton("Cancel", (dialog, id) -> {
            // Dismissed explicitly before the restart so the dialog's window is gone before the
            // task is cleared.
            dialog.dismiss();
            Intent restartIntent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            restartIntent.putExtra("keluar", true);
            activity.startActivity(restartIntent);
        });
        // The method returns right after show; the outcome is decided later by whichever button
        // the user presses, so callers must not expect a result from it.
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Dispatches one menu code to one screen. Cases either build the Intent and break to the
     * shared startActivity at the end, or build it, start it and return; both routes launch
     * exactly once, so the choice between them has no visible effect. Unknown codes reach default
     * and launch nothing.
     */
    public void navigateByCode(String kodeMenu) {
        // An empty code returns before any Intent is built. A null code throws
        // NullPointerException here, because isEmpty is called on it before the switch.
        if (kodeMenu.isEmpty()) return;

        // Null only on paths that return early; every path reaching the shared startActivity at
        // the end has assigned it, so that call never receives null.
        Intent intent = null;
        // A switch on a String compares with equals, so "423547" matches while " 423547",
        // "0423547" or a different letter case fall to default and nothing opens.
        switch (kodeMenu) {
            // The product cases share one key set: jenis names the product family, title and
            // descnotujuan the screen texts, the titlenoenduser/textnoenduser and titleqty/textqty
            // pairs the buyer-number and amount texts, the three style keys and subkategori are
            // "0", tujuan is empty and modejadwal is scheduleMode. Here every optional text is
            // empty.
            case "423547": // Paket Data
                intent = new Intent(activity, IsiPulsaActivity.class);
                intent.putExtra("jenis", "INTERNET");
                intent.putExtra("title", "Paket Data");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                // flowmenu follows the target activity throughout this switch: "5" with
                // IsiPulsaActivity, "4" with PilihKategoriActivity and "2" with
                // PilihProdukActivity. A new case should keep that pairing.
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                // scheduleMode is read when the Intent is built, so the screen receives the value
                // fixed at construction.
                intent.putExtra("modejadwal", scheduleMode);
                // Started here and returned, which has the same effect as breaking to the shared
                // launch at the end.
                activity.startActivity(intent);
                return;
            // Same as the data package case apart from jenis NELPONSMS and its title; the title
            // string is passed exactly as written, including the &amp; sequence.
            case "423548": // Telpon &amp; SMS
                intent = new Intent(activity, IsiPulsaActivity.class);
                intent.putExtra("jenis", "NELPONSMS");
                intent.putExtra("title", "Telpon &amp; SMS");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Bill cases go to PilihKategoriActivity with flowmenu "4" and label the input ID
            // Pelanggan: rather than a phone-number label. This case ends with break, so it is
            // started by the shared launch at the end.
            case "423549": // Tagihan PLN
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "PLNPASCA");
                intent.putExtra("title", "Tagihan PLN");
                intent.putExtra("descnotujuan", "ID Pelanggan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // Same shape as the bill case above with jenis TOKEN; it starts the Intent itself and
            // returns.
            case "423550": // Token PLN
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "TOKEN");
                intent.putExtra("title", "Token PLN");
                intent.putExtra("descnotujuan", "ID Pelanggan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis TELCOM, but the input label is Nomor Tujuan:, not the ID Pelanggan: label of
            // the other bill cases around it.
            case "423551": // Telkom
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "TELCOM");
                intent.putExtra("title", "Telkom");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis PDAM with the ID Pelanggan: label and no buyer-number or amount texts.
            case "423552": // PDAM
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "PDAM");
                intent.putExtra("title", "PDAM");
                intent.putExtra("descnotujuan", "ID Pelanggan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis BPJS; the last of the ID Pelanggan: cases in this block, with every optional
            // text empty.
            case "423553": // BPJS
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "BPJS");
                intent.putExtra("title", "BPJS");
                intent.putExtra("descnotujuan", "ID Pelanggan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Top-up case with jenis and title of its own and every optional text empty; it breaks
            // to the shared launch.
            case "423556": // Gojek
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "GOJEK");
                intent.putExtra("title", "Top Up Saldo Gojek");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // Same as the previous case except jenis and title; it also breaks to the shared
            // launch.
            case "423557": // Grab
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "GRAB");
                intent.putExtra("title", "Top Up Saldo GRAB");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // Non-product screens get only title and jenis. Both are empty here, while code 423573
            // opens the same PriceListActivity with the title Price List, so two codes reach one
            // screen with different headings.
            case "430783": // Price List
                intent = new Intent(activity, PriceListActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                break;
            // IsiPulsaActivity with jenis PULSA and flowmenu "5"; like the data package case, it
            // sends no buyer-number or amount texts.
            case "423546": // Pulsa Reguler
                intent = new Intent(activity, IsiPulsaActivity.class);
                intent.putExtra("jenis", "PULSA");
                intent.putExtra("title", "Pulsa Reguler");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // From here several cases fill titlenoenduser/textnoenduser and titleqty/textqty with
            // prompt texts. The keys are the same as in the empty cases; only the values differ,
            // and they are sent verbatim.
            case "431713": // Paket Data Roaming
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "ROAMING");
                intent.putExtra("title", "Paket Data Roaming");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis TRANSFER with both buyer-number and amount texts filled and flowmenu "4".
            case "431020": // Pulsa Transfer
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "TRANSFER");
                intent.putExtra("title", "Pulsa Transfer");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis PGN with every optional text empty.
            case "431021": // Gas PGN
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "PGN");
                intent.putExtra("title", "Gas PGN");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // The only IsiPulsaActivity case that fills both the buyer-number and the amount
            // texts; the other three IsiPulsaActivity cases leave them empty.
            case "431022": // Voucher Data
                intent = new Intent(activity, IsiPulsaActivity.class);
                intent.putExtra("jenis", "VOUCHER");
                intent.putExtra("title", "Voucher Data");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "5");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis HPPASCA with the buyer-number and amount texts filled.
            case "431024": // HP Pascabayar
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "HPPASCA");
                intent.putExtra("title", "HP Pascabayar");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis FINANCE with every optional text empty.
            case "431025": // Multifinance
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "FINANCE");
                intent.putExtra("title", "Multifinance");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis TVKABEL; it breaks to the shared launch rather than starting here.
            case "431026": // TV Pascabayar
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "TVKABEL");
                intent.putExtra("title", "TV Pascabayar");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // The wallet top-up cases from here on fill only the amount texts (titleqty and
            // textqty) and leave the buyer-number texts empty.
            case "431027": // Top Up Saldo Gopay
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "GOPAY");
                intent.putExtra("title", "Top Up Saldo Gopay");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Same key values as the previous case apart from jenis and title.
            case "431028": // Top Up Saldo Maxim
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "MAXIM");
                intent.putExtra("title", "Top Up Saldo Maxim");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Like its neighbours, but ends with break instead of starting and returning.
            case "431029": // Top Up Saldo Dana
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "DANA");
                intent.putExtra("title", "Top Up Saldo Dana");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // Same shape as the other wallet top-ups; it ends with break.
            case "431030": // Top Up Saldo OVO
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "OVO");
                intent.putExtra("title", "Top Up Saldo OVO");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // Same shape again with its own jenis; it ends with break.
            case "431031": // Top Up Saldo Shopee Pay
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "SHOPEEPAY");
                intent.putExtra("title", "Top Up Saldo Shopee Pay");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // jenis is E-MONEY with a hyphen, while 431138 sends EMONEY, so these two codes send
            // different jenis strings and the target screen sees them as different values.
            case "431032": // Top Up Saldo E-Money
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "E-MONEY");
                intent.putExtra("title", "Top Up Saldo e-Money");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // First PilihProdukActivity case: flowmenu "2" with the same key set, amount texts
            // filled and buyer-number texts empty.
            case "431033": // Top Up Saldo Brizzi
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "BRIZZI");
                intent.putExtra("title", "Top Up Saldo Brizzi");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // jenis LINKAJA on PilihKategoriActivity; its title text is shorter than those of the
            // other top-up cases, and it ends with break.
            case "431034": // Top Up Saldo Link Aja 
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "LINKAJA");
                intent.putExtra("title", "Link Aja");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // PilihProdukActivity with jenis TAPCASH and flowmenu "2"; it starts the Intent and
            // returns.
            case "431035": // Top Up Saldo TapCash
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "TAPCASH");
                intent.putExtra("title", "Top Up Saldo Tapcash");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis GAME on PilihKategoriActivity with only the amount texts filled.
            case "431136": // Top up Game
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "GAME");
                intent.putExtra("title", "Top up Game");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis VIRTUALACCOUNT; it breaks to the shared launch.
            case "431137": // Virtual Account
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "VIRTUALACCOUNT");
                intent.putExtra("title", "Virtual Account");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // jenis EMONEY, without the hyphen used by 431032; amount texts are filled.
            case "431138": // E-Money Bebas Nominal
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "EMONEY");
                intent.putExtra("title", "E-Money Bebas Nominal");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // jenis PBB with every optional text empty; it breaks to the shared launch.
            case "431139": // Pembayaran PBB
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "PBB");
                intent.putExtra("title", "Pembayaran PBB");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // The only case in this switch whose descnotujuan reads Nomor Rekening:; jenis is
            // BRILINK and the optional texts are empty.
            case "431140": // Transfer Bank
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "BRILINK");
                intent.putExtra("title", "Transfer Bank");
                intent.putExtra("descnotujuan", "Nomor Rekening:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // PilihProdukActivity with flowmenu "2" and the amount texts filled.
            case "431141": // Astrapay
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "ASTRAPAY");
                intent.putExtra("title", "Astrapay");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Unlike every other PilihProdukActivity case, the amount texts here are empty as well
            // as the buyer-number texts.
            case "431142": // Isaku
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "ISAKU");
                intent.putExtra("title", "i.saku");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "");
                intent.putExtra("textqty", "");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // PilihProdukActivity with jenis KASPRO, amount texts filled.
            case "431143": // Kaspro
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "KASPRO");
                intent.putExtra("title", "Kaspro");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // PilihProdukActivity with jenis INDRIVE; it breaks to the shared launch.
            case "431144": // In Drive
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "INDRIVE");
                intent.putExtra("title", "In Drive");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // Last PilihProdukActivity case, jenis SAKUKU; it breaks to the shared launch.
            case "431145": // Sakuku
                intent = new Intent(activity, PilihProdukActivity.class);
                intent.putExtra("jenis", "SAKUKU");
                intent.putExtra("title", "Sakuku");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "");
                intent.putExtra("textnoenduser", "");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "2");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                break;
            // From here the account and history screens get only title and jenis, with no
            // modejadwal, so scheduleMode has no effect on them.
            case "431040": // Tukar Saldo Komisi
                intent = new Intent(activity, TukarKomisiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                break;
            // HistoryMutasiActivity is reached from four codes: this one sends an empty jenis,
            // while 423570, 423571 and 423576 send transfersaldo, tukarkomisi and tambahsaldo, so
            // jenis alone tells the screen which history is meant.
            case "433324": // History Mutasi
                intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                break;
            // CekSaldoActivity with the title Info Akun and an empty jenis.
            case "423558": // Info Akun
                intent = new Intent(activity, CekSaldoActivity.class);
                intent.putExtra("title", "Info Akun");
                intent.putExtra("jenis", "");
                break;
            // Same screen as 430783 but with the title Price List instead of an empty one.
            case "423573": // Price List
                intent = new Intent(activity, PriceListActivity.class);
                intent.putExtra("title", "Price List");
                intent.putExtra("jenis", "");
                break;
            // TiketDepositActivity with the title Tambah Saldo; the history of the same name is
            // the separate code 423576.
            case "423560": // Tambah Saldo
                intent = new Intent(activity, TiketDepositActivity.class);
                intent.putExtra("title", "Tambah Saldo");
                intent.putExtra("jenis", "");
                break;
            // 423561 and sidemenu36615 build identical Intents.
            case "423561": // Transfer Saldo
                intent = new Intent(activity, TransferSaldoActivity.class);
                intent.putExtra("title", "Transfer Saldo");
                intent.putExtra("jenis", "");
                break;
            // 423562 and sidemenu36616 build identical Intents.
            case "423562": // Daftarkan Agen
                intent = new Intent(activity, DaftarkanAgenActivity.class);
                intent.putExtra("title", "Daftarkan Agen");
                intent.putExtra("jenis", "");
                break;
            // HistoryInboxActivity, titled Messenger.
            case "423563": // Messenger
                intent = new Intent(activity, HistoryInboxActivity.class);
                intent.putExtra("title", "Messenger");
                intent.putExtra("jenis", "");
                break;
            // StrukActivity, titled Cetak Struk.
            case "423564": // Cetak Struk
                intent = new Intent(activity, StrukActivity.class);
                intent.putExtra("title", "Cetak Struk");
                intent.putExtra("jenis", "");
                break;
            // ListDownlineActivity, titled List Downline.
            case "423565": // List Downline
                intent = new Intent(activity, ListDownlineActivity.class);
                intent.putExtra("title", "List Downline");
                intent.putExtra("jenis", "");
                break;
            // The settings screen is locked only when gunakanapplock is true and setpassword is a
            // non-empty string. Example: lock on with password 1234 opens the password dialog;
            // lock on with an empty or missing password, or lock off with any password, opens
            // SettingsActivity directly.
            case "423566": // Pengaturan
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
                boolean isPasswordEnabled = sharedPrefs.getBoolean("gunakanapplock", false);
                String storedPassword = sharedPrefs.getString("setpassword", null);
                if (isPasswordEnabled && storedPassword != null && !storedPassword.isEmpty()) {
                    // Returns so the shared startActivity is skipped; in the locked case
                    // SettingsActivity is started only from the dialog after a match.
                    showPasswordDialog();
                    return;
                }
                // Started without any extras, unlike the neighbouring cases.
                intent = new Intent(activity, SettingsActivity.class);
                break;
            // Same activity as sidemenu36614, which sends the title Customer Service instead.
            case "423567": // Hubungi CS
                intent = new Intent(activity, CsoActivity.class);
                intent.putExtra("title", "Hubungi CS");
                intent.putExtra("jenis", "");
                break;
            // ListPengirim is also reached from sidemenu36617, which sends the title Pengirim
            // Terdaftar.
            case "423568": // List Paralel
                intent = new Intent(activity, ListPengirim.class);
                intent.putExtra("title", "List Paralel");
                intent.putExtra("jenis", "");
                break;
            // TransaksiDownlineActivity, titled Jml Transaksi Downline.
            case "423569": // Jml Transaksi Downline
                intent = new Intent(activity, TransaksiDownlineActivity.class);
                intent.putExtra("title", "Jml Transaksi Downline");
                intent.putExtra("jenis", "");
                break;
            // Opens the balance history, not the transfer screen: HistoryMutasiActivity with jenis
            // transfersaldo.
            case "423570": // Transfer Saldo
                intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "transfersaldo");
                break;
            // HistoryMutasiActivity filtered by jenis tukarkomisi.
            case "423571": // Tukar Komisi
                intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "tukarkomisi");
                break;
            // HistoryTrxActivity with empty title and jenis.
            case "423575": // History Transaksi
                intent = new Intent(activity, HistoryTrxActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "");
                break;
            // HistoryMutasiActivity with jenis tambahsaldo, distinct from 423560, which opens
            // TiketDepositActivity.
            case "423576": // Tambah Saldo
                intent = new Intent(activity, HistoryMutasiActivity.class);
                intent.putExtra("title", "");
                intent.putExtra("jenis", "tambahsaldo");
                break;
            // The four activation and check cases send an empty title, filled buyer-number and
            // amount texts and flowmenu "4"; they differ only in jenis.
            case "435271": // Aktivasi SP
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "ACTSP");
                intent.putExtra("title", "");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Same as the case above with jenis ACTSPV.
            case "435272": // Aktivasi SPV
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "ACTSPV");
                intent.putExtra("title", "");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Same key values with jenis CEKSP.
            case "435273": // Cek SP
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "CEKSP");
                intent.putExtra("title", "");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Same key values with jenis CEKSPV; the last numeric code in the switch.
            case "435274": // Cek SPV
                intent = new Intent(activity, PilihKategoriActivity.class);
                intent.putExtra("jenis", "CEKSPV");
                intent.putExtra("title", "");
                intent.putExtra("descnotujuan", "Nomor Tujuan:");
                intent.putExtra("styleinput", "0");
                intent.putExtra("titlenoenduser", "Nomor HP Pembeli");
                intent.putExtra("textnoenduser", "Silakan isi nomor HP pembeli/konsumen. SMS laporan sukses akan dikirimkan ke nomor tersebut.");
                intent.putExtra("styleinputenduser", "0");
                intent.putExtra("titleqty", "Tentukan Jumlah");
                intent.putExtra("textqty", "Silakan tentukan jumlah/nominal");
                intent.putExtra("styleinputqty", "0");
                intent.putExtra("flowmenu", "4");
                intent.putExtra("subkategori", "0");
                intent.putExtra("tujuan", "");
                intent.putExtra("modejadwal", scheduleMode);
                activity.startActivity(intent);
                return;
            // Side-menu codes carry the sidemenu prefix and are matched as whole strings; several
            // of them open the same screens as numeric codes, some with other titles.
            case "sidemenu36614": // Customer Service
                intent = new Intent(activity, CsoActivity.class);
                intent.putExtra("title", "Customer Service");
                intent.putExtra("jenis", "");
                break;
            // Identical to case 423561.
            case "sidemenu36615": // Transfer Saldo
                intent = new Intent(activity, TransferSaldoActivity.class);
                intent.putExtra("title", "Transfer Saldo");
                intent.putExtra("jenis", "");
                break;
            // Identical to case 423562.
            case "sidemenu36616": // Daftarkan Agen
                intent = new Intent(activity, DaftarkanAgenActivity.class);
                intent.putExtra("title", "Daftarkan Agen");
                intent.putExtra("jenis", "");
                break;
            // ListPengirim with the title Pengirim Terdaftar, the same screen as 423568.
            case "sidemenu36617": // Sidemenu Pengirim
                intent = new Intent(activity, ListPengirim.class);
                intent.putExtra("title", "Pengirim Terdaftar");
                intent.putExtra("jenis", "");
                break;
                case "sidemenu36618": // Situs Kami
            // An implicit ACTION_VIEW Intent with a web address, so the system picks the handling
            // app. If no app can handle it, startActivity throws ActivityNotFoundException, which
            // propagates out of this method to the caller.
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://portal.example"));
            break;
            case "sidemenu36619": // Pengaturan
            // Same lock rule as 423566 written in negated form: by De Morgan's law
            // SettingsActivity opens when the lock is off or no non-empty password is stored, and
            // the dialog is shown otherwise.
            SharedPreferences sharedPrefs2 = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean isPasswordRequired = sharedPrefs2.getBoolean("gunakanapplock", false);
            String passwordSaved = sharedPrefs2.getString("setpassword", null);
            if (!isPasswordRequired || passwordSaved == null || passwordSaved.isEmpty()) {
                intent = new Intent(activity, SettingsActivity.class);
            } else {
                // The return skips the shared launch, so in the locked case settings open only
                // through a correct password in the dialog.
                showPasswordDialog();
                return;
            }
            break;
            case "sidemenu36620": // Pengaturan 2
            // Settings2Activity opens with no password check and no extras.
            intent = new Intent(activity, Settings2Activity.class);
            break;
            case "sidemenu36621": // Kebijakan Privasi
            // WebViewActivity receives the page address in the target extra and modekhusus "1".
            intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("target", "https://portal.example/privacypolicy.php");
            intent.putExtra("modekhusus", "1");
            break;
            case "sidemenu36622": // Logout
            // Starts MainActivity on top of the current task with logout set to true; no task
            // flags are added here, unlike the close case below.
            intent = new Intent(activity, MainActivity.class);
            intent.putExtra("logout", true);
            break;
            case "sidemenu36623": // Tutup Aplikasi
            // Builds the same restart Intent as the password dialog's Cancel paths: a fresh task
            // holding only MainActivity, with NO_HISTORY and keluar set.
            intent = Intent.makeRestartActivityTask(new Intent(activity, MainActivity.class).getComponent());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.putExtra("keluar", true);
            break;
            // Unknown codes land here and nothing is started.
            default:
            return;
        }
        // Shared launch for every case that breaks; intent is non-null here because each path that
        // leaves it null has already returned.
        activity.startActivity(intent);
    }

}
