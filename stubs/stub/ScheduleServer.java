/*
 * Stand-in for the app's server, which this machine does not have: a small HTTP server on
 * 127.0.0.1 that answers what the app posts to setting.serverUrl for the scheduled transactions
 * (the list "jdwl", the form "1001j" and the row actions "1001s"). It knows one account, keeps the
 * schedules in memory and computes each answer from the request, encrypting with the app's own
 * CryptoHelper. Run alone (see the README) with:
 * mvn -q compile exec:java -Dexec.mainClass=stub.ScheduleServer -Dexec.classpathScope=compile
 */
package stub;

import com.quasarix.otoreport.library.CryptoHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScheduleServer {
    /** The one account: what signing in leaves in the app's session. */
    public static final String USER_ID = "AG0001", KEY = "k-7f3a9c", TOKEN = "t-51b2e8", NAME = "Agen Maju Jaya", LEVEL = "2";
    static final String[] DAYS = {"Senin", "Selasa", "Rabu", "Kamis", "Jumat", "Sabtu", "Minggu"};

    /** The account's balance, sent with every accepted answer. */
    public volatile String balance = "150000";
    /** The lowest app version (V1001.V1002.V1003) served without the update prompt. */
    public volatile int[] minimumVersion = {11, 36, 1};

    private final Map<String, Map<String, String>> schedules = new LinkedHashMap<>();
    private int lastId = 0;
    private final CryptoHelper crypto = new CryptoHelper();
    private HttpServer server;

    public ScheduleServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
    }

    public void stop() {
        server.stop(0);
    }

    /** A copy of the schedules held, in the order they were made. */
    public synchronized List<Map<String, String>> schedules() {
        List<Map<String, String>> copy = new ArrayList<>();
        for (Map<String, String> schedule : schedules.values()) {
            copy.add(new HashMap<>(schedule));
        }
        return copy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String body;
        try {
            synchronized (this) {
                body = answer(form).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    JSONObject answer(Map<String, String> form) throws Exception {
        if (compareVersion(form) < 0) {
            return new JSONObject().put("0101", enc("Pembaruan Tersedia"))
                    .put("0102", enc("Versi aplikasi ini sudah tidak didukung, silakan perbarui.")).put("0103", enc("Perbarui"));
        }
        String type = form.getOrDefault("D0001", "");
        boolean listRequest = type.equals("jdwl");
        if (!USER_ID.equals(dec(form.get("1001"), ""))
                || !listRequest && (!USER_ID.equals(dec(form.get("1011"), KEY)) || !TOKEN.equals(dec(form.get("1110"), KEY)))) {
            return new JSONObject().put("0001", "04").put("0101", enc("Sesi Berakhir"))
                    .put("0102", enc("Sesi Anda tidak berlaku lagi, silakan masuk kembali."));
        }
        switch (type) {
            case "jdwl":
                return list(form);
            case "1001j":
                return saveForm(form);
            case "1001s":
                return act(dec(form.get("0101"), KEY), dec(form.get("k001"), KEY));
            default:
                return accepted("01").put("0101", enc("Permintaan tidak dikenal"));
        }
    }

    private JSONObject list(Map<String, String> form) throws JSONException {
        String filter = form.getOrDefault("L010", "");
        String destination = filter.startsWith("tujuan=") ? filter.substring("tujuan=".length()) : "";
        List<Map<String, String>> matches = new ArrayList<>();
        for (Map<String, String> schedule : schedules.values()) {
            if (schedule.get("tujuan").contains(destination)) {
                matches.add(schedule);
            }
        }
        int offset = Integer.parseInt(form.getOrDefault("L001", "0"));
        JSONArray rows = new JSONArray();
        for (int i = offset; i < Math.min(offset + 20, matches.size()); i++) {
            rows.put(row(matches.get(i)));
        }
        return accepted("00").put("0101", rows).put("1001", matches.size()).put("0110", offset + rows.length())
                .put("0111", "Menampilkan " + (offset + rows.length()) + " dari " + matches.size() + " jadwal");
    }

    private JSONObject saveForm(Map<String, String> form) throws Exception {
        Map<String, String> schedule;
        String action = form.get("j101");
        if ("E".equals(action)) {
            schedule = schedules.get(dec(form.get("k001"), KEY));
            if (schedule == null) {
                return accepted("01").put("0101", enc("Jadwal tidak ditemukan"));
            }
        } else if ("B".equals(action)) {
            schedule = new HashMap<>();
        } else {
            return accepted("01").put("0101", enc("Permintaan tidak dikenal"));
        }
        String product = dec(form.get("1101"), KEY);
        String destination = dec(form.get("0101"), KEY);
        if (product.isEmpty() || destination.isEmpty()) {
            return accepted("01").put("0101", enc("Produk dan tujuan wajib diisi"));
        }
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                new SimpleDateFormat("d MMM yyyy", Locale.US).parse(dec(form.get("3110"), KEY)));
        String[] time = dec(form.get("3011"), KEY).split(":");
        schedule.put("kodeproduk", product);
        schedule.put("tujuan", destination);
        schedule.put("enduser", dec(form.get("1010"), KEY));
        schedule.put("qty", dec(form.get("0100"), KEY));
        schedule.put("jenis", form.get("3010"));
        schedule.put("frekuensi", dec(form.get("3101"), KEY));
        schedule.put("tanggal", String.format(Locale.US, "%s %02d:%02d:00", date, Integer.parseInt(time[0]), Integer.parseInt(time[1])));
        schedule.put("hari", dec(form.get("3001"), KEY));
        schedule.put("tgl", dec(form.get("3111"), KEY));
        schedule.put("descnotujuan", dec(form.get("4001"), KEY));
        schedule.put("textnoenduser", dec(form.get("4010"), KEY));
        schedule.put("textqty", dec(form.get("4110"), KEY));
        if (schedule.get("id") == null) {
            schedule.put("id", String.valueOf(++lastId));
            schedule.put("status", "1");
            schedule.put("dijalankan", "0");
            schedules.put(schedule.get("id"), schedule);
        }
        return accepted("00").put("1001", enc("Berhasil")).put("0101", enc("Jadwal transaksi " + destination + " disimpan."));
    }

    private JSONObject act(String action, String id) throws Exception {
        Map<String, String> schedule = schedules.get(id);
        if (schedule == null) {
            return accepted("01").put("0101", enc("Jadwal tidak ditemukan"));
        }
        String done;
        switch (action) {
            case "D":
                schedules.remove(id);
                done = "dihapus";
                break;
            case "N":
                schedule.put("dijalankan", String.valueOf(Integer.parseInt(schedule.get("dijalankan")) + 1));
                if (schedule.get("jenis").equals("1")) {
                    schedule.put("status", "9");
                }
                done = "dijalankan";
                break;
            case "A":
                schedule.put("status", "0");
                done = "dinonaktifkan";
                break;
            default:
                return accepted("01").put("0101", enc("Aksi tidak dikenal"));
        }
        return accepted("00").put("1001", enc("Berhasil")).put("0101", enc("Jadwal " + schedule.get("tujuan") + " " + done + "."));
    }

    private JSONObject row(Map<String, String> s) throws JSONException {
        boolean once = s.get("jenis").equals("1");
        String time = s.get("tanggal").substring(11, 16);
        String when;
        if (once) {
            when = s.get("tanggal").substring(0, 10) + " " + time;
        } else if (s.get("frekuensi").equals("1")) {
            when = "Setiap hari " + time;
        } else if (s.get("frekuensi").equals("2")) {
            when = "Setiap tanggal " + s.get("tgl") + ", " + time;
        } else {
            when = "Setiap " + DAYS[Integer.parseInt(s.get("hari")) - 1] + ", " + time;
        }
        String status = s.get("status");
        if (once && status.equals("1") && isPast(s.get("tanggal"))) {
            status = "9";
        }
        JSONObject row = new JSONObject();
        for (String key : new String[]{"id", "jenis", "frekuensi", "tanggal", "tgl", "hari", "kodeproduk", "tujuan", "qty", "enduser", "descnotujuan", "textnoenduser", "textqty"}) {
            row.put(key, s.get(key));
        }
        return row.put("kode_reseller", USER_ID).put("infotujuan", s.get("kodeproduk") + " " + s.get("tujuan"))
                .put("jenistxt", once ? "Sekali" : "Berulang").put("infowaktu", when).put("status", status)
                .put("namaproduk", s.get("kodeproduk")).put("namaprovider", "");
    }

    private static boolean isPast(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(dateTime).before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** An answer of the given status with the account's figures, which the app stores. */
    public JSONObject accepted(String status) throws JSONException {
        return new JSONObject().put("0001", status).put("saldo", balance).put("level", LEVEL).put("komisi", "2500")
                .put("poin", "12").put("nama", NAME).put("flashnews", "Jadwal transaksi berjalan otomatis");
    }

    private int compareVersion(Map<String, String> form) {
        String[] keys = {"V1001", "V1002", "V1003"};
        for (int i = 0; i < keys.length; i++) {
            int part = Integer.parseInt(form.getOrDefault(keys[i], "0"));
            if (part != minimumVersion[i]) {
                return Integer.compare(part, minimumVersion[i]);
            }
        }
        return 0;
    }

    private String enc(String text) throws Exception {
        return CryptoHelper.encode(crypto.encrypt(text, ""));
    }

    /** "" for a field that was sent empty or not at all, and for one that does not decrypt. */
    private String dec(String field, String key) {
        try {
            return field == null || field.isEmpty() ? "" : new String(crypto.decrypt(field, key), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Schedule server at " + new ScheduleServer().start().url());
    }
}
