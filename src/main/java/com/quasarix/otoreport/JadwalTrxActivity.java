/*
 * Shows the user's scheduled transactions as a paged list fetched from the server, and lets the
 * user create, edit, run, deactivate or delete them. The session that TrxViewModel emits triggers
 * the first load or search and hides menu tiles. The list, action and save requests are Callables
 * handed to NetworkTask. Their results go to handleListResponse, handleSendResponse or
 * handleScheduleResponse, which pick a dialog and post it with runOnUiThread. showScheduleDialog
 * builds the form, its pickers write activity fields, and ScheduleSaveTask reads those same fields
 * when it runs, so the form's latest state is what gets sent.
 */
package com.quasarix.otoreport;

import app.attrs.MenuNavigator;
import app.attrs.ScheduleAdapter;
import app.attrs.ScheduleCallback;
import app.attrs.TrxViewModel;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quasarix.otoreport.library.CryptoHelper;
import com.quasarix.otoreport.library.GlobalVariables;
import com.quasarix.otoreport.library.HomeState;
import com.quasarix.otoreport.library.HttpClientHelper;
import com.quasarix.otoreport.library.MenuItem2;
import com.quasarix.otoreport.library.NetworkTask;
import com.quasarix.otoreport.library.ListHelper;
import com.quasarix.otoreport.library.setting;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.zendesk.util.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own ScheduleCallback, so list pages come back through onScheduleResult, and as the
 * OnItemSelectedListener of the form's day and date spinners.
 */
public class JadwalTrxActivity extends AppCompatActivity implements ScheduleCallback, AdapterView.OnItemSelectedListener {

    /**
     * The application context cast to GlobalVariables; it is told which activity is current in
     * onCreate and again in every onResume.
     */
    GlobalVariables globals;
    ListView listView;
    ScheduleAdapter scheduleAdapter;
    setting settings;
    /**
     * totalCount is the count reported by the last page; loadedCount is the totalCount at the last
     * show-more tap, and 0 again when a fresh list starts.
     */
    int totalCount = 0, loadedCount = 0;
    /**
     * Filter and sort values of the most recent ScheduleRequestTask. They are written when that
     * task's call runs and read later by onSchedulesLoaded, which hands them to onScheduleResult.
     */
    String listFilter, listSortX, listSortY;
    /**
     * Rows for ScheduleAdapter, each a HashMap of String to String keyed as in onScheduleResult,
     * plus a trailing "showmore" row while more items exist. A fresh first page replaces both this
     * list object and the adapter built on it.
     */
    ArrayList scheduleItems;
    /**
     * The schedule form created by showScheduleDialog. Each later call replaces the field, and
     * onResultClosed and onDialogConfirm dismiss whatever it holds after a save or a delete.
     */
    private AlertDialog dialog;
    /**
     * Parsed from the "output" extra in onCreate; its "0101" array is searched for the product
     * whose "kode" equals trxId.
     */
    private JSONArray outputArray;
    private JSONObject outputJson = null;
    /**
     * Read once in onCreate from preference "pesanalertaktif", default true; while it is false the
     * broadcast receiver shows no alert dialogs at all.
     */
    boolean alertEnabled;
    String statusText = "";
    /**
     * Created in every onResume and set back to null by whichever of onPause or onStop unregisters
     * it first.
     */
    private BroadcastReceiver updateReceiver;
    /**
     * "main" only when the starting intent carried extra back="main"; then a back press that finds
     * the sheet collapsed starts MainActivity instead of the default back handling.
     */
    String source = "";
    /**
     * Starts as an empty HomeState and is replaced by each value the view model emits. The three
     * request tasks read the user id from it when they run, and the action and save tasks also
     * read the token and key.
     */
    HomeState session = new HomeState();
    /**
     * Holds the latest response of either ActionRequestTask or ScheduleSaveTask, shared by all
     * instances.
     */
    static JSONObject lastResponse;
    private TrxViewModel viewModel;
    /**
     * Built with the session object present during onCreate, before the observer assigns a new
     * object to the session field.
     */
    MenuNavigator menuHelper;
    /**
     * MenuItem2 entries that pair each tile's code with its view, so the session observer can hide
     * the tiles whose codes are listed as hidden.
     */
    private ArrayList menuItems;
    /**
     * Makes the observer issue the first list request or search only once, although it runs again
     * for every later session value.
     */
    boolean searchHandled = false;
    /**
     * Set to this in onCreate; onSchedulesLoaded delivers every list result through it.
     */
    public ScheduleCallback callback = null;
    /**
     * Recreated on each form open; its selected position mirrors frequencyMode minus one, or 100
     * while a one-time schedule is shown.
     */
    private TabPagerAdapter tabAdapter;
    /**
     * Three tab titles; a tab's position plus one becomes frequencyMode, so position 0 gives "1"
     * and position 2 gives "3".
     */
    private ArrayList tabTitles = new ArrayList();
    /**
     * "1" after the one-time radio button is chosen and "2" after the repeating one;
     * ScheduleSaveTask sends it unencrypted as "3010".
     */
    private String transferMode = "1";
    /**
     * Display text in "d MMM yyyy" form, set by showScheduleDialog and by the date picker, and
     * encrypted as that text when saved.
     */
    private String scheduleDate = "";
    /**
     * "1", "2" or "3" from the tab positions; it defaults to "2" and keeps its last value while a
     * one-time schedule is shown, because the one-time branches never change it.
     */
    private String frequencyMode = "2";
    /**
     * Starts in "HH:mm" form, but a time picker writes hour and minute without padding, so 9 and 5
     * give "9:5"; the field click handlers split on ':' and parse either form.
     */
    private String scheduleTime = "";
    /**
     * "1" for Monday through "7" for Sunday, the day spinner position plus one.
     */
    private String weekday = "";
    /**
     * "1" through "28", the date spinner position plus one.
     */
    private String monthDay = "";
    /**
     * Shared by every form opened: dayAdapter lists Monday to Sunday and dateAdapter the
     * space-padded numbers 1 to 28.
     */
    ArrayAdapter dayAdapter, dateAdapter;
    /**
     * All three formats use Locale.US, so parsing stored values and formatting month names do not
     * depend on the device language.
     */
    SimpleDateFormat dateFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateTimeFormat;
    /**
     * "B" for a new schedule and "E" for an edit, set by showScheduleDialog and sent unencrypted
     * as "j101".
     */
    private String actionCode = "";
    /**
     * Schedule id: set by showScheduleDialog for an edit, emptied for a new schedule, and also
     * overwritten by the list's delete, run and deactivate actions, so a later save reads
     * whichever assignment came last.
     */
    private String transactionId = "";

    /**
     * Product and provider names from the starting intent, used only when onCreate opens the form
     * directly from those extras.
     */
    private String productName = "";
    private String providerName = "";
    /**
     * Created together with the activity, so form defaults taken from it count from that moment;
     * the date picker moves its date fields, and later forms then start from the picked date.
     */
    Calendar calendar = Calendar.getInstance();
    DatePickerDialog.OnDateSetListener dateSetListener;
    /**
     * Controls the bottomSheetLayout view; it is expanded by the add menu item and collapsed by
     * back, the close button or a touch on the main page.
     */
    private BottomSheetBehavior sheetBehavior;
    /**
     * Tracks whether the sheet is expanded; kept up to date by the sheet callback registered in
     * onCreate.
     */
    boolean sheetExpanded = false;

