/*
 * Checks three list adapters by building their rows inside a running CekSaldoActivity under
 * Robolectric. setUp starts a local HTTP server that records every requested path and answers 404,
 * then points setting.baseUrl at it, so image loads can be checked by path alone. show() puts an
 * adapter into a ListView on the activity and waits, through the polling await helper, until a row
 * exists for each item. The tests read row texts, the resource ids of backgrounds, RelativeLayout
 * rules and visibilities, and they check that a recycled row drops the state left by the previous
 * item.
 */
package com.quasarix.otoreport;

import static com.quasarix.otoreport.ServerTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.attrs.MessageAdapter;
import app.attrs.PrizeAdapter;
import app.attrs.SearchableListAdapter;

/** Jobs 15 to 17: the list adapters' rows and filter, in an activity of the app. */
@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
    /**
     * Created afresh for each test in setUp and destroyed in tearDown.
     */
    ActivityController<CekSaldoActivity> controller;
    CekSaldoActivity activity;
    HttpServer images;
    /**
     * The server's handler thread adds paths while the test thread reads them in await, so the
     * list has to be safe for concurrent use.
     */
    final List<String> requested = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // setup() drives the activity through create, start and resume, so its views and context
        // are ready for the adapters.
        controller = Robolectric.buildActivity(CekSaldoActivity.class).setup();
        activity = controller.get();
        // Port 0 asks the system for any free port, and a backlog of 0 means the system default;
        // the real port is read back below.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // A length of -1 sends the 404 with no body; the tests only need the path to be
            // recorded.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        images.start();
        // serverUrl was computed from baseUrl when the class loaded and keeps its old value, so
        // this only affects code that reads baseUrl when it runs.
        setting.baseUrl = "http://127.0.0.1:" + images.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        controller.close();
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        images.stop(0);
    }

    /**
     * Turns alternating keys and values into a map, e.g. item("a", "1", "b", "2") gives {a=1,
     * b=2}; an odd count throws at pairs[i + 1], and a repeated key keeps its last value.
     */
    static HashMap<String, String> item(String... pairs) {
        HashMap<String, String> item = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            item.put(pairs[i], pairs[i + 1]);
        }
        return item;
    }

    /** Shows the adapter's rows in a list on the activity's screen. */
    ListView show(BaseAdapter adapter) {
        // The list must be on the activity's screen to be laid out; getChildCount counts only rows
        // that exist, so the wait ends when layout has made one row per item.
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        activity.setContentView(list);
        await(() -> list.getChildCount() == adapter.getCount());
        return list;
    }

    /**
     * Reads, through the Robolectric shadow, the resource id the view's background drawable was
     * created from.
     */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    // Job 15: MessageAdapter.

    @Test
    public void messageRowsSitOnTheirSideAndARecycledRowTakesTheNewState() {
        // The four items cover an outbox message, an inbox message with status 1, one with status
        // 9, and a show-more row that has no jenis and takes its label from kode.
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(item("iddata", "1", "tgl", "01-12", "pesan", "Halo", "jenis", "outbox"));
        items.add(item("iddata", "2", "tgl", "02-12", "pesan", "Sukses", "jenis", "inbox", "status", "1"));
        items.add(item("iddata", "3", "tgl", "03-12", "pesan", "Gagal", "jenis", "inbox", "status", "9"));
        items.add(item("iddata", "showmore", "kode", "Pesan lainnya"));
        MessageAdapter adapter = new MessageAdapter(activity, items);

        // A null convertView makes the adapter inflate a new row; no parent is needed here.
        View outbox = adapter.getView(0, null, null);
        assertEquals("Halo", ((TextView) outbox.findViewById(R.id.lmPesanValue)).getText().toString());
        assertEquals(R.drawable.bubble_lawan_bicara_purple_shape, background(outbox.findViewById(R.id.lmStatusPesan)));
        assertEquals(Gravity.LEFT, ((LinearLayout.LayoutParams) outbox.findViewById(R.id.lmStatusPesan).getLayoutParams()).gravity);
        // getRule gives RelativeLayout.TRUE when the rule is set and 0 when it is not.
        assertEquals(RelativeLayout.TRUE, rule(outbox, RelativeLayout.ALIGN_PARENT_LEFT));

        // Passing the previous row as convertView, together with assertSame, shows that the
        // adapter reuses it, so each setting made for one kind of row must be undone for the
        // others.
        View inbox = adapter.getView(1, outbox, null);
        assertSame(outbox, inbox);
        assertEquals(R.drawable.bubble_mine_shape, background(inbox.findViewById(R.id.lmStatusPesan)));
        assertEquals(Gravity.RIGHT, ((LinearLayout.LayoutParams) inbox.findViewById(R.id.lmPesanValue).getLayoutParams()).gravity);
        assertEquals(0, rule(inbox, RelativeLayout.ALIGN_PARENT_LEFT));
        assertEquals(RelativeLayout.TRUE, rule(inbox, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(View.GONE, inbox.findViewById(R.id.lmStatusPesan9).getVisibility());

        View failed = adapter.getView(2, inbox, null);
        assertEquals(R.drawable.bubble_status_9_shape, background(failed.findViewById(R.id.lmStatusPesan)));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.lmStatusPesan9).getVisibility());

        // The show-more row hides the status block, centres its label and puts a badge background
        // on lg_view.
        View more = adapter.getView(3, failed, null);
        TextView label = more.findViewById(R.id.lmShowMore);
        assertEquals("Pesan lainnya", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) label.getLayoutParams()).getRule(RelativeLayout.CENTER_HORIZONTAL));
        assertEquals(View.GONE, more.findViewById(R.id.lmStatusLayout).getVisibility());
        assertEquals(R.drawable.widget_layout_bdge, background(more.findViewById(R.id.lg_view)));

        // Reusing the show-more row for an outbox item must clear every change made for it: the
        // label hidden again, the status block shown, the right rule removed and lg_view's
        // background null.
        View again = adapter.getView(0, more, null);
        assertEquals(View.GONE, again.findViewById(R.id.lmShowMore).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.lmStatusLayout).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.lmStatusPesan9).getVisibility());
        assertEquals(0, rule(again, RelativeLayout.ALIGN_PARENT_RIGHT));
        assertEquals(null, again.findViewById(R.id.lg_view).getBackground());
    }

    /**
     * Reads one verb from the layout params of the row's lmStatusLayout, which sits in a
     * RelativeLayout.
     */
    static int rule(View row, int verb) {
        return ((RelativeLayout.LayoutParams) row.findViewById(R.id.lmStatusLayout).getLayoutParams()).getRule(verb);
    }

    // Job 16: PrizeAdapter.

    @Test
    public void prizeRowsBindTheirTextsAndAskForTheirImage() {
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(item("iddata", "7", "kode", "HDH01", "nama", "Payung", "poin", "500", "gambar", "payung.png"));
        ListView list = show(new PrizeAdapter(activity, items));
        View row = list.getChildAt(0);
        assertEquals("7", ((TextView) row.findViewById(R.id.lgIDValue)).getText().toString());
        assertEquals("HDH01", ((TextView) row.findViewById(R.id.prComboValue)).getText().toString());
        assertEquals("Payung", ((TextView) row.findViewById(R.id.prNameValue)).getText().toString());
        assertEquals("500", ((TextView) row.findViewById(R.id.prPointValue)).getText().toString());
        assertEquals(ImageView.ScaleType.FIT_XY, ((ImageView) row.findViewById(R.id.prImageValue)).getScaleType());
        // The image is requested under images/hadiah/ on baseUrl; the server answers 404, so only
        // the request itself is checked.
        await(() -> requested.contains("/images/hadiah/payung.png"));
    }

    // Job 17: SearchableListAdapter.

    static ArrayList<HashMap<String, String>> members() {
        // Only Budi has baru "1" and a non-empty gambar; the other rows have no picture and no
        // badge.
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        items.add(item("itemId", "1", "nama", "Budi", "keterangan", "Agen Bandung", "gambar", "items_bpjs", "baru", "1"));
        items.add(item("itemId", "2", "nama", "Sari", "keterangan", "Agen Medan", "gambar", "", "baru", "0"));
        items.add(item("itemId", "3", "nama", "Andi", "keterangan", "Loket BANDUNG", "gambar", "", "baru", "0"));
        return items;
    }

    @Test
    public void searchableRowsAreStripedWithBadgeAndPicture() {
        // Read after setUp has pointed baseUrl at the local server.
        String base = setting.baseUrl;
        ArrayList<HashMap<String, String>> items = members();
        items.get(2).put("gambar", base.toUpperCase() + "Foto.PNG");
        ListView list = show(new SearchableListAdapter(activity, items));
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Budi", ((TextView) first.findViewById(R.id.lgNameValue)).getText().toString());
        assertEquals("Agen Bandung", ((TextView) first.findViewById(R.id.lgInfoValue)).getText().toString());
        // Rows alternate backgrounds: row 0 gets the plain border and row 1 the olive one.
        assertEquals(R.drawable.widget_container_border, background(first.findViewById(R.id.lg_view)));
        assertEquals(R.drawable.widget_container_border_olive, background(second.findViewById(R.id.lg_view)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.beritabaru).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.beritabaru).getVisibility());

        // Budi's gambar is a bare name with no URL; the row sets its height to 70 and a drawable
        // appears, with no request to the server needed.
        ImageView mipmap = first.findViewById(R.id.lgImageValue);
        assertEquals(70, mipmap.getLayoutParams().height);
        await(() -> mipmap.getDrawable() != null);
        // a URL is fetched with only its scheme lower-cased
        await(() -> requested.contains("/Foto.PNG"));
    }

    @Test
    public void theFilterMatchesNameOrDescriptionInAnyCaseAndAnEmptyQueryGivesAllBack() {
        // "bandung" matches Budi's "Agen Bandung" and Andi's "Loket BANDUNG" but not Sari, so
        // matching ignores case and searches keterangan as well as nama.
        ArrayList<HashMap<String, String>> items = members();
        SearchableListAdapter adapter = new SearchableListAdapter(activity, items);
        filter(adapter, "bandung");
        assertEquals(2, adapter.getCount());
        assertEquals("Budi", adapter.getItem(0).get("nama"));
        assertEquals("Andi", adapter.getItem(1).get("nama"));
        filter(adapter, "SARI");
        assertEquals(1, adapter.getCount());
        // An empty query brings back all three items in their first order, and assertSame shows
        // they are the same map objects.
        filter(adapter, "");
        assertEquals(3, adapter.getCount());
        assertSame(items.get(1), adapter.getItem(1));
    }

    /**
     * The filter publishes its result through a callback; the one-element array is a flag the
     * lambda can change, and await polls it until the result is published.
     */
    static void filter(SearchableListAdapter adapter, String query) {
        boolean[] done = {false};
        adapter.getFilter().filter(query, count -> done[0] = true);
        await(() -> done[0]);
    }
}
