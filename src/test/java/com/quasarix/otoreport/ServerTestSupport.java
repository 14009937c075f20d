package com.quasarix.otoreport;

import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ViewModelProvider;

import com.quasarix.otoreport.library.CryptoHelper;
import com.quasarix.otoreport.library.HttpClientHelper;
import com.quasarix.otoreport.library.setting;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.attrs.TrxViewModel;
import stub.ScheduleServer;
import stub.SignIn;

/**
 * A rule: the stub server on loopback and the signed-in session for each test, the activities it
 * launched ended after it; and waiting for the app's requests.
 */
public class ServerTestSupport extends ExternalResource {
    ScheduleServer server;
    private HttpServer fixed;
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Override
    protected void before() throws Exception {
        // lifecycle 2.3's AndroidViewModelFactory keeps the first test's Application for good, and with it
        // that test's database; each test has an Application of its own.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        server = new ScheduleServer().start();
        setting.serverUrl = server.url();
        SignIn.signIn(RuntimeEnvironment.getApplication());
        MainActivity.reloadSignal.setValue(false);
    }

    /** Starts an activity as the system would; close() ends it. */
    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    @Override
    protected void after() {
        launched.forEach(ActivityController::close);
        server.stop();
        if (fixed != null) {
            fixed.stop(0);
        }
    }

    /** Runs the main looper until done holds, while the app's requests go on in the background. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Points the app at a second server that answers every request with answer. */
    void answerWith(JSONObject answer) throws IOException {
        if (fixed != null) {
            fixed.stop(0);
        }
        fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
        setting.serverUrl = "http://127.0.0.1:" + fixed.getAddress().getPort() + "/api.php";
    }

    /** Changes the stored session row as a given SET clause says. */
    static void updateSession(String set) {
        try (TrxViewModel.Database database = new TrxViewModel.Database(RuntimeEnvironment.getApplication())) {
            database.getWritableDatabase().execSQL("UPDATE user SET " + set);
        }
    }

    /** Adds a one-time schedule on the server as the app's form would. */
    void addSchedule(String product, String destination) throws Exception {
        CryptoHelper crypto = new CryptoHelper();
        Map<String, String> form = new HashMap<>();
        form.put("D0001", "1001j");
        form.put("1001", CryptoHelper.encode(crypto.encrypt(ScheduleServer.USER_ID, "")));
        form.put("1011", CryptoHelper.encode(crypto.encrypt(ScheduleServer.USER_ID, ScheduleServer.KEY)));
        form.put("1110", CryptoHelper.encode(crypto.encrypt(ScheduleServer.TOKEN, ScheduleServer.KEY)));
        form.put("j101", "B");
        form.put("1101", CryptoHelper.encode(crypto.encrypt(product, ScheduleServer.KEY)));
        form.put("0101", CryptoHelper.encode(crypto.encrypt(destination, ScheduleServer.KEY)));
        form.put("3010", "1");
        form.put("3110", CryptoHelper.encode(crypto.encrypt("1 Jan 2099", ScheduleServer.KEY)));
        form.put("3011", CryptoHelper.encode(crypto.encrypt("12:30", ScheduleServer.KEY)));
        form.put("V1001", "11");
        form.put("V1002", "36");
        form.put("V1003", "1");
        new HttpClientHelper().post(server.url(), form);
    }
}