    /**
     * Hidden menu codes from the session, matched against tile codes after both ends are padded
     * with '|'.
     */
    private String hiddenMenuKeys = "";
    /**
     * Product code of the schedule in the form, sent encrypted as "1101"; when it and the schedule
     * id are both empty, onConfirmSchedule refuses to save.
     */
    private String trxId = "";
    /**
     * Form values copied in by showScheduleDialog and sent by ScheduleSaveTask; each empty value
     * goes out as an empty string instead of being encrypted.
     */
    private String destination = "";
    private String endUser = "";
    private String quantity = "";
    private String description = "";
    private String endUserTitle = "";
    private String quantityTitle = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_trx);

        Toolbar toolbar = findViewById(R.id.toolbar_ptr);
        setSupportActionBar(toolbar);

        // getApplicationContext returns the Application object, so this cast holds only when
        // GlobalVariables is the app's Application class.
        globals = ((GlobalVariables) getApplicationContext());
        globals.setCurrentActivity(this);

        settings = new setting(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        // The arrow does not finish this activity: it raises MainActivity.reloadSignal and starts
        // MainActivity whatever source holds.
        toolbar.setNavigationOnClickListener(v -> {
            MainActivity.reloadSignal.setValue(true);
            Intent intent_form = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent_form);
        });

        Intent back_intent = getIntent();

        // The null check comes first because getStringExtra returns null for a missing extra, and
        // calling equals on it would throw.
        if (back_intent.getStringExtra("back") != null) {
            if (back_intent.getStringExtra("back").equals("main")) {
                source = "main";
            }
        }

        if (Intent.ACTION_SEARCH.equals(back_intent.getAction())) {
            searchHandled = false;
        }
        // ViewModelProvider keeps one TrxViewModel per activity across configuration changes; its
        // user data drives everything below that needs a session.
        viewModel = new ViewModelProvider(this).get(TrxViewModel.class);
        // LiveData delivers to an observer only once the activity is started, so menuItems is
        // already filled when this first runs, even though it is built further down.
        viewModel.getUserData().observe(this, value -> {
            session = value;
            // Until a user id arrives nothing is requested and no tile visibility changes, so the
            // list stays empty.
            if (!session.getUserId().isEmpty()) {
                hiddenMenuKeys = session.getHiddenMenus();
                for(int idx = 0; idx < menuItems.size(); idx++) {
                    MenuItem2 menuItem = (MenuItem2) menuItems.get(idx);
                    // Both ends of the hidden list are padded with '|' before the check; hidden
                    // codes "A|B" become "|A|B|".
                    boolean isHidden = ListHelper.containsCode(menuItem.getCode(), "|" + hiddenMenuKeys + "|");
                    // Visibility is set both ways, so a later session value that no longer lists a
                    // code shows that tile again.
                    View menuView = menuItem.getView();
                    if (isHidden) {
                        menuView.setVisibility(View.GONE);
                    } else {
                        menuView.setVisibility(View.VISIBLE);
                    }
                }

                if (!searchHandled) {
                    searchHandled = true;
                    // A search intent runs the destination search instead of the plain first page;
                    // in both cases later session values do not reload the list.
                    if (Intent.ACTION_SEARCH.equals(back_intent.getAction())) {
                        searchByDestination(back_intent.getStringExtra(SearchManager.QUERY));
                    } else {
                        requestSchedules("0", "", "", "");
                    }
                }
            }
        });

        menuHelper = new MenuNavigator(this, session, "1");
        menuItems = new ArrayList();

        // Every tile repeats one pattern: its icon loads through Glide scaled to 144 by 144, a
        // click calls the matching openProduct method, and the same code goes into menuItems so
        // the observer can hide the tile.
        Glide.with(this).load(R.drawable.icon_product_423_5483_48227_2).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48227_2_logo));
        LinearLayout product423546 = findViewById(R.id.product_423_5483_48227_2);
        product423546.setOnClickListener(v -> openProduct423546(v));
        menuItems.add(new MenuItem2("423546", "", product423546));

        Glide.with(this).load(R.drawable.icon_product_431_1715_50001).override(144, 144).into((ImageView) findViewById(R.id.product_431_1715_50001_logo));
        LinearLayout product431020 = findViewById(R.id.product_431_1715_50001);
        product431020.setOnClickListener(v -> openProduct431020(v));
        menuItems.add(new MenuItem2("431020", "", product431020));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48226).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48226_logo));
        LinearLayout product423550 = findViewById(R.id.product_423_5483_48226);
        product423550.setOnClickListener(v -> openProduct423550(v));
        menuItems.add(new MenuItem2("423550", "", product423550));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48225).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48225_logo));
        LinearLayout product423548 = findViewById(R.id.product_423_5483_48225);
        product423548.setOnClickListener(v -> openProduct423548(v));
        menuItems.add(new MenuItem2("423548", "", product423548));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48224).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48224_logo));
        LinearLayout product423547 = findViewById(R.id.product_423_5483_48224);
        product423547.setOnClickListener(v -> openProduct423547(v));
        menuItems.add(new MenuItem2("423547", "", product423547));

        Glide.with(this).load(R.drawable.icon_product_431_137_50001_2).override(144, 144).into((ImageView) findViewById(R.id.product_431_137_50001_2_logo));
        LinearLayout product431713 = findViewById(R.id.product_431_137_50001_2);
        product431713.setOnClickListener(v -> openProduct431713(v));
        menuItems.add(new MenuItem2("431713", "", product431713));

        Glide.with(this).load(R.drawable.icon_account_in_out).override(144, 144).into((ImageView) findViewById(R.id.account_in_out_logo));
        LinearLayout product431136 = findViewById(R.id.account_in_out);
        product431136.setOnClickListener(v -> openProduct431136(v));
        menuItems.add(new MenuItem2("431136", "", product431136));

        Glide.with(this).load(R.drawable.icon_product_431_1795_51721).override(144, 144).into((ImageView) findViewById(R.id.product_431_1795_51721_logo));
        LinearLayout product431022 = findViewById(R.id.product_431_1795_51721);
        product431022.setOnClickListener(v -> openProduct431022(v));
        menuItems.add(new MenuItem2("431022", "", product431022));

        Glide.with(this).load(R.drawable.icon_parent_menu_transaction).override(144, 144).into((ImageView) findViewById(R.id.product_435_3115_240501_logo));
        LinearLayout product435271 = findViewById(R.id.product_435_3115_240501);
        product435271.setOnClickListener(v -> openProduct435271(v));
        menuItems.add(new MenuItem2("435271", "", product435271));

        Glide.with(this).load(R.drawable.icon_product_435_3115_240502).override(144, 144).into((ImageView) findViewById(R.id.product_435_3115_240502_logo));
        LinearLayout product435272 = findViewById(R.id.product_435_3115_240502);
        product435272.setOnClickListener(v -> openProduct435272(v));
        menuItems.add(new MenuItem2("435272", "", product435272));

        Glide.with(this).load(R.drawable.icon_product_435_3115_240503).override(144, 144).into((ImageView) findViewById(R.id.product_435_3115_240503_logo));
        LinearLayout product435273 = findViewById(R.id.product_435_3115_240503);
        product435273.setOnClickListener(v -> openProduct435273(v));
        menuItems.add(new MenuItem2("435273", "", product435273));

        Glide.with(this).load(R.drawable.icon_product_435_3115_240504).override(144, 144).into((ImageView) findViewById(R.id.product_435_3115_240504_logo));
        LinearLayout product435274 = findViewById(R.id.product_435_3115_240504);
        product435274.setOnClickListener(v -> openProduct435274(v));
        menuItems.add(new MenuItem2("435274", "", product435274));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48220).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48220_logo));
        LinearLayout product423549 = findViewById(R.id.product_423_5483_48220);
        product423549.setOnClickListener(v -> openProduct423549(v));
        menuItems.add(new MenuItem2("423549", "", product423549));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48221).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48221_logo));
        LinearLayout product423551 = findViewById(R.id.product_423_5483_48221);
        product423551.setOnClickListener(v -> openProduct423551(v));
        menuItems.add(new MenuItem2("423551", "", product423551));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48222).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48222_logo));
        LinearLayout product423552 = findViewById(R.id.product_423_5483_48222);
        product423552.setOnClickListener(v -> openProduct423552(v));
        menuItems.add(new MenuItem2("423552", "", product423552));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48223).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48223_logo));
        LinearLayout product423553 = findViewById(R.id.product_423_5483_48223);
        product423553.setOnClickListener(v -> openProduct423553(v));
        menuItems.add(new MenuItem2("423553", "", product423553));

        Glide.with(this).load(R.drawable.icon_register_agent_for_reseller_10085_3).override(144, 144).into((ImageView) findViewById(R.id.register_agent_for_reseller_10085_3_logo));
        LinearLayout product431021 = findViewById(R.id.register_agent_for_reseller_10085_3);
        product431021.setOnClickListener(v -> openProduct431021(v));
        menuItems.add(new MenuItem2("431021", "", product431021));

        Glide.with(this).load(R.drawable.icon_product_431_813_51721).override(144, 144).into((ImageView) findViewById(R.id.product_431_813_51721_logo));
        LinearLayout product431024 = findViewById(R.id.product_431_813_51721);
        product431024.setOnClickListener(v -> openProduct431024(v));
        menuItems.add(new MenuItem2("431024", "", product431024));

        Glide.with(this).load(R.drawable.icon_product_431_814_51721).override(144, 144).into((ImageView) findViewById(R.id.product_431_814_51721_logo));
        LinearLayout product431025 = findViewById(R.id.product_431_814_51721);
        product431025.setOnClickListener(v -> openProduct431025(v));
        menuItems.add(new MenuItem2("431025", "", product431025));

        Glide.with(this).load(R.drawable.icon_product_431_815_51721).override(144, 144).into((ImageView) findViewById(R.id.product_431_815_51721_logo));
        LinearLayout product431026 = findViewById(R.id.product_431_815_51721);
        product431026.setOnClickListener(v -> openProduct431026(v));
        menuItems.add(new MenuItem2("431026", "", product431026));

        Glide.with(this).load(R.drawable.icon_product_431_1795_50001).override(144, 144).into((ImageView) findViewById(R.id.product_431_1795_50001_logo));
        LinearLayout product431139 = findViewById(R.id.product_431_1795_50001);
        product431139.setOnClickListener(v -> openProduct431139(v));
        menuItems.add(new MenuItem2("431139", "", product431139));

        Glide.with(this).load(R.drawable.icon_product_431_1635_51661).override(144, 144).into((ImageView) findViewById(R.id.product_431_1635_51661_logo));
        LinearLayout product431137 = findViewById(R.id.product_431_1635_51661);
        product431137.setOnClickListener(v -> openProduct431137(v));
        menuItems.add(new MenuItem2("431137", "", product431137));

        Glide.with(this).load(R.drawable.icon_product_431_1795_51661).override(144, 144).into((ImageView) findViewById(R.id.product_431_1795_51661_logo));
        LinearLayout product431140 = findViewById(R.id.product_431_1795_51661);
        product431140.setOnClickListener(v -> openProduct431140(v));
        menuItems.add(new MenuItem2("431140", "", product431140));

        Glide.with(this).load(R.drawable.icon_product_431_1635_50001).override(144, 144).into((ImageView) findViewById(R.id.product_431_1635_50001_logo));
        LinearLayout product431138 = findViewById(R.id.product_431_1635_50001);
        product431138.setOnClickListener(v -> openProduct431138(v));
        menuItems.add(new MenuItem2("431138", "", product431138));

        Glide.with(this).load(R.drawable.icon_product_431_1107_51661).override(144, 144).into((ImageView) findViewById(R.id.product_431_1107_51661_logo));
        LinearLayout product431027 = findViewById(R.id.product_431_1107_51661);
        product431027.setOnClickListener(v -> openProduct431027(v));
        menuItems.add(new MenuItem2("431027", "", product431027));

        Glide.with(this).load(R.drawable.icon_purchase_merchant).override(144, 144).into((ImageView) findViewById(R.id.purchase_merchant_logo));
        LinearLayout product431029 = findViewById(R.id.purchase_merchant);
        product431029.setOnClickListener(v -> openProduct431029(v));
        menuItems.add(new MenuItem2("431029", "", product431029));

        Glide.with(this).load(R.drawable.icon_payment_merchant).override(144, 144).into((ImageView) findViewById(R.id.payment_merchant_logo));
        LinearLayout product431030 = findViewById(R.id.payment_merchant);
        product431030.setOnClickListener(v -> openProduct431030(v));
        menuItems.add(new MenuItem2("431030", "", product431030));

        Glide.with(this).load(R.drawable.icon_invoice_payment).override(144, 144).into((ImageView) findViewById(R.id.invoice_payment_logo));
        LinearLayout product431031 = findViewById(R.id.invoice_payment);
        product431031.setOnClickListener(v -> openProduct431031(v));
        menuItems.add(new MenuItem2("431031", "", product431031));

        Glide.with(this).load(R.drawable.icon_paylater_payment).override(144, 144).into((ImageView) findViewById(R.id.paylater_payment_logo));
        LinearLayout product431034 = findViewById(R.id.paylater_payment);
        product431034.setOnClickListener(v -> openProduct431034(v));
        menuItems.add(new MenuItem2("431034", "", product431034));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48229).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48229_logo));
        LinearLayout product423557 = findViewById(R.id.product_423_5483_48229);
        product423557.setOnClickListener(v -> openProduct423557(v));
        menuItems.add(new MenuItem2("423557", "", product423557));

        Glide.with(this).load(R.drawable.icon_product_423_5483_48228).override(144, 144).into((ImageView) findViewById(R.id.product_423_5483_48228_logo));
        LinearLayout product423556 = findViewById(R.id.product_423_5483_48228);
        product423556.setOnClickListener(v -> openProduct423556(v));
        menuItems.add(new MenuItem2("423556", "", product423556));

        Glide.with(this).load(R.drawable.icon_bank_payment_merchant).override(144, 144).into((ImageView) findViewById(R.id.bank_payment_merchant_logo));
        LinearLayout product431028 = findViewById(R.id.bank_payment_merchant);
        product431028.setOnClickListener(v -> openProduct431028(v));
        menuItems.add(new MenuItem2("431028", "", product431028));

        Glide.with(this).load(R.drawable.icon_product_431_235_50392).override(144, 144).into((ImageView) findViewById(R.id.product_431_235_50392_logo));
        LinearLayout product431144 = findViewById(R.id.product_431_235_50392);
        product431144.setOnClickListener(v -> openProduct431144(v));
        menuItems.add(new MenuItem2("431144", "", product431144));

        Glide.with(this).load(R.drawable.icon_sendable_digital_merchant).override(144, 144).into((ImageView) findViewById(R.id.sendable_digital_merchant_logo));
        LinearLayout product431032 = findViewById(R.id.sendable_digital_merchant);
        product431032.setOnClickListener(v -> openProduct431032(v));
        menuItems.add(new MenuItem2("431032", "", product431032));

        Glide.with(this).load(R.drawable.icon_qrpl_merchant).override(144, 144).into((ImageView) findViewById(R.id.qrpl_merchant_logo));
        LinearLayout product431033 = findViewById(R.id.qrpl_merchant);
        product431033.setOnClickListener(v -> openProduct431033(v));
        menuItems.add(new MenuItem2("431033", "", product431033));

        Glide.with(this).load(R.drawable.icon_billing_payment_merchant).override(144, 144).into((ImageView) findViewById(R.id.billing_payment_merchant_logo));
        LinearLayout product431035 = findViewById(R.id.billing_payment_merchant);
        product431035.setOnClickListener(v -> openProduct431035(v));
        menuItems.add(new MenuItem2("431035", "", product431035));

        Glide.with(this).load(R.drawable.icon_product_431_1108_51721_2).override(144, 144).into((ImageView) findViewById(R.id.product_431_1108_51721_2_logo));
        LinearLayout product431141 = findViewById(R.id.product_431_1108_51721_2);
        product431141.setOnClickListener(v -> openProduct431141(v));
        menuItems.add(new MenuItem2("431141", "", product431141));

        Glide.with(this).load(R.drawable.icon_product_431_57_50355).override(144, 144).into((ImageView) findViewById(R.id.product_431_57_50355_logo));
        LinearLayout product431142 = findViewById(R.id.product_431_57_50355);
        product431142.setOnClickListener(v -> openProduct431142(v));
        menuItems.add(new MenuItem2("431142", "", product431142));

        Glide.with(this).load(R.drawable.icon_product_431_1594_50002).override(144, 144).into((ImageView) findViewById(R.id.product_431_1594_50002_logo));
        LinearLayout product431145 = findViewById(R.id.product_431_1594_50002);
        product431145.setOnClickListener(v -> openProduct431145(v));
        menuItems.add(new MenuItem2("431145", "", product431145));

        Glide.with(this).load(R.drawable.icon_product_431_55_50107_2).override(144, 144).into((ImageView) findViewById(R.id.product_431_55_50107_2_logo));
        LinearLayout product431143 = findViewById(R.id.product_431_55_50107_2);
        product431143.setOnClickListener(v -> openProduct431143(v));
        // The tile list ends here; a new tile needs all three steps, otherwise it either shows but
        // can never be hidden, or is registered but opens nothing.
        menuItems.add(new MenuItem2("431143", "", product431143));

        // Read only here, so a changed preference takes effect the next time the activity is
        // created.
        SharedPreferences alertPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        alertEnabled = alertPrefs.getBoolean("pesanalertaktif", true);

        View mainPage = findViewById(R.id.main_linear);
        // Any touch on the page collapses an expanded sheet and hides the keyboard; returning
        // false leaves the touch unconsumed, so the views' own handling still runs.
        mainPage.setOnTouchListener((v, event) -> {
            if(sheetExpanded) {
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
            return false;
        });

        View sheetLinear = findViewById(R.id.bottomSheetLayout);
        sheetBehavior = BottomSheetBehavior.from(sheetLinear);

        sheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Dragging is turned off while expanded, so the sheet cannot be swiped down and
                // collapses only through back, the close button or a touch on the page; every
                // other state turns dragging back on.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.setDraggable(false);
                    sheetExpanded = true;
                } else {
                    sheetBehavior.setDraggable(true);
                    sheetExpanded = false;
                }
            }
        });

        View closeFormBtn = findViewById(R.id.cls_schd_form);
        // Collapsing is the only effect; any form already opened from the sheet stays open.
        closeFormBtn.setOnClickListener(v -> sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));

        // An empty adapter exists before any page arrives; onScheduleResult later attaches an
        // adapter to the list view.
        scheduleItems = new ArrayList();
        scheduleAdapter = new ScheduleAdapter(JadwalTrxActivity.this, scheduleItems);

        // Order matters: position 0 maps to frequencyMode "1", 1 to "2" and 2 to "3".
        tabTitles.add(getApplicationContext().getString(R.string.once_string));
        tabTitles.add(getApplicationContext().getString(R.string.repeat_string));
        tabTitles.add(getApplicationContext().getString(R.string.during_tp_string));

        // Monday comes first, so the spinner position plus one gives weekday "1" for Monday and
        // "7" for Sunday, matching the default computed in showScheduleDialog.
        List<String> dayList = new ArrayList<>();
        dayList.add(getApplicationContext().getString(R.string.monday));
        dayList.add(getApplicationContext().getString(R.string.tuesday));
        dayList.add(getApplicationContext().getString(R.string.wednesday));
        dayList.add(getApplicationContext().getString(R.string.thursday));
        dayList.add(getApplicationContext().getString(R.string.friday));
        dayList.add(getApplicationContext().getString(R.string.saturday));
        dayList.add(getApplicationContext().getString(R.string.sunday));

        dayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dayList);
        dayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Only days 1 to 28 are offered; showScheduleDialog turns a default day after the 28th
        // into 1, and the position plus one is the value sent.
        String[] dateArray = {"   1 ", "   2 ", "   3 ", "   4 ", "   5 ", "   6 ", "   7 ", "   8 ", "   9 ", "  10  ", "  11  ", "  12  ", "  13  ", "  14  ", "  15  ", "  16  ", "  17  ", "  18  ", "  19  ", "  20  ", "  21  ", "  22  ", "  23  ", "  24  ", "  25  ", "  26  ", "  27  ", "  28  "};

        dateAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, dateArray);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // dateFormat produces the display date, timeFormat the display time, and dateTimeFormat
        // parses dates stored with a schedule.
        dateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        // loadedCount starts at 0 so that the first show-more tap removes its row.
        loadedCount = 0;
        callback = this;

        // Each missing extra becomes an empty string; these fields are the form values when the
        // activity is opened for a particular product.
        Intent data_intent = getIntent();

        if(data_intent.hasExtra("id")) {
            trxId = data_intent.getStringExtra("id");
        } else {
            trxId = "";
        }

        if(data_intent.hasExtra("namaproduk")) {
            productName = data_intent.getStringExtra("namaproduk");
        } else {
            productName = "";
        }

        if(data_intent.hasExtra("namaprovider")) {
            providerName = data_intent.getStringExtra("namaprovider");
        } else {
            providerName = "";
        }

        if(data_intent.hasExtra("tujuan")) {
            destination = data_intent.getStringExtra("tujuan");
        } else {
            destination = "";
        }

        if(data_intent.hasExtra("qty")) {
            quantity = data_intent.getStringExtra("qty");
        } else {
            quantity = "";
        }

        if(data_intent.hasExtra("enduser")) {
            endUser = data_intent.getStringExtra("enduser");
        } else {
            endUser = "";
        }

        if(data_intent.hasExtra("descnotujuan")) {
            description = data_intent.getStringExtra("descnotujuan");
        } else {
            description = "";
        }

        if(data_intent.hasExtra("titleqty")) {
            quantityTitle = data_intent.getStringExtra("titleqty");
        } else {
            quantityTitle = "";
        }

        if(data_intent.hasExtra("titlenoenduser")) {
            endUserTitle = data_intent.getStringExtra("titlenoenduser");
        } else {
            endUserTitle = "";
        }

        // With an "output" extra the form opens for each product in its "0101" array whose "kode"
        // equals trxId, using "bnama" and "nama" for provider and product; two matches open two
        // forms and dialog keeps the last.
        if(data_intent.hasExtra("output") && !data_intent.getStringExtra("output").equals("")) {
            try {
                outputJson = new JSONObject(data_intent.getStringExtra("output"));
                outputArray = outputJson.getJSONArray("0101");

                if (outputArray.length() > 0) {
                    for (int i = 0; i < outputArray.length(); i++) {
                        JSONObject product = outputArray.getJSONObject(i);

                        if(trxId.equals(product.getString("kode"))) {
                            showScheduleDialog("", product.getString("kode"), product.getString("bnama"), product.getString("nama"), destination, quantity, endUser, description, quantityTitle, endUserTitle, "", "", "", "", "");
                        }
                    }
                }
            } catch (final JSONException e) {
                // Bad JSON or a missing key is only printed; it ends the search, and a form opened
                // before the error stays on screen.
                e.printStackTrace();
            }
        } else {
            // Without "output", the form opens only when both id and tujuan are non-empty, using
            // the product and provider names from the intent.
            if(data_intent.hasExtra("id") && data_intent.hasExtra("tujuan") && !data_intent.getStringExtra("id").equals("") && !data_intent.getStringExtra("tujuan").equals("")) {
                showScheduleDialog("", trxId, providerName, productName, destination, quantity, endUser, description, quantityTitle, endUserTitle, "", "", "", "", "");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        globals.setCurrentActivity(this);

        // A new receiver is made on each resume, because onPause or onStop dropped the previous
        // one.
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent receivedIntent) {
                // Only the action made of this app's package name plus ".updsts" is handled.
                if(receivedIntent.getAction().equals(getPackageName() + ".updsts")) {
                    // An alert needs act="alert", a title in "judul", a message in "pesan", and
                    // alertEnabled still true.
                    if(receivedIntent.getStringExtra("act").equals("alert") && receivedIntent.getStringExtra("judul") != null && receivedIntent.getStringExtra("pesan") != null && alertEnabled) {
                        // Clears the notification with id 0 before the dialog form of the alert is
                        // shown.
                        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE); notificationManager.cancel(0);
                        String message = receivedIntent.getStringExtra("pesan");

                        AlertDialog alertDialog = null;
                        // A finished transaction gets a detail button: idtrx must be numeric and
                        // not "0", and the lowercased message must contain "sukses", "berhasil" or
                        // "success"; idtrx "57" with "Transfer SUKSES" qualifies.
                        if(receivedIntent.getStringExtra("idtrx") != null && StringUtils.isNumeric(receivedIntent.getStringExtra("idtrx")) && !receivedIntent.getStringExtra("idtrx").equals("0") && (message.toLowerCase().contains("sukses") || message.toLowerCase().contains("berhasil") || message.toLowerCase().contains("success"))) {
                            alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(receivedIntent.getStringExtra("judul")).setMessage(message).setPositiveButton("OK", (android.content.DialogInterface dialog_, int whichButton_) -> {
                                dialog_.cancel();
                            }).setNegativeButton(getApplicationContext().getString(R.string.transaction_detail), (android.content.DialogInterface dialog_btn, int which) -> {
                                // Opens StrukTransaksi with the transaction id under "kodedata".
                                Intent myIntent = new Intent(getApplicationContext(), com.quasarix.otoreport.StrukTransaksi.class);
                                myIntent.putExtra("kodedata", receivedIntent.getStringExtra("idtrx"));
                                startActivity(myIntent);
                                dialog_btn.cancel();
                            }).create(); alertDialog.show();
                        } else {
                            // A non-empty "gbc" image URL selects the custom layout; "lbc" is a
                            // link, "tb1" and "tb2" are button labels, and "trgbc" is the link
                            // target, "2" when absent.
                            if(receivedIntent.getStringExtra("gbc") != null && !receivedIntent.getStringExtra("gbc").equals("")) {
                                String imageUrl = receivedIntent.getStringExtra("gbc") != null ? receivedIntent.getStringExtra("gbc") : "";
                                String linkUrl = receivedIntent.getStringExtra("lbc") != null ? receivedIntent.getStringExtra("lbc") : "";
                                String firstButtonText = receivedIntent.getStringExtra("tb1") != null ? receivedIntent.getStringExtra("tb1") : "";
                                String secondButtonText = receivedIntent.getStringExtra("tb2") != null ? receivedIntent.getStringExtra("tb2") : "";
                                String linkTarget = receivedIntent.getStringExtra("trgbc") != null ? receivedIntent.getStringExtra("trgbc") : "2";

                                final Dialog dialogMsgx = new Dialog(JadwalTrxActivity.this);
                                dialogMsgx.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogMsgx.setContentView(R.layout.custom_msg_wdg);
                                dialogMsgx.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // Not cancelable, so it closes only through the second button.
                                dialogMsgx.setCancelable(false);

                                Button btn1x = dialogMsgx.findViewById(R.id.cmg_btn_1);
                                Button btn2x = dialogMsgx.findViewById(R.id.cmg_btn_2);
                                ImageView msgLogo = dialogMsgx.findViewById(R.id.msg_logo);

                                TextView tittlex = dialogMsgx.findViewById(R.id.cmg_tittle);
                                TextView msgx = dialogMsgx.findViewById(R.id.cmg_msx);

                                tittlex.setText(receivedIntent.getStringExtra("judul"));
                                msgx.setText(message);

                                msgLogo.setScaleType(ImageView.ScaleType.FIT_XY);
                                // Glide loads the image from the "gbc" URL into the logo view,
                                // stretched with FIT_XY.
                                Glide.with(JadwalTrxActivity.this).load(imageUrl).into(msgLogo);

                                // The image opens the link only when "lbc" is set: target "1"
                                // opens WebViewActivity with the URL under "target", any other
                                // value an ACTION_VIEW intent.
                                if(!linkUrl.equals("")) {
                                    msgLogo.setOnClickListener((v) -> {
                                        Intent linkIntent = null;

                                        if(linkTarget.equals("1")) {
                                            linkIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                                            linkIntent.putExtra("target", linkUrl);
                                        } else {
                                            linkIntent = new Intent(Intent.ACTION_VIEW);
                                            linkIntent.setData(Uri.parse(linkUrl));
                                        }
                                        startActivity(linkIntent);
                                    });
                                }

                                // The first button shows only with both a label and a link, and
                                // opens the link exactly as the image does.
                                if(!firstButtonText.equals("") && !linkUrl.equals("")) {
                                    btn1x.setText(firstButtonText);
                                    btn1x.setVisibility(View.VISIBLE);
                                    btn1x.setOnClickListener((v) -> {
                                        Intent buttonIntent = null;
                                        if(linkTarget.equals("1")) {
                                            buttonIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                                            buttonIntent.putExtra("target", linkUrl);
                                        } else {
                                            buttonIntent = new Intent(Intent.ACTION_VIEW);
                                            buttonIntent.setData(Uri.parse(linkUrl));
                                        }
                                        startActivity(buttonIntent);
                                    });
                                } else {
                                    btn1x.setVisibility(View.GONE);
                                }

                                // An empty "tb2" keeps the layout's own label on the closing
                                // button.
                                if(!secondButtonText.equals("")) {
                                    btn2x.setText(secondButtonText);
                                }

                                btn2x.setOnClickListener((v) -> {
                                    dialogMsgx.cancel();
                                });

                                dialogMsgx.show();

                            } else {
                                // Messages with neither a qualifying transaction id nor an image
                                // get a plain dialog with one OK button.
                                alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(receivedIntent.getStringExtra("judul")).setMessage(message).setPositiveButton("OK", (android.content.DialogInterface dialog, int whichButton) -> {
                                    dialog.cancel();
                                }).create(); alertDialog.show();
                            }
                        }
                    }
                }
            }
        };

        try {
            // On Android O and later the receiver is registered as not exported, so other apps
            // cannot deliver to it; older versions use the overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(updateReceiver, new IntentFilter(getPackageName() + ".updsts"));
            }
        } catch (Exception e) {
            // A registration failure is only printed, and the activity carries on.
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // onPause runs before onStop, so it normally does the unregistering; the null check keeps
        // onStop from unregistering the same receiver a second time.
        if(updateReceiver != null) {
            unregisterReceiver(updateReceiver); updateReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the field right after unregistering is what lets the later check in onStop
        // skip.
        if(updateReceiver != null) {
            unregisterReceiver(updateReceiver); updateReceiver = null;
        }
    }

    // Doubles single quotes so server values cannot break out of the SQL literal
    private static String escapeSql(String value) {
        // "it's" becomes "it''s"; a value without single quotes comes back unchanged.
        return value.replace("'", "''");
    }

    /**
     * Receives each page of schedules through callback. filter, sortX and sortY are the filter and
     * sort values of the request that produced the page. They are captured by the show-more
     * handler, so the next page repeats the same query.
     */
    @Override
    public void onScheduleResult(final JSONObject result, final String filter, final String sortX, final String sortY) {
        // Stays 0 unless the response holds data, so the show-more row can appear only after a
        // response with items.
        int totalItems = 0;
        try {
            // Data counts only when "0101" holds a JSON array and "1001" is above 0; otherwise the
            // list is emptied and the no-data text is shown.
            if(new ListHelper().isJsonArray(result.getString("0101")) && result.getInt("1001") > 0) {
                // "0111" goes into error_text as the info line, "1001" is the item total, and
                // "0110" is the count later sent as the next page offset.
                String infoText = result.getString("0111");
                totalItems = result.getInt("1001");
                totalCount = result.getInt("0110");
                ((TextView) findViewById(R.id.error_text)).setText(infoText);

                // A count of at most 20 is treated as a first page, so the list and adapter start
                // over and loadedCount resets; above 20 the rows are appended, so counts 20 then
                // 40 build one list holding both pages.
                if(totalCount <= 20) {
                    scheduleItems = new ArrayList();
                    scheduleAdapter = new ScheduleAdapter(JadwalTrxActivity.this, scheduleItems);
                    loadedCount = 0;
                }

                final JSONArray scheduleArray = result.getJSONArray("0101");

                if (scheduleArray.length() > 0) {
                    for (int i = 0;i < scheduleArray.length(); i++) {
                        final JSONObject c = scheduleArray.getJSONObject(i);
                        final HashMap<String, String> map = new HashMap<String, String>();

                        // "infotujuan" is stored under both "keterangan" and "pesancp"; the copy
                        // menu item reads "pesancp".
                        map.put("iddata", c.getString("id"));
                        map.put("kodereseller", c.getString("kode_reseller"));
                        map.put("keterangan", c.getString("infotujuan"));
                        map.put("pesancp", c.getString("infotujuan"));
                        map.put("jenisjadwal", c.getString("jenistxt"));
                        map.put("waktujadwal", c.getString("infowaktu"));
                        // These raw values feed the edit form: "jenis" becomes transferMode,
                        // "frekuensi" frequencyMode, "tanggal" the stored date, "tgl" monthDay and
                        // "hari" weekday.
                        map.put("jenis", c.getString("jenis"));
                        map.put("frekuensi", c.getString("frekuensi"));
                        map.put("tanggal", c.getString("tanggal"));
                        map.put("tgl", c.getString("tgl"));
                        map.put("hari", c.getString("hari"));
                        // "status" later decides which popup menu a tap opens.
                        map.put("status", c.getString("status"));
                        map.put("kodeproduk", c.getString("kodeproduk"));
                        map.put("tujuan", c.getString("tujuan"));
                        map.put("qty", c.getString("qty"));
                        map.put("enduser", c.getString("enduser"));
                        map.put("namaproduk", c.getString("namaproduk"));
                        map.put("namaprovider", c.getString("namaprovider"));
                        map.put("descnotujuan", c.getString("descnotujuan"));
                        map.put("textnoenduser", c.getString("textnoenduser"));
                        map.put("textqty", c.getString("textqty"));

                        scheduleItems.add(map);
                    }
                }
            } else {
                // Setting the count to 0 makes the list take the new empty adapter further down
                // and adds no show-more row.
                totalCount = 0;
                scheduleItems = new ArrayList();
                scheduleAdapter = new ScheduleAdapter(JadwalTrxActivity.this, scheduleItems);

                ((TextView) findViewById(R.id.error_text)).setText(getString(R.string.scln_txt));
            }

        } catch (final JSONException e) {
            // A JSON error is only printed; rows parsed before it stay, and the steps below still
            // run.
            e.printStackTrace();
        }

        listView = findViewById(R.id.scheduleTrxList);

        // The show-more row appears when 0 < totalCount < totalItems, as with a count of 20 of 45
        // items; every key is filled with an empty string so the adapter finds each one, and
        // "jenisjadwal" carries the label.
        if(totalCount > 0 && totalCount < totalItems) {
            HashMap<String, String> loadMoreMap = new HashMap<String, String>();
            loadMoreMap.put("iddata", "showmore");
            loadMoreMap.put("kodereseller", "");
            loadMoreMap.put("keterangan", "");
            loadMoreMap.put("keterangan2", "");
            loadMoreMap.put("pesancp", "");
            loadMoreMap.put("jenisjadwal", getString(R.string.show_more));
            loadMoreMap.put("waktujadwal", "");
            loadMoreMap.put("jenis", "");
            loadMoreMap.put("frekuensi", "");
            loadMoreMap.put("tanggal", "");
            loadMoreMap.put("tgl", "");
            loadMoreMap.put("hari", "");
            loadMoreMap.put("status", "");
            loadMoreMap.put("kodeproduk", "");
            loadMoreMap.put("tujuan", "");
            loadMoreMap.put("qty", "");
            loadMoreMap.put("enduser", "");
            loadMoreMap.put("namaproduk", "");
            loadMoreMap.put("namaprovider", "");
            loadMoreMap.put("descnotujuan", "");
            loadMoreMap.put("textnoenduser", "");
            loadMoreMap.put("textqty", "");
            scheduleItems.add(loadMoreMap);
        }

        // For an appended page this refreshes the adapter that the first page attached.
        scheduleAdapter.notifyDataSetChanged();

        // A long press copies the row's tujuan_text view to the clipboard and returns true, so the
        // tap listener does not fire as well.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            final TextView tv = view.findViewById(R.id.tujuan_text);
            final String txt = tv.getText().toString();
            final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            final ClipData clip = ClipData.newPlainText("dikopi", txt);
            clipboard.setPrimaryClip(clip);

            Context context = getApplicationContext();
            CharSequence text = txt + " " + getApplicationContext().getString(R.string.toc_txt);
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
            return true;
        });

        // Replaced on every result, so the tap handler always belongs to the latest page.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Reads the field at tap time, so it is the current list even after a fresh first page
            // replaced the object.
            final ArrayList<HashMap<String, String>> scheduleItemList = scheduleItems;

            // The show-more row is recognized by the text of its iddata_text view being
            // "showmore".
            final TextView tv = view.findViewById(R.id.iddata_text);
            String tvctr = tv.getText().toString();

            final HashMap<String, String> map = scheduleItemList.get(position);
            // the "showmore" row loads the next page
            if(tvctr.equals("showmore")) {
                // The next page is requested from offset totalCount, with this page's filter and
                // sort, before the row is removed.
                requestSchedules(Integer.toString(totalCount), filter, sortX, sortY);

                // Trace with totalCount 20 and loadedCount 0: the row at this position is removed
                // and loadedCount becomes 20; a later tap while totalCount is still 20 removes
                // nothing.
                if(loadedCount != totalCount) {
                    scheduleItems.remove(position);
                }
                loadedCount = totalCount;
                scheduleAdapter.notifyDataSetChanged();
            } else {
                final TextView anchor = view.findViewById(R.id.action_btn);
                PopupMenu actionMenu = new PopupMenu(getApplicationContext(), anchor);

                // Status "9" gets the expired menu and "1" the running menu; any other status gets
                // the general schedule menu.
                if(map.get("status").equals("9")) {
                    actionMenu.getMenuInflater().inflate(R.menu.transfer_expired_option_menu, actionMenu.getMenu());
                } else if(map.get("status").equals("1")) {
                    actionMenu.getMenuInflater().inflate(R.menu.transfer_schedule_run_option_menu, actionMenu.getMenu());
                } else {
                    actionMenu.getMenuInflater().inflate(R.menu.transfer_schedule_option_menu, actionMenu.getMenu());
                }

                actionMenu.show();
                actionMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.edit_transfer:
                            // Editing passes the stored "jenis", so transferMode is non-empty and
                            // the form opens in edit mode with action "E".
                            showScheduleDialog(map.get("iddata"), map.get("kodeproduk"), map.get("namaprovider"), map.get("namaproduk"), map.get("tujuan"), map.get("qty"), map.get("enduser"), map.get("descnotujuan"), map.get("textqty"), map.get("textnoenduser"), map.get("jenis"), map.get("frekuensi"), map.get("tanggal"), map.get("tgl"), map.get("hari"));
                            return true;
                        case R.id.copydestinationcp:
                            // Copies the "pesancp" text and confirms it with a toast.
                            String pcp = map.get("pesancp");
                            final ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            final ClipData cl = ClipData.newPlainText("dikopi", pcp);
                            clip.setPrimaryClip(cl);
                            Context con = getApplicationContext();
                            CharSequence t = pcp + " " + getApplicationContext().getString(R.string.toc_txtcp);
                            Toast tst = Toast.makeText(con, t, Toast.LENGTH_SHORT);
                            tst.show();
                            return true;
                        case R.id.deletetrx:
                            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(JadwalTrxActivity.this);
                            dialogBuilder.setTitle(R.string.confirmation_txt);
                            dialogBuilder.setMessage(R.string.delete_confirmation);
                            dialogBuilder.setPositiveButton(R.string.yes_txt, (android.content.DialogInterface d, int which) -> {
                                // The assignment also stores the id in the transactionId field,
                                // which a later form save reads.
                                sendAction("D", transactionId = map.get("iddata"));
                            });

                            dialogBuilder.setNegativeButton(R.string.cancel_string, (android.content.DialogInterface d, int which) -> {
                                d.cancel();
                            });
                            AlertDialog alertDialogBuilder = dialogBuilder.create();
                            alertDialogBuilder.show();
                            return true;
                        case R.id.executetrx:
                            // Run ("N") and deactivate ("A") go out without a confirmation step.
                            sendAction("N", transactionId = map.get("iddata"));
                            return true;
                        case R.id.deactivetrx:
                            sendAction("A", transactionId = map.get("iddata"));
                            return true;
                        default:
                            return true;
                    }
                });
            }
        });

        // Only first pages attach their adapter; appended pages reuse the one already on the list
        // view.
        if(totalCount <= 20) {
            listView.setAdapter(scheduleAdapter);
        }
    }

    /**
     * Packs the arguments in the order page, filter, sortX, sortY, the order ScheduleRequestTask
     * reads; page is the offset as text, "0" for the start.
     */
    public void requestSchedules(String page, String filter, String sortX, String sortY) {
        ArrayList data = new ArrayList();
        data.add(page);
        data.add(filter);
        data.add(sortX);
        data.add(sortY);
        fetchSchedules(data);
    }

    @Override
    public void onBackPressed() {
        if(sheetExpanded) {
            sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else if (source.equals("main")) {
            MainActivity.reloadSignal.setValue(true);
            Intent intent_form = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent_form);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Each openProduct method passes the same code its tile registered in menuItems, so navigation
     * and hiding refer to one value; the View argument is not read.
     */
    private void openProduct423546(View view) {
        menuHelper.navigateByCode("423546");
    }

    private void openProduct431020(View view) {
        menuHelper.navigateByCode("431020");
    }

    private void openProduct423550(View view) {
        menuHelper.navigateByCode("423550");
    }

    private void openProduct423548(View view) {
        menuHelper.navigateByCode("423548");
    }

    private void openProduct423547(View view) {
        menuHelper.navigateByCode("423547");
    }

    private void openProduct431713(View view) {
        menuHelper.navigateByCode("431713");
    }

    private void openProduct431136(View view) {
        menuHelper.navigateByCode("431136");
    }

    private void openProduct431022(View view) {
        menuHelper.navigateByCode("431022");
    }

    private void openProduct435271(View view) {
        menuHelper.navigateByCode("435271");
    }

    private void openProduct435272(View view) {
        menuHelper.navigateByCode("435272");
    }

    private void openProduct435273(View view) {
        menuHelper.navigateByCode("435273");
    }

    private void openProduct435274(View view) {
        menuHelper.navigateByCode("435274");
    }

    private void openProduct423549(View view) {
        menuHelper.navigateByCode("423549");
    }

    private void openProduct423551(View view) {
        menuHelper.navigateByCode("423551");
    }

    private void openProduct423552(View view) {
        menuHelper.navigateByCode("423552");
    }

    private void openProduct423553(View view) {
        menuHelper.navigateByCode("423553");
    }

    private void openProduct431021(View view) {
        menuHelper.navigateByCode("431021");
    }

    private void openProduct431024(View view) {
        menuHelper.navigateByCode("431024");
    }

    private void openProduct431025(View view) {
        menuHelper.navigateByCode("431025");
    }

    private void openProduct431026(View view) {
        menuHelper.navigateByCode("431026");
    }

    private void openProduct431139(View view) {
        menuHelper.navigateByCode("431139");
    }

    private void openProduct431137(View view) {
        menuHelper.navigateByCode("431137");
    }

    private void openProduct431140(View view) {
        menuHelper.navigateByCode("431140");
    }

    private void openProduct431138(View view) {
        menuHelper.navigateByCode("431138");
    }

    private void openProduct431027(View view) {
        menuHelper.navigateByCode("431027");
    }

    private void openProduct431029(View view) {
        menuHelper.navigateByCode("431029");
    }

    private void openProduct431030(View view) {
        menuHelper.navigateByCode("431030");
    }

    private void openProduct431031(View view) {
        menuHelper.navigateByCode("431031");
    }

    private void openProduct431034(View view) {
        menuHelper.navigateByCode("431034");
    }

    private void openProduct423557(View view) {
        menuHelper.navigateByCode("423557");
    }

    private void openProduct423556(View view) {
        menuHelper.navigateByCode("423556");
    }

    private void openProduct431028(View view) {
        menuHelper.navigateByCode("431028");
    }

    private void openProduct431144(View view) {
        menuHelper.navigateByCode("431144");
    }

    private void openProduct431032(View view) {
        menuHelper.navigateByCode("431032");
    }

    private void openProduct431033(View view) {
        menuHelper.navigateByCode("431033");
    }

    private void openProduct431035(View view) {
        menuHelper.navigateByCode("431035");
    }

    private void openProduct431141(View view) {
        menuHelper.navigateByCode("431141");
    }

    private void openProduct431142(View view) {
        menuHelper.navigateByCode("431142");
    }

    private void openProduct431145(View view) {
        menuHelper.navigateByCode("431145");
    }

    private void openProduct431143(View view) {
        menuHelper.navigateByCode("431143");
    }

    /**
     * Sends one action on an existing schedule; its actionCode and transactionId fields shadow the
     * activity fields, so call uses only the values given to the constructor.
     */
    class ActionRequestTask implements Callable<JSONObject> {
        private String actionCode;
        private String transactionId;

        public ActionRequestTask(String action, String id) {
            actionCode = action;
            transactionId = id;
        }

        @Override public JSONObject call() {
            HttpClientHelper client = new HttpClientHelper();
            // Session values are read when call runs, not when the task is built.
            String userId = session.getUserId();
            String token = session.getToken();
            String key = session.getKey();

            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Null when no "regID" value has been stored.
            String genu = getPrefs.getString("regID", null);


            int cid = 0;
            int lac = 0;
            String mcc = "";
            String mnc = "";

            // Cell data is read only with both coarse location and phone state granted; otherwise
            // cid and lac stay 0 and mcc and mnc stay empty.
            int locationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int phoneStatePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

            if(locationPermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) { // checking GSM network
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        // A null cell location leaves all four defaults in place.
                        if (cellLocation != null) {
                            cid = cellLocation.getCid();
                            // Masking keeps the low 16 bits, so a lac reported as -1 becomes
                            // 65535.
                            lac = cellLocation.getLac() & 0xffff;
                            // The operator string holds the mobile country code in its first three
                            // characters and the network code after them; "12345" gives "123" and
                            // "45".
                            if(networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            // Text of the numbers, "0" by default, so cid and lac are never empty and are always
            // encrypted below.
            String cidText = Integer.toString(cid);
            String lacText = Integer.toString(lac);

            Map<String, String> postData = new HashMap<>();
            CryptoHelper crypto = new CryptoHelper();

            String encUserId = "";
            String encUserKey = "";
            String encGenu = "";
            String encActionCode = "";
            String encTransactionId = "";

            try {
                // The user id and regID are encrypted with an empty key, the user id a second time
                // with the session key, and every result is then encoded.
                encUserId = CryptoHelper.encode(crypto.encrypt(userId, ""));
                encUserKey = CryptoHelper.encode(crypto.encrypt(userId, key));
                encGenu = CryptoHelper.encode(crypto.encrypt(genu, ""));

                // The token is replaced by its encrypted form only when non-empty; otherwise the
                // raw value, possibly null, goes out under "1110".
                if(token != null && !token.equals("")) {
                    token = CryptoHelper.encode(crypto.encrypt(token, key));
                }

                // An empty id or action stays an empty string rather than being encrypted.
                if(transactionId != null && !transactionId.equals("")) {
                    encTransactionId = CryptoHelper.encode(crypto.encrypt(transactionId, key));
                }

                if(actionCode != null && !actionCode.equals("")) {
                    encActionCode = CryptoHelper.encode(crypto.encrypt(actionCode, key));
                }

                if(cidText != null && !cidText.equals("")) {
                    cidText = CryptoHelper.encode(crypto.encrypt(cidText, ""));
                }

                if(lacText != null && !lacText.equals("")) {
                    lacText = CryptoHelper.encode(crypto.encrypt(lacText, ""));
                }

                if(mcc != null  && !mcc.equals("")) {
                    mcc = CryptoHelper.encode(crypto.encrypt(mcc, ""));
                }

                if(mnc != null  && !mnc.equals("")) {
                    mnc = CryptoHelper.encode(crypto.encrypt(mnc, ""));
                }

            } catch (Exception e) {
                // An exception stops the remaining steps, so later values keep what they held; a
                // failure on the token leaves encTransactionId empty and cidText as plain text.
                e.printStackTrace();
            }

            // The "D0001" value "1001s" differs from the save request's "1001j", which also
            // carries the form fields.
            postData.put("D0001", "1001s");
            postData.put("1001", encUserId);
            postData.put("1011", encUserKey);
            postData.put("1110", token);
            postData.put("0101", encActionCode);
            postData.put("k001", encTransactionId);
            postData.put("1111", encGenu);
            postData.put("2020", cidText);
            postData.put("2121", lacText);
            postData.put("2222", mcc);
            postData.put("1212", mnc);

            // Client key, name and code come from static setting fields and are sent unencrypted.
            postData.put("K0101", setting.clientKey);
            postData.put("N0101", setting.clientName);
            postData.put("N0111", setting.clientCode);

            // The same three fixed values are sent by both the action and the save request.
            postData.put("V1001", "11");
            postData.put("V1002", "36");
            postData.put("V1003", "1");

            lastResponse = client.post(setting.serverUrl, postData);
            return lastResponse;
        }
    }

    /**
     * Shows a non-cancelable loading dialog, then runs ActionRequestTask through NetworkTask;
     * handleSendResponse has to dismiss the loading dialog, since the user cannot.
     */
    private void sendAction(final String productAction, final String transactionId) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.loading_dialog);
        AlertDialog loadingDialog = dialogBuilder.create();

        // runOnUiThread runs the show at once when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(() -> {
            loadingDialog.show();
        });

        ActionRequestTask task = new ActionRequestTask(productAction, transactionId);

        NetworkTask networkTask = new NetworkTask();
        networkTask.execute(task, result_ -> {
            handleSendResponse(loadingDialog, productAction, result_);
        });
    }

    private void handleSendResponse(final AlertDialog loadingDialog, final String productAction, final JSONObject result_) {
        try {
            CryptoHelper crypto = new CryptoHelper();
            String popupTitle = "";
            String popupMsg = "";

            // Any response carrying "saldo" updates the stored user row before its status is
            // looked at. Status "00" shows the server's title and message; any other shows an error.
            if (result_ != null && !result_.isNull("0001") && !result_.isNull("saldo")) {
                String status = result_.getString("0001");

                // Each of level, saldo, komisi, poin, nama and flashnews must be present; a
                // missing one throws, the outer catch prints it, and the loading dialog stays
                // open.
                viewModel.update("user", "level='" + escapeSql(result_.getString("level")) + "', saldo='" + escapeSql(result_.getString("saldo")) + "', komisi='" + escapeSql(result_.getString("komisi")) + "', poin='" + escapeSql(result_.getString("poin")) + "', nama='" + escapeSql(result_.getString("nama")) + "', flashnews='" + escapeSql(result_.getString("flashnews")) + "'", "1");

                if (status.equals("00")) {
                    try {
                        // On "00", "0101" holds the message and "1001" the title, both decrypted
                        // with an empty key.
                        popupMsg = result_.getString("0101");
                        popupMsg = new String(crypto.decrypt(popupMsg, ""));
                        popupTitle = result_.getString("1001");
                        popupTitle = new String(crypto.decrypt(popupTitle, ""));

                        final String finalPopupTitle = popupTitle;
                        final String finalPopupMsg = popupMsg;
                        runOnUiThread(() -> {
                            showConfirmDialog(loadingDialog, finalPopupTitle, finalPopupMsg, productAction);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // If decryption fails, only the loading dialog closes and no message is
                        // shown.
                        runOnUiThread(loadingDialog::dismiss);
                    }

                } else {
                    try {
                        // On any other status "0101", when present, is the error text; the seourv
                        // string stands in otherwise.
                        if(!result_.isNull("0101")) {
                            popupTitle = result_.getString("0101");
                            popupTitle = new String(crypto.decrypt(popupTitle, ""));
                        } else {
                            popupTitle = getApplicationContext().getString(R.string.seourv);
                        }

                        final String finalPopupTitle = popupTitle;
                        runOnUiThread(() -> {
                            showErrorMessage(loadingDialog, finalPopupTitle);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showErrorMessage(loadingDialog, getString(R.string.seourv)));
                    }
                }
            } else {
                // Without "saldo", a response with "0101", "0102" and "0103" gets a dialog whose
                // button, labeled with "0103", opens the store page; this check runs before the
                // null checks below.
                if (result_ != null && !result_.isNull("0101") && !result_.isNull("0102") && !result_.isNull("0103")) {
                    popupTitle = result_.getString("0101");
                    popupTitle = new String(crypto.decrypt(popupTitle, ""));
                    popupMsg = result_.getString("0102");
                    popupMsg = new String(crypto.decrypt(popupMsg, ""));
                    String bName = result_.getString("0103");
                    bName = new String(crypto.decrypt(bName, ""));

                    final String finalPopupTitle = popupTitle;
                    final String finalPopupMsg = popupMsg;
                    final String finalBName = bName;
                    runOnUiThread(() -> {
                        showActionDialog(loadingDialog, finalPopupTitle, finalPopupMsg, finalBName);
                    });

                } else if (result_ == null || result_.isNull("0001") || result_.isNull("0101") || result_.isNull("0102")) {
                    if(result_ != null && !result_.isNull("0101")) {
                        popupMsg = result_.getString("0101");
                        popupMsg = new String(crypto.decrypt(popupMsg, ""));
                    } else {
                        popupMsg = getApplicationContext().getString(R.string.seourv);
                    }

                    final String finalPopupMsg = popupMsg;
                    runOnUiThread(() -> {
                        showErrorMessage(loadingDialog, finalPopupMsg);
                    });
                } else if (result_.getString("0001").equals("04")) {
                    popupTitle = result_.getString("0101");
                    popupTitle = new String(crypto.decrypt(popupTitle, ""));
                    popupMsg = result_.getString("0102");
                    popupMsg = new String(crypto.decrypt(popupMsg, ""));

                    final String finalPopupTitle = popupTitle;
                    final String finalPopupMsg = popupMsg;
                    runOnUiThread(() -> {
                        showLogoutDialog(loadingDialog, finalPopupTitle, finalPopupMsg);
                    });
                }
            }
        } catch (Exception e) {
            // Any exception here is only printed, which also leaves the loading dialog on screen.
            e.printStackTrace();
        }
    }
    /**
     * Closes the loading dialog before showing the success text; OK goes on to onDialogConfirm
     * with the action code.
     */
    private void showConfirmDialog(AlertDialog loadingDialog, String popupTitle, String popupMsg, final String productAction) {
        loadingDialog.dismiss();
        new AlertDialog.Builder(this).setTitle(popupTitle).setMessage(popupMsg).setPositiveButton("OK", (dialog, which) -> {
            onDialogConfirm(productAction, dialog, which);
        }).show();
    }

    /**
     * After a delete ("D") the form dialog, if one was ever opened, is dismissed too; every
     * confirmed action reloads from offset 0 with no filter, so an active destination search is
     * dropped.
     */
    private void onDialogConfirm(String productAction, DialogInterface dialog, int which) {
        dialog.cancel();
        if(productAction.equals("D") && this.dialog != null) {
            this.dialog.dismiss();
        }
        requestSchedules("0", "", "", "");
    }

    /**
     * Shows the text under the fixed error title after closing the loading dialog.
     */
    private void showErrorMessage(AlertDialog loadingDialog, String popupMsg) {
        loadingDialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.error_txt).setMessage(popupMsg).setPositiveButton("OK", (dialog, which) -> {
            dialog.cancel();
        }).show();
    }

    /**
     * The only button logs out by starting MainActivity with extra logout=true.
     */
    private void showLogoutDialog(AlertDialog loadingDialog, String popupTitle, String popupMsg) {
        loadingDialog.dismiss();
        new AlertDialog.Builder(this).setTitle(popupTitle).setMessage(popupMsg).setPositiveButton(R.string.log_out, (dialog, which) -> {
            logoutAction(dialog, which);
        }).show();
    }

    private void logoutAction(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        myIntent.putExtra("logout", true);
        startActivity(myIntent);
    }

    /**
     * The server chooses the title, message and button label; the button opens this app's store
     * page.
     */
    private void showActionDialog(AlertDialog loadingDialog, String popupTitle, String popupMsg, String bName) {
        loadingDialog.dismiss();

        AlertDialog alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(popupTitle).setMessage(popupMsg).setPositiveButton(bName, (dialog, which) -> {
            openAppStore(dialog, which);
        }).create(); alertDialog.show();
    }

    /**
     * The market: URI needs an installed store app; without one startActivity throws
     * ActivityNotFoundException and the web page for the same package opens instead.
     */
    private void openAppStore(DialogInterface dialog, int which) {
        dialog.cancel();
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Reads the form values straight from the activity fields when call runs, rather than copying
     * them when the task is built.
     */
    class ScheduleSaveTask implements Callable<JSONObject> {
        @Override public JSONObject call() {
            HttpClientHelper client = new HttpClientHelper();
            String userId = session.getUserId();
            String token = session.getToken();
            // The session key, named salt here, is the encryption key for the user id, token and
            // every form value.
            String salt = session.getKey();

            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String genu = getPrefs.getString("regID", null);

            int locationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int phoneStatePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

            int cid = 0;
            int lac = 0;
            String mcc = "";
            String mnc = "";

            if(locationPermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) { // checking GSM network
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (cellLocation != null) {
                            cid = cellLocation.getCid();
                            lac = cellLocation.getLac() & 0xffff;

                            if(networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cidText = Integer.toString(cid);
            String lacText = Integer.toString(lac);

            Map<String, String> postData = new HashMap<>();
            CryptoHelper crypto = new CryptoHelper();

            String encUserId = "";
            String encUserKey = "";
            String encGenu = "";
            String encScheduleId = "";
            String encTransactionId = "";
            String encDestination = "";
            String encEndUser = "";
            String encQuantity = "";
            String encDescription = "";
            String encEndUserText = "";
            String encQuantityText = "";
            String encScheduleDate = "";
            String encFrequencyMode = "";
            String encScheduleTime = "";
            String encWeekday = "";
            String encMonthDate = "";

            try {
                encUserId = CryptoHelper.encode(crypto.encrypt(userId, ""));
                encUserKey = CryptoHelper.encode(crypto.encrypt(userId, salt));
                encGenu = CryptoHelper.encode(crypto.encrypt(genu, ""));

                if(token != null && !token.equals("")) {
                    token = CryptoHelper.encode(crypto.encrypt(token, salt));
                }

                // transactionId is the schedule id, empty for a new schedule so "k001" goes out
                // empty, while trxId is the product code sent as "1101".
                if(transactionId != null && !transactionId.equals("")) {
                    encScheduleId = CryptoHelper.encode(crypto.encrypt(transactionId, salt));
                }

                if(trxId != null && !trxId.equals("")) {
                    encTransactionId = CryptoHelper.encode(crypto.encrypt(trxId, salt));
                }

                if(destination != null && !destination.equals("")) {
                    encDestination = CryptoHelper.encode(crypto.encrypt(destination, salt));
                }

                if(endUser != null && !endUser.equals("")) {
                    encEndUser = CryptoHelper.encode(crypto.encrypt(endUser, salt));
                }

                if(quantity != null && !quantity.equals("")) {
                    encQuantity = CryptoHelper.encode(crypto.encrypt(quantity, salt));
                }

                if(description != null && !description.equals("")) {
                    encDescription = CryptoHelper.encode(crypto.encrypt(description, salt));
                }

                if(endUserTitle != null && !endUserTitle.equals("")) {
                    encEndUserText = CryptoHelper.encode(crypto.encrypt(endUserTitle, salt));
                }

                if(quantityTitle != null && !quantityTitle.equals("")) {
                    encQuantityText = CryptoHelper.encode(crypto.encrypt(quantityTitle, salt));
                }

                // scheduleDate is in "d MMM yyyy" form and scheduleTime in "HH:mm" or unpadded
                // "H:m" form; each is encrypted as that text.
                if(scheduleDate != null && !scheduleDate.equals("")) {
                    encScheduleDate = CryptoHelper.encode(crypto.encrypt(scheduleDate, salt));
                }

                // frequencyMode, weekday and monthDay are non-empty after any form open, so they
                // are sent even for a one-time schedule.
                if(frequencyMode != null && !frequencyMode.equals("")) {
                    encFrequencyMode = CryptoHelper.encode(crypto.encrypt(frequencyMode, salt));
                }

                if(scheduleTime != null && !scheduleTime.equals("")) {
                    encScheduleTime = CryptoHelper.encode(crypto.encrypt(scheduleTime, salt));
                }

                if(weekday != null && !weekday.equals("")) {
                    encWeekday = CryptoHelper.encode(crypto.encrypt(weekday, salt));
                }

                if(monthDay != null && !monthDay.equals("")) {
                    encMonthDate = CryptoHelper.encode(crypto.encrypt(monthDay, salt));
                }

                if(cidText != null && !cidText.equals("")) {
                    cidText = CryptoHelper.encode(crypto.encrypt(cidText, ""));
                }

                if(lacText != null && !lacText.equals("")) {
                    lacText = CryptoHelper.encode(crypto.encrypt(lacText, ""));
                }

                if(mcc != null && !mcc.equals("")) {
                    mcc = CryptoHelper.encode(crypto.encrypt(mcc, ""));
                }

                if(mnc != null && !mnc.equals("")) {
                    mnc = CryptoHelper.encode(crypto.encrypt(mnc, ""));
                }

            } catch (Exception e) {
                // As in ActionRequestTask, a failure leaves the later values at what they held
                // before.
                e.printStackTrace();
            }

            postData.put("D0001", "1001j");
            postData.put("1001", encUserId);
            postData.put("1011", encUserKey);
            postData.put("1110", token);
            // actionCode and transferMode go out unencrypted under "j101" and "3010"; every other
            // form value is encrypted.
            postData.put("j101", actionCode);
            postData.put("1101", encTransactionId);
            postData.put("0101", encDestination);
            postData.put("1010", encEndUser);
            postData.put("0100", encQuantity);
            postData.put("k001", encScheduleId);
            postData.put("3010", transferMode);
            postData.put("3110", encScheduleDate);
            postData.put("3101", encFrequencyMode);
            postData.put("3011", encScheduleTime);
            postData.put("3001", encWeekday);
            postData.put("3111", encMonthDate);
            postData.put("4001", encDescription);
            postData.put("4010", encEndUserText);
            postData.put("4110", encQuantityText);
            postData.put("1111", encGenu);
            postData.put("2020", cidText);
            postData.put("2121", lacText);
            postData.put("2222", mcc);
            postData.put("1212", mnc);

            postData.put("K0101", setting.clientKey);
            postData.put("N0101", setting.clientName);
            postData.put("N0111", setting.clientCode);

            postData.put("V1001", "11");
            postData.put("V1002", "36");
            postData.put("V1003", "1");

            lastResponse = client.post(setting.serverUrl, postData);
            return lastResponse;
        }
    }

    /**
     * The same loading flow as sendAction, with ScheduleSaveTask and handleScheduleResponse.
     */
    private void saveSchedule() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.loading_dialog);
        AlertDialog loadingDialog = dialogBuilder.create();

        runOnUiThread(() -> {
            loadingDialog.show();
        });

        ScheduleSaveTask saveTask = new ScheduleSaveTask();

        NetworkTask networkTask = new NetworkTask();
        networkTask.execute(saveTask, result_ -> {
            handleScheduleResponse(loadingDialog, result_);
        });
    }

    /**
     * Branches exactly as handleSendResponse does; on "00" showResult closes the form and reloads,
     * and other outcomes use showMessage, showActionDialog2, showErrorMessage or showLogoutDialog.
     */
    private void handleScheduleResponse(final AlertDialog loadingDialog, final JSONObject result_) {
        try {
            CryptoHelper crypto = new CryptoHelper();
            String popupTitle = "";
            String popupMsg = "";

            if (result_ != null && !result_.isNull("0001") && !result_.isNull("saldo")) {
                String status = result_.getString("0001");

                // Updates the same user columns as the action response before the status is
                // examined.
                viewModel.update("user", "level='" + escapeSql(result_.getString("level")) + "', saldo='" + escapeSql(result_.getString("saldo")) + "', komisi='" + escapeSql(result_.getString("komisi")) + "', poin='" + escapeSql(result_.getString("poin")) + "', nama='" + escapeSql(result_.getString("nama")) + "', flashnews='" + escapeSql(result_.getString("flashnews")) + "'", "1");

                if (status.equals("00")) {
                    try {
                        popupMsg = result_.getString("0101");
                        popupMsg = new String(crypto.decrypt(popupMsg, ""));
                        popupTitle = result_.getString("1001");
                        popupTitle = new String(crypto.decrypt(popupTitle, ""));

                        final String finalPopupTitle = popupTitle;
                        final String finalPopupMsg = popupMsg;
                        runOnUiThread(() -> {
                            showResult(loadingDialog, finalPopupTitle, finalPopupMsg);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A decryption failure on success only closes the loading dialog; the form
                        // stays open.
                        runOnUiThread(loadingDialog::dismiss);
                    }

                } else {
                    try {
                        if(!result_.isNull("0101")) {
                            popupTitle = result_.getString("0101");
                            popupTitle = new String(crypto.decrypt(popupTitle, ""));
                        } else {
                            popupTitle = getApplicationContext().getString(R.string.seourv);
                        }

                        final String finalPopupTitle = popupTitle;
                        runOnUiThread(() -> {
                            showMessage(loadingDialog, finalPopupTitle);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(() -> showMessage(loadingDialog, getString(R.string.seourv)));
                    }
                }
            } else {
                if (result_ != null && !result_.isNull("0101") && !result_.isNull("0102") && !result_.isNull("0103")) {
                    popupTitle = result_.getString("0101");
                    popupTitle = new String(crypto.decrypt(popupTitle, ""));
                    popupMsg = result_.getString("0102");
                    popupMsg = new String(crypto.decrypt(popupMsg, ""));
                    String bName = result_.getString("0103");
                    bName = new String(crypto.decrypt(bName, ""));

                    final String finalPopupTitle = popupTitle;
                    final String finalPopupMsg = popupMsg;
                    final String finalBName = bName;
                    runOnUiThread(() -> {
                        showActionDialog2(loadingDialog, finalPopupTitle, finalPopupMsg, finalBName);
                    });

                } else if (result_ == null || result_.isNull("0001") || result_.isNull("0101") || result_.isNull("0102")) {
                    if(result_ != null && !result_.isNull("0101")) {
                        popupMsg = result_.getString("0101");
                        popupMsg = new String(crypto.decrypt(popupMsg, ""));
                    } else {
                        popupMsg = getApplicationContext().getString(R.string.seourv);
                    }

                    final String finalPopupMsg = popupMsg;
                    runOnUiThread(() -> {
                        showErrorMessage(loadingDialog, finalPopupMsg);
                    });
                } else if (result_.getString("0001").equals("04")) {
                    popupTitle = result_.getString("0101");
                    popupTitle = new String(crypto.decrypt(popupTitle, ""));
                    popupMsg = result_.getString("0102");
                    popupMsg = new String(crypto.decrypt(popupMsg, ""));

                    final String finalPopupTitle = popupTitle;
                    final String finalPopupMsg = popupMsg;
                    runOnUiThread(() -> {
                        showLogoutDialog(loadingDialog, finalPopupTitle, finalPopupMsg);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OK closes the form through onResultClosed; dismissing the message any other way, such as
     * with back, leaves the form open.
     */
    private void showResult(AlertDialog loadingDialog, String popupTitle, String popupMsg) {
        loadingDialog.dismiss();
        AlertDialog alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(popupTitle).setMessage(popupMsg).setPositiveButton("OK", (dialog, which) -> {
            onResultClosed(dialog, which);
        }).create(); alertDialog.show();
    }

    /**
     * this.dialog is always set here. This path starts only from saveSchedule, which is reached
     * only from a button inside the form built by showScheduleDialog.
     */
    private void onResultClosed(DialogInterface dialog, int which) {
        dialog.cancel();
        this.dialog.dismiss();
        requestSchedules("0", "", "", "");
    }

    /**
     * Same display as showErrorMessage; the form stays open so its values can be changed and saved
     * again.
     */
    private void showMessage(AlertDialog loadingDialog, String popupMsg) {
        loadingDialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.error_txt).setMessage(popupMsg).setPositiveButton("OK", (dialog, which) -> {
            dialog.cancel();
        }).show();
    }

    /**
     * Store-page prompt for the save path, built the same way as showActionDialog.
     */
    private void showActionDialog2(AlertDialog loadingDialog, String popupTitle, String popupMsg, String bName) {
        loadingDialog.dismiss();

        AlertDialog alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(popupTitle).setMessage(popupMsg).setPositiveButton(bName, (dialog, which) -> {
            openStoreForUpdate2(dialog, which);
        }).create(); alertDialog.show();
    }

    /**
     * The same store fallback as openAppStore: the market: URI first, the web page if no app
     * handles it.
     */
    private void openStoreForUpdate2(DialogInterface dialog, int which) {
        dialog.cancel();
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Builds one list request from the four values packed by requestSchedules.
     */
    class ScheduleRequestTask implements Callable<JSONObject> {
        private ArrayList items;

        public ScheduleRequestTask(ArrayList data) {
            items = data;
        }

        @Override public JSONObject call() {
            // Only the user id and regID identify the caller here; the token and key are not
            // passed to requestList.
            String userId = session.getUserId();
            ListHelper listHelper = new ListHelper();

            SharedPreferences getPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String genu = getPrefs.getString("regID", null);

            // Indexes follow requestSchedules: 0 is the page, 1 the filter, 2 and 3 the sort
            // values. Indexes 1 to 3 are also kept in fields for onSchedulesLoaded.
            listFilter = (String) items.get(1);
            listSortX = (String) items.get(2);
            listSortY = (String) items.get(3);

            int cid = 0;
            int lac = 0;
            String mcc = "";
            String mnc = "";

            int locationPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_COARSE_LOCATION);
            int phoneStatePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);

            if(locationPermission == PackageManager.PERMISSION_GRANTED && phoneStatePermission == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) { // checking GSM network
                    String networkOperator = telephonyManager.getNetworkOperator();
                    if (networkOperator != null && !networkOperator.equals("")) {
                        GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                        if (cellLocation != null) {
                            cid = cellLocation.getCid();
                            lac = cellLocation.getLac() & 0xffff;
                            if(networkOperator.length() >= 3) {
                                mcc = networkOperator.substring(0, 3);
                                mnc = networkOperator.substring(3);
                            }
                        }
                    }
                }
            }

            String cidText = Integer.toString(cid);
            String lacText = Integer.toString(lac);

            // Passes "jdwl" with the page offset from items.get(0), the stored filter and sorts,
            // and the cell values as plain text.
            return listHelper.requestList(userId, genu, "jdwl", (String) items.get(0), listFilter, listSortX, listSortY, cidText, lacText, mcc, mnc);
        }
    }

    /**
     * Loads a page of schedules; handleListResponse hands it to onScheduleResult.
     */
    private void fetchSchedules(ArrayList data) {
        // The loading dialog cannot be cancelled, so each branch of handleListResponse that shows
        // something dismisses it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(R.layout.loading_dialog);
        AlertDialog loadingDialog = dialogBuilder.create();

        runOnUiThread(() -> {
            loadingDialog.show();
        });

        ScheduleRequestTask task = new ScheduleRequestTask(data);

        NetworkTask networkTask = new NetworkTask();
        networkTask.execute(task, result_ -> {
            handleListResponse(loadingDialog, result_);
        });
    }

    private void handleListResponse(final AlertDialog loadingDialog, final JSONObject result_) {
        try {
            CryptoHelper crypto = new CryptoHelper();
            String popupTitle = "";
            String popupMsg = "";

            // Any response with "0001" and "saldo" counts as a list result whatever the status;
            // onScheduleResult then checks "0101" and "1001" itself.
            if (result_ != null && !result_.isNull("0001") && !result_.isNull("saldo")) {
                viewModel.update("user", "level='" + escapeSql(result_.getString("level")) + "', saldo='" + escapeSql(result_.getString("saldo")) + "', komisi='" + escapeSql(result_.getString("komisi")) + "', poin='" + escapeSql(result_.getString("poin")) + "', nama='" + escapeSql(result_.getString("nama")) + "', flashnews='" + escapeSql(result_.getString("flashnews")) + "'", "1");

                runOnUiThread(() -> {
                    onSchedulesLoaded(loadingDialog, result_);
                });
                // Returning here keeps the error branches below from also running.
                return;
            }

            // Store-page prompt, built from the same three keys as in the other handlers.
            if (result_ != null && !result_.isNull("0101") && !result_.isNull("0102") && !result_.isNull("0103")) {
                popupTitle = result_.getString("0101");
                popupTitle = new String(crypto.decrypt(popupTitle, ""));
                popupMsg = result_.getString("0102");
                popupMsg = new String(crypto.decrypt(popupMsg, ""));
                String bName = result_.getString("0103");
                bName = new String(crypto.decrypt(bName, ""));

                final String finalPopupTitle = popupTitle;
                final String finalPopupMsg = popupMsg;
                final String finalBName = bName;
                runOnUiThread(() -> {
                    showAlertWithAction(loadingDialog, finalPopupTitle, finalPopupMsg, finalBName);
                });
                return;
            }

            // Unlike the other handlers, missing fields here give an information dialog whose OK
            // returns to MainActivity.
            if (result_ == null || result_.isNull("0001") || result_.isNull("0101") || result_.isNull("0102")) {
                runOnUiThread(() -> {
                    showLoginPrompt(loadingDialog);
                });
            } else if (result_.getString("0001").equals("04")) {
                popupTitle = result_.getString("0101");
                popupTitle = new String(crypto.decrypt(popupTitle, ""));
                popupMsg = result_.getString("0102");
                popupMsg = new String(crypto.decrypt(popupMsg, ""));

                final String finalPopupTitle = popupTitle;
                final String finalPopupMsg = popupMsg;
                runOnUiThread(() -> {
                    showErrorWithAction(loadingDialog, finalPopupTitle, finalPopupMsg);
                });
            }
        } catch (final JSONException e) {
            // Both catches only print, which also leaves the loading dialog showing.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback is this activity, set in onCreate. listFilter, listSortX and listSortY are the
     * filter and sort values read by the last ScheduleRequestTask, handed back so paging can
     * repeat them.
     */
    private void onSchedulesLoaded(AlertDialog loadingDialog, JSONObject result_) {
        // Dismisses before delivering, so the list updates with the loading dialog already gone.
        loadingDialog.dismiss();
        callback.onScheduleResult(result_, listFilter, listSortX, listSortY);
    }

    /**
     * Server-chosen title, message and button label; the button opens the store page.
     */
    private void showAlertWithAction(AlertDialog loadingDialog, String popupTitle, String popupMsg, String bName) {
        loadingDialog.dismiss();

        AlertDialog alertDialog = new AlertDialog.Builder(JadwalTrxActivity.this).setTitle(popupTitle).setMessage(popupMsg).setPositiveButton(bName, (dialog, which) -> {
            openStoreForUpdate(dialog, which);
        }).create(); alertDialog.show();
    }

    private void openStoreForUpdate(DialogInterface dialog, int which) {
        dialog.cancel();
        final String appPackageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Logout prompt for status "04" on the list path.
     */
    private void showErrorWithAction(AlertDialog loadingDialog, String popupTitle, String popupMsg) {
        loadingDialog.dismiss();
        new AlertDialog.Builder(this).setTitle(popupTitle).setMessage(popupMsg).setPositiveButton(R.string.log_out, (dialog, which) -> {
            logoutConfirmed(dialog, which);
        }).show();
    }

    /**
     * Starts MainActivity with logout=true, the same as logoutAction.
     */
    private void logoutConfirmed(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        myIntent.putExtra("logout", true);
        startActivity(myIntent);
    }

    /**
     * Fixed information title with the seourv text.
     */
    private void showLoginPrompt(AlertDialog loadingDialog) {
        loadingDialog.dismiss();
        new AlertDialog.Builder(this).setTitle(R.string.information_txt).setMessage(R.string.seourv).setPositiveButton(R.string.ok_string, (dialog, which) -> {
            returnToMainConfirmed(dialog, which);
        }).show();
    }

    /**
     * Raises MainActivity.reloadSignal before starting MainActivity, as the toolbar arrow does.
     */
    private void returnToMainConfirmed(DialogInterface dialog, int which) {
        dialog.cancel();
        MainActivity.reloadSignal.setValue(true);
        Intent intent_form = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent_form);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View selectedView, int position, long id) {
        Spinner spinner_get = (Spinner) parent;
        if(spinner_get.getId() == R.id.day_spinner) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            // Position 0 (Monday) gives "1" and position 6 (Sunday) gives "7".
            weekday = String.valueOf(position + 1);
        } else if(spinner_get.getId() == R.id.date_spinner) {
            ((TextView) parent.getChildAt(0)).setTextColor(getResources().getColor(R.color.black));
            // Position 27 gives "28", the last choice in the list.
            monthDay = String.valueOf(position + 1);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.transfer_trx_menu, menu);
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        MenuItem searchMenuItem = menu.findItem(R.id.search_trx_13103);
        SearchView searchView = (SearchView) searchMenuItem.getActionView();
        // Removes the width cap so the expanded search box can fill the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.text_02));
        searchEditText.setTextColor(ContextCompat.getColor(this, R.color.text_02));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.sdst));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false from both callbacks lets the SearchView do its default handling.
            @Override
            public boolean onQueryTextSubmit(final String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText_) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_trx_13102:
                sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                return true;
            case R.id.refresh_trx_13101:
                requestSchedules("0", "", "", "");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * An empty query sends nothing; otherwise the filter is "tujuan=" plus the query, so "abc"
     * becomes "tujuan=abc", requested from offset 0.
     */
    private void searchByDestination(String query) {
        if(!query.equals("")) {
            requestSchedules("0", "tujuan=" + query, "", "");
        }
    }

    /**
     * providerName, productName, transferMode, frequencyMode, scheduleDate, monthDay and weekday
     * shadow fields of the same name. Here an unqualified name means the parameter and "this."
     * means the field, and only the field copies are what ScheduleSaveTask later sends. The form
     * holds one schedule at a time, and opening it again overwrites the previous values.
     */
    private void showScheduleDialog(String scheduleId, String idTrx, String providerName, String productName, String destination, String quantity, String endUser, String description, String quantityText, String endUserText, String transferMode, String frequencyMode, String scheduleDate, String monthDay, String weekday) {
        // The field copies are what ScheduleSaveTask sends, so they are set before any part of the
        // form can save.
        this.trxId = idTrx;
        this.destination = destination;
        this.quantity = quantity;
        this.endUser = endUser;
        this.description = description;
        this.quantityTitle = quantityText;
        this.endUserTitle = endUserText;

        // An empty transferMode opens a new schedule: action "B", one-time, no schedule id.
        // Otherwise the form edits scheduleId with action "E", and ScheduleSaveTask sends the id
        // from transactionId.
        if(transferMode.equals("")) {
            actionCode = "B";
            this.transferMode = "1";
            transactionId = "";
        } else {
            actionCode = "E";
            this.transferMode = transferMode;
            transactionId = scheduleId;
        }

        // A new dialog replaces the field each time; a form already on screen stays there but is
        // no longer the one dismissed after a save.
        dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();

        View dialogLayout = inflater.inflate(R.layout.activity_product_form, null);

        TextView tv_product_provider = dialogLayout.findViewById(R.id.product_provider);
        TextView tv_trx_id = dialogLayout.findViewById(R.id.id_trx);
        TextView tv_product_name = dialogLayout.findViewById(R.id.product_name);
        TextView titleText = dialogLayout.findViewById(R.id.cp_rls_vg);
        TextView descText = dialogLayout.findViewById(R.id.deskripsi_text);
        TextView destiText = dialogLayout.findViewById(R.id.destination_text);
        TextView qtyTtl = dialogLayout.findViewById(R.id.qty_text_title);
        TextView qtyText = dialogLayout.findViewById(R.id.qty_text);
        TextView euText = dialogLayout.findViewById(R.id.endustext);
        TextView euTexte = dialogLayout.findViewById(R.id.enduser_text);

        LinearLayout qtyView = dialogLayout.findViewById(R.id.qty_uz);
        LinearLayout euView = dialogLayout.findViewById(R.id.eu_uz);

        descText.setText(this.description);
        destiText.setText(this.destination);

        // The quantity row appears only for a quantity other than "" and "0".
        if(!this.quantity.equals("") && !this.quantity.equals("0")) {
            qtyView.setVisibility(View.VISIBLE);
            qtyTtl.setText(this.quantityTitle);
            qtyText.setText(this.quantity);
        } else {
            qtyView.setVisibility(View.GONE);
        }

        // The end-user row appears only when an end user was given.
        if((!this.endUser.equals(""))) {
            euView.setVisibility(View.VISIBLE);
            euText.setText(this.endUserTitle);
            euTexte.setText(this.endUser);
        } else {
            euView.setVisibility(View.GONE);
        }

        // productName and providerName here are the parameters; trxId is the field just assigned.
        tv_product_name.setText(productName);
        tv_trx_id.setText(trxId);
        tv_product_provider.setText(providerName);

        LinearLayout singleTransferForm = dialogLayout.findViewById(R.id.onetime_transfer_form);
        LinearLayout repeatTransferForm = dialogLayout.findViewById(R.id.repeat_transfer_form);

        LinearLayout repeatDaily = dialogLayout.findViewById(R.id.repeat_daily);
        LinearLayout repeatFullMonth = dialogLayout.findViewById(R.id.repeat_full_month);
        LinearLayout repeatCustom = dialogLayout.findViewById(R.id.repeat_custom);

        RecyclerView tabRecycler = dialogLayout.findViewById(R.id.tab_rv_layout);

        // A tab tap sets frequencyMode to position plus one and shows the matching section:
        // position 0 repeatDaily, 1 repeatFullMonth and 2 repeatCustom.
        tabAdapter = new TabPagerAdapter(tabTitles, (position, title, v) -> {
            tabAdapter.setSelectedPosition(position);
            tabAdapter.notifyDataSetChanged();

            if(position == 0) {
                this.frequencyMode = "1";
                repeatDaily.setVisibility(View.VISIBLE);
                repeatFullMonth.setVisibility(View.GONE);
            } else if(position == 1) {
                this.frequencyMode = "2";
                repeatDaily.setVisibility(View.GONE);
                repeatFullMonth.setVisibility(View.VISIBLE);
            } else if(position == 2) {
                this.frequencyMode = "3";
                repeatDaily.setVisibility(View.GONE);
                repeatFullMonth.setVisibility(View.GONE);
                repeatCustom.setVisibility(View.VISIBLE);
                // Position 2 returns early so the custom section stays visible; positions 0 and 1
                // fall through to hide it.
                return;
            } else {
                // Any other position changes nothing beyond the selection already applied.
                return;
            }

            repeatCustom.setVisibility(View.GONE);
        });

        if(weekday.equals("")) {
            // Calendar.DAY_OF_WEEK runs from Sunday 1 to Saturday 7; subtracting MONDAY (2) gives
            // Monday 0 and Sunday -1, which is moved to 6. Wednesday: 4 - 2 = 2, so weekday "3".
            int day = calendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (day == -1)
                day = 6;

            weekday = String.valueOf(day + 1);
        }

        // Copied after the default is filled in, so the field is never left empty.
        this.weekday = weekday;

        Spinner daySpinner = dialogLayout.findViewById(R.id.day_spinner);
        Spinner datSpinner = dialogLayout.findViewById(R.id.date_spinner);

        daySpinner.setAdapter(dayAdapter);
        // The weekday must parse to 1 through 7 for this index; "3" selects position 2.
        daySpinner.setSelection(Integer.parseInt(this.weekday) - 1);
        daySpinner.setOnItemSelectedListener(this);

        if(monthDay.equals("")) {
            // Day of month minus one; the 29th to 31st give 28 to 30, which exceed 27 and become
            // 0, so the default falls to "1"; the 15th gives 14 and "15".
            int day = calendar.get(Calendar.DAY_OF_MONTH) - 1;
            if (day > 27)
                day = 0;

            monthDay = String.valueOf(day + 1);
        }

        this.monthDay = monthDay;

        datSpinner.setAdapter(dateAdapter);
        // monthDay must parse to 1 through 28; "28" selects the last position, 27.
        datSpinner.setSelection(Integer.parseInt(this.monthDay) - 1);
        datSpinner.setOnItemSelectedListener(this);

        // Horizontal layout so the three tabs sit in one row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        tabRecycler.setLayoutManager(mLayoutManager);
        tabRecycler.setItemAnimator(new DefaultItemAnimator());
        tabRecycler.setAdapter(tabAdapter);

        RadioGroup tFreqGroup = dialogLayout.findViewById(R.id.rg_freq);
        RadioButton onetimeRb = dialogLayout.findViewById(R.id.onetime_transfer);
        RadioButton repeatRb = dialogLayout.findViewById(R.id.repeat_transfer);

        if(this.transferMode.equals("1")) {
            onetimeRb.setChecked(true);
            repeatRb.setChecked(false);
            singleTransferForm.setVisibility(View.VISIBLE);
            repeatTransferForm.setVisibility(View.GONE);

            // 100 lies outside positions 0 to 2, so a one-time schedule shows no tab as selected.
            tabAdapter.setSelectedPosition(100);
            tabAdapter.notifyDataSetChanged();

            repeatDaily.setVisibility(View.GONE);
            repeatFullMonth.setVisibility(View.GONE);
            repeatCustom.setVisibility(View.GONE);
        } else {
            repeatRb.setChecked(true);
            onetimeRb.setChecked(false);
            singleTransferForm.setVisibility(View.GONE);
            repeatTransferForm.setVisibility(View.VISIBLE);

            // A repeating schedule without a frequency starts on the full-month tab, frequencyMode
            // "2".
            if(frequencyMode.equals("")) {
                this.frequencyMode = "2";
                tabAdapter.setSelectedPosition(1);
                repeatDaily.setVisibility(View.GONE);
                repeatFullMonth.setVisibility(View.VISIBLE);
                repeatCustom.setVisibility(View.GONE);
            } else {
                this.frequencyMode = frequencyMode;
                // A stored frequency "1" to "3" selects tab 0 to 2, and each value shows its own
                // section through the three checks below.
                tabAdapter.setSelectedPosition(Integer.parseInt(frequencyMode) - 1);
                if(frequencyMode.equals("1")) {
                    repeatDaily.setVisibility(View.VISIBLE);
                    repeatFullMonth.setVisibility(View.GONE);
                    repeatCustom.setVisibility(View.GONE);
                }

                if(frequencyMode.equals("2")) {
                    repeatDaily.setVisibility(View.GONE);
                    repeatFullMonth.setVisibility(View.VISIBLE);
                    repeatCustom.setVisibility(View.GONE);
                }

                if(frequencyMode.equals("3")) {
                    repeatDaily.setVisibility(View.GONE);
                    repeatFullMonth.setVisibility(View.GONE);
                    repeatCustom.setVisibility(View.VISIBLE);
                }
            }

            tabAdapter.notifyDataSetChanged();
        }

        // The fields are written through JadwalTrxActivity.this because an unqualified name would
        // refer to the method parameter of the same name.
        tFreqGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                if(checkedId == R.id.onetime_transfer) {
                    JadwalTrxActivity.this.transferMode = "1";

                    singleTransferForm.setVisibility(View.VISIBLE);
                    repeatTransferForm.setVisibility(View.GONE);

                    tabAdapter.setSelectedPosition(100);
                    tabAdapter.notifyDataSetChanged();

                    repeatDaily.setVisibility(View.GONE);
                    repeatFullMonth.setVisibility(View.GONE);
                } else {
                    // Switching to repeating always resets to the full-month tab, frequencyMode
                    // "2", whatever was chosen before.
                    JadwalTrxActivity.this.transferMode = "2";
                    JadwalTrxActivity.this.frequencyMode = "2";

                    singleTransferForm.setVisibility(View.GONE);
                    repeatTransferForm.setVisibility(View.VISIBLE);

                    tabAdapter.setSelectedPosition(1);
                    tabAdapter.notifyDataSetChanged();

                    repeatDaily.setVisibility(View.GONE);
                    repeatFullMonth.setVisibility(View.VISIBLE);
                }

                // The custom section is hidden after either choice.
                repeatCustom.setVisibility(View.GONE);
            }
        });

        EditText schDay = dialogLayout.findViewById(R.id.sch_day);

        EditText stTime = dialogLayout.findViewById(R.id.st_time);
        EditText enTime = dialogLayout.findViewById(R.id.en_time);

        EditText rpTime = dialogLayout.findViewById(R.id.repeat_time);
        EditText cstTime = dialogLayout.findViewById(R.id.custom_time);

        // With no stored date, both defaults are the calendar's time plus five minutes, and
        // calendar dates from the activity's creation or the last pick; a calendar at 10:58 gives
        // "11:03".
        if(scheduleDate.equals("")) {
            this.scheduleDate = dateFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
            this.scheduleTime = timeFormat.format(calendar.getTimeInMillis() + TimeUnit.MINUTES.toMillis(5));
        } else {
            Date convertedDate = null;

            try {
                // A stored date must match "yyyy-MM-dd HH:mm:ss"; anything else ends in a
                // RuntimeException while the form is being built. A parsed value is reformatted
                // into the "d MMM yyyy" and "HH:mm" forms used for display and sending.
                convertedDate = dateTimeFormat.parse(scheduleDate);
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }

            this.scheduleDate = dateFormat.format(convertedDate);
            this.scheduleTime = timeFormat.format(convertedDate);
        }

        // All four time fields start from one scheduleTime, and every picker writes back to that
        // same field, so the last time picked is sent whichever field it came from.
        schDay.setText(this.scheduleDate);

        stTime.setText(this.scheduleTime);
        enTime.setText(this.scheduleTime);

        rpTime.setText(this.scheduleTime);
        cstTime.setText(this.scheduleTime);

        // Only the date parts of calendar change; scheduleDate is reformatted in the same "d MMM
        // yyyy" form that dateFormat uses.
        dateSetListener = (view, year, month, dayOfMonth) -> {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
            schDay.setText(this.scheduleDate = simpleDateFormat.format(calendar.getTimeInMillis()));
        };

        schDay.setOnClickListener(view3 -> {
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, dateSetListener,
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            // The minimum sits one second before now, so today stays selectable while earlier days
            // are blocked.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            datePickerDialog.show();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        stTime.setOnClickListener(view3 -> {
            // The picker starts from the field's own text, split at ':' into hour and minute; the
            // final false asks for a 12-hour clock.
            String timeString = stTime.getText().toString();
            String[] timeArray = timeString.split(":");
            int hour = Integer.parseInt(timeArray[0]);
            int minute = Integer.parseInt(timeArray[1]);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hourOfDay, minuteOfHour) -> {
                // The picked values are joined without padding, so 7 and 3 give "7:3".
                stTime.setText(scheduleTime = hourOfDay + ":" + minuteOfHour);
            }, hour, minute, false);
            timePickerDialog.show();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        enTime.setOnClickListener(view3 -> {
            String timeString = enTime.getText().toString();
            String[] timeArray = timeString.split(":");
            int hour = Integer.parseInt(timeArray[0]);
            int minute = Integer.parseInt(timeArray[1]);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hourOfDay, minuteOfHour) -> {
                enTime.setText(scheduleTime = hourOfDay + ":" + minuteOfHour);
            }, hour, minute, false);
            timePickerDialog.show();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        rpTime.setOnClickListener(view3 -> {
            String timeString = rpTime.getText().toString();
            String[] timeArray = timeString.split(":");
            int hour = Integer.parseInt(timeArray[0]);
            int minute = Integer.parseInt(timeArray[1]);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hourOfDay, minuteOfHour) -> {
                rpTime.setText(scheduleTime = hourOfDay + ":" + minuteOfHour);
            }, hour, minute, false);
            timePickerDialog.show();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        cstTime.setOnClickListener(view3 -> {
            String timeString = cstTime.getText().toString();
            String[] timeArray = timeString.split(":");
            int hour = Integer.parseInt(timeArray[0]);
            int minute = Integer.parseInt(timeArray[1]);

            TimePickerDialog timePickerDialog = new TimePickerDialog(this, (timePicker, hourOfDay, minuteOfHour) -> {
                cstTime.setText(scheduleTime = hourOfDay + ":" + minuteOfHour);
            }, hour, minute, false);
            timePickerDialog.show();

            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
        });

        Button closeDialog = dialogLayout.findViewById(R.id.close_dialog);
        Button saveButton = dialogLayout.findViewById(R.id.btn_delete_trx);

        // An empty schedule id selects the add heading; otherwise the edit heading stays.
        int titleVl = R.string.heading_transaction_txt;
        if(scheduleId.equals("")) {
            titleVl = R.string.heading_transaction_add_txt;
        }

        titleText.setText(titleVl);

        closeDialog.setOnClickListener(view3 -> {
            // Closing the form keeps every field as set, and the next open overwrites them.
            dialog.dismiss();
        });

        // Confirming runs onConfirmSchedule, which checks the form and, if it passes, submits it
        // through saveSchedule.
        saveButton.setOnClickListener(view3 -> {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(JadwalTrxActivity.this);
            dialogBuilder.setTitle(R.string.confirmation_txt);
            dialogBuilder.setMessage(R.string.delete_confirmation);
            dialogBuilder.setPositiveButton(R.string.yes_txt, (android.content.DialogInterface d, int which) -> {
                onConfirmSchedule(scheduleId, d, which);
            });

            dialogBuilder.setNegativeButton(R.string.cancel_string, (android.content.DialogInterface d, int which) -> {
                d.cancel();
            });
            AlertDialog alertDialogBuilder = dialogBuilder.create();
            alertDialogBuilder.show();
        });

        // The view is attached before show, so the dialog appears with the full form.
        dialog.setView(dialogLayout);
        dialog.show();
    }

    /**
     * scheduleId is that of the open form. The form is rejected when transferMode is
     * empty, or when there is neither a schedule id nor a product code in trxId. One-time
     * schedules ("1") need a date and a time; repeating ones ("2") need a frequency and a time;
     * any other transferMode is rejected.
     */
    private void onConfirmSchedule(String scheduleId, DialogInterface dialog, int which) {
        // A form opened from onCreate with id "" and no schedule id has both empty, so only the
        // toast appears and nothing is sent.
        if(transferMode.equals("") || (scheduleId.equals("") && trxId.equals(""))) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.req_form_m_txt), Toast.LENGTH_SHORT).show();
        } else {
            // Defaults fill the date, time and frequency on every open, so a form with a product
            // code or schedule id normally passes and reaches saveSchedule.
            if((transferMode.equals("1") && !scheduleDate.equals("") && !scheduleTime.equals("")) || (transferMode.equals("2") && !frequencyMode.equals("") && !scheduleTime.equals(""))) {
                saveSchedule();
            } else {
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.req_form_m_txt), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
