// Stand-in for the app's HTTP server: the WP2/*.php API of ApiInterface and the files it serves
// (orals audio, the practicals PDF, subject images). Data comes from quizdata.json; users, scores,
// lobbies and payments are kept in memory.
package com.velvinex.quiz.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the app's API on the loopback address from a pool of daemon threads. Every request goes
 * through handle: a pending one-shot failure for the exact path wins first; paths under /files/
 * are read from the class path; any other path has its form fields parsed and is routed by answer,
 * which runs while holding this object's lock because it reads and changes the shared maps and
 * counters. The answer is sent as Gson JSON, with the NOT_FOUND and EMPTY sentinels turned into a
 * 404 or an empty 200. Tests call failNext and payments to script failures and to inspect what was
 * posted.
 */
class ApiServer {
    /**
     * Both sentinels are compared by identity in handle: NOT_FOUND gives 404 "Not found", EMPTY
     * gives 200 with no body.
     */
    private static final Object NOT_FOUND = new Object();
    private static final Object EMPTY = new Object();

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject data;
    private final HttpServer http;
    private final ExecutorService executor;

    // state, guarded by this
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    /**
     * userID to subject to total; a later score for the same subject replaces the earlier one.
     */
    private final Map<String, Map<String, Double>> scores = new LinkedHashMap<>();
    private final List<Map<String, String>> payments = new ArrayList<>();
    /**
     * Path to status, each entry used once and removed when it fires.
     */
    private final Map<String, Integer> failures = new LinkedHashMap<>();
    /**
     * IDs are handed out as "1", "2", … and are never reused.
     */
    private int nextUserId = 1;
    private int nextLobbyKey = 1001;
    /**
     * The one lobby waiting for a second player, with the user who opened it; null when none
     * waits.
     */
    private Integer openLobbyKey;
    private String openLobbyUser;

    ApiServer(int port) throws IOException {
        // Reading the resource up front makes a missing or malformed data file fail the
        // constructor rather than a later request.
        try (InputStream in = ApiServer.class.getClassLoader().getResourceAsStream("quizdata.json")) {
            if (in == null) throw new IOException("quizdata.json is not on the class path");
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Port 0 binds a free port chosen by the system; port() reports the real one.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // Daemon threads let the JVM exit while the server still runs; the cached pool runs
        // requests in parallel, which is why shared state is touched under the lock.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quiz-api");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        // One context at "/" receives every path, so all routing happens in handle and answer.
        http.createContext("/", this::handle);
        http.start();
    }

    int port() {
        return http.getAddress().getPort();
    }

    /**
     * The trailing slash makes the URL usable as a Retrofit base URL, and card and audio links
     * built from it point at this server's actual port.
     */
    String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    void stop() {
        // Stopping with delay 0 does not wait for open exchanges; shutdownNow then interrupts
        // handlers still running.
        http.stop(0);
        executor.shutdownNow();
    }

    /** The next request to path fails with status; with 0 the answer breaks off after a byte of its body. */
    synchronized void failNext(String path, int status) {
        // Only one failure is pending per path; a second call for the same path replaces the
        // first.
        failures.put(path, status);
    }

    synchronized List<Map<String, String>> payments() {
        // A copy, so callers can read it without holding the lock while requests keep adding.
        return new ArrayList<>(payments);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Integer failure;
            synchronized (this) {
                // Removing under the lock makes the failure fire for exactly one request even when
                // several arrive at once.
                failure = failures.remove(path);
            }
            if (failure != null) {
                if (failure > 0) {
                    send(ex, failure, "text/plain", "Error".getBytes(StandardCharsets.UTF_8));
                } else {
                    // The headers promise 1000 bytes but only one is written; closing the exchange
                    // in finally then cuts the body short, so the client sees a truncated
                    // response.
                    ex.sendResponseHeaders(200, 1000);
                    ex.getResponseBody().write('[');
                    ex.getResponseBody().flush();
                }
                return;
            }
            if (path.startsWith("/files/")) {
                // Dropping the leading slash turns "/files/orals/a.wav" into the class-path name
                // "files/orals/a.wav".
                serveFile(ex, path.substring(1));
                return;
            }
            // The body is read before taking the lock, so a slow upload does not block other
            // requests.
            Map<String, String> form = form(ex);
            Object answer;
            synchronized (this) {
                answer = answer(path, form);
            }
            if (answer == NOT_FOUND) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            } else if (answer == EMPTY) {
                ex.sendResponseHeaders(200, -1);
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            // Closing in finally ends every exchange, including ones whose handler throws.
            ex.close();
        }
    }

    /**
     * A form field that was not sent reaches these handlers as null.
     */
    private Object answer(String path, Map<String, String> f) {
        switch (path) {
            case "/WP2/signUpV2.php": return signUp(f.get("playerID"), f.get("userName"), f.get("userPhone"), f.get("userSchool"));
            case "/WP2/loginV2.php": return login(f.get("userName"), f.get("userPhone"), f.get("playerID"));
            case "/WP2/updateNotificationKeys.php":
                // An unknown userID is ignored and still answered with an empty 200.
                Map<String, String> u = users.get(f.get("userID"));
                if (u != null) u.put("playerID", f.get("playerID"));
                return EMPTY;
            case "/WP2/FriendRequest.php": return friend(f.get("userID"));
            case "/WP2/getAllUsers.php": {
                List<Map<String, String>> all = new ArrayList<>();
                for (Map<String, String> x : users.values()) all.add(publicUser(x));
                return all;
            }
            case "/WP2/ElectiveSubjectsList.php": return cards("electives", "Elective");
            case "/WP2/getDailyMock.php": return cards("dailyMocks", "DailyMock");
            case "/WP2/getSuperMock.php": return cards("superMocks", "SuperMock");
            case "/WP2/select_topics.php": return topics(f.get("subject"));
            case "/WP2/QuestionsJson.php": return questions(f.get("topic"), f.get("subject"));
            case "/WP2/getMocksOBJ.php":
            case "/WP2/getMocksTH.php": return list(data.getAsJsonObject("mockQuestions"), f.get("subject"));
            case "/WP2/MockScore.php": return mockScore(f.get("subjectName"), f.get("total"), f.get("userID"));
            case "/WP2/leaderboard.php": return leaderboard();
            case "/WP2/userPosition.php": return userPosition(f.get("phone"));
            case "/WP2/getNotifications.php": return data.getAsJsonArray("notifications");
            case "/WP2/getAudioV2.php": return audios(f.get("versionCode"));
            case "/WP2/getOrals.php": return orals(f.get("AudioQuestion"));
            case "/WP2/VsQuestions.php": return data.getAsJsonArray("vsQuestions");
            case "/WP2/VsChallengeSheet.php": return lobby(f.get("userID"));
            // Every PIN is answered as not found.
            case "/WP2/verifyPIN.php": return reply("PIN not found");
            case "/WP2/paymentWebhook.php":
                // A copy of all submitted fields is kept for payments() to return.
                payments.add(new LinkedHashMap<>(f));
                return reply("success");
            default: return NOT_FOUND;
        }
    }

    /**
     * The one-element list holding {"response": text} that most endpoints answer with.
     */
    private static List<Map<String, String>> reply(String response) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("response", response);
        return List.of(m);
    }

    private Object signUp(String playerID, String name, String phone, String school) {
        // The phone number alone decides whether an account exists; the name is not compared here.
        if (byPhone(phone) != null) return reply("Account already exists, please login");
        Map<String, String> u = new LinkedHashMap<>();
        // Post-increment: the first account gets "1" and the counter moves to 2.
        u.put("userID", String.valueOf(nextUserId++));
        u.put("userName", name);
        u.put("userPhone", phone);
        // Missing school and player ID are stored as empty strings, so publicUser and the lookups
        // later read strings rather than null.
        u.put("userSchool", school == null ? "" : school);
        u.put("playerID", playerID == null ? "" : playerID);
        users.put(u.get("userID"), u);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("response", "Account created");
        m.put("userName", name);
        m.put("userID", u.get("userID"));
        return List.of(m);
    }

    private Object login(String name, String phone, String playerID) {
        Map<String, String> u = byPhone(phone);
        // Login needs both a stored phone match and an exactly equal, case-sensitive name.
        if (u == null || !u.get("userName").equals(name)) return reply("Account not found");
        // A missing or empty player ID keeps the one already stored.
        if (playerID != null && !playerID.isEmpty()) u.put("playerID", playerID);
        Map<String, String> m = new LinkedHashMap<>();
        m.put("response", "Account found");
        m.putAll(publicUser(u));
        return List.of(m);
    }

    private Object friend(String userID) {
        Map<String, String> u = users.get(userID);
        if (u == null) return reply("User not found");
        Map<String, String> m = new LinkedHashMap<>();
        m.put("response", "User found");
        m.putAll(publicUser(u));
        return List.of(m);
    }

    /**
     * Only the player ID, name and ID are copied, so phone and school are not sent by the
     * endpoints that use this.
     */
    private static Map<String, String> publicUser(Map<String, String> u) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("playerID", u.get("playerID"));
        m.put("userName", u.get("userName"));
        m.put("userID", u.get("userID"));
        return m;
    }

    private Map<String, String> byPhone(String phone) {
        for (Map<String, String> u : users.values()) {
            if (u.get("userPhone").equals(phone)) return u;
        }
        return null;
    }

    /** Subject cards in electivesPOJO's fields, the image address made absolute. */
    private JsonArray cards(String listName, String mockType) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(listName)) {
            // Copying keeps the loaded data unchanged; without it a second request would prefix
            // the image address with baseUrl() a second time.
            JsonObject card = e.getAsJsonObject().deepCopy();
            // Course and Paid are defaults filled only when absent, while MockType is always
            // overwritten with mockType.
            if (!card.has("Course")) card.addProperty("Course", mockType);
            if (!card.has("Paid")) card.addProperty("Paid", "No");
            card.addProperty("MockType", mockType);
            card.addProperty("SubjectIMG", baseUrl() + card.get("SubjectIMG").getAsString());
            out.add(card);
        }
        return out;
    }

    private List<String> topics(String subject) {
        // Topics keep first-seen order with duplicates dropped: questions tagged A, B, A give [A,
        // B].
        LinkedHashSet<String> topics = new LinkedHashSet<>();
        for (JsonElement q : list(data.getAsJsonObject("questions"), subject)) {
            topics.add(q.getAsJsonObject().get("topic").getAsString());
        }
        return new ArrayList<>(topics);
    }

    private JsonArray questions(String topic, String subject) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(data.getAsJsonObject("questions"), subject)) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            // The topic is stripped from each copy while it is compared; a null topic matches
            // nothing and gives an empty array.
            if (q.remove("topic").getAsString().equals(topic)) out.add(q);
        }
        return out;
    }

    private static JsonArray list(JsonObject map, String key) {
        // A null or unknown key yields a new empty array; a known key yields the loaded array
        // itself, so callers that change elements copy them first.
        return key != null && map.has(key) ? map.getAsJsonArray(key) : new JsonArray();
    }

    private Object mockScore(String subject, String total, String userID) {
        // An unknown user stores nothing; only known users get scores, which ranking relies on
        // when it looks up names.
        if (!users.containsKey(userID)) return reply("User not found");
        scores.computeIfAbsent(userID, k -> new LinkedHashMap<>()).put(subject, Double.parseDouble(total));
        return reply("Score saved");
    }

    /** Users with a stored score, highest sum first; each entry's total as whole-number text. */
    private List<Map<String, String>> ranking() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map.Entry<String, Map<String, Double>> e : scores.entrySet()) {
            double sum = 0;
            for (double v : e.getValue().values()) sum += v;
            Map<String, String> row = new LinkedHashMap<>();
            row.put("userID", e.getKey());
            row.put("name", users.get(e.getKey()).get("userName"));
            // Math.round rounds half up: scores 12.5 and 30 sum to 42.5 and are shown as "43".
            row.put("total", String.valueOf(Math.round(sum)));
            rows.add(row);
        }
        // Descending by total; the sort is stable, so equal totals keep the order in which users
        // first saved a score.
        rows.sort((a, b) -> Long.compare(Long.parseLong(b.get("total")), Long.parseLong(a.get("total"))));
        return rows;
    }

    private List<Map<String, String>> leaderboard() {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : ranking()) {
            Map<String, String> m = new LinkedHashMap<>();
            // The public board shows name and total only, without the userID.
            m.put("name", row.get("name"));
            m.put("total", row.get("total"));
            out.add(m);
        }
        return out;
    }

    private List<Map<String, String>> userPosition(String userID) {
        List<Map<String, String>> rows = ranking();
        for (int i = 0; i < rows.size(); i++) {
            // The value sent as "phone" is compared with user IDs; the rank is one-based, so the
            // top row gives "1", and a user with no score gives an empty list.
            if (rows.get(i).get("userID").equals(userID)) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("total", rows.get(i).get("total"));
                m.put("rank", String.valueOf(i + 1));
                return List.of(m);
            }
        }
        return List.of();
    }

    private List<Map<String, String>> audios(String versionCode) {
        // Entries whose minVersion is above the app's version are skipped: version 5 includes
        // minVersion 5 and leaves out 6.
        int version = Integer.parseInt(versionCode);
        List<Map<String, String>> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("orals")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("minVersion").getAsInt() > version) continue;
            Map<String, String> m = new LinkedHashMap<>();
            m.put("AudioName", o.get("AudioName").getAsString());
            m.put("AudioLink", baseUrl() + "files/orals/" + o.get("file").getAsString());
            out.add(m);
        }
        return out;
    }

    /** name: the audio's file name without its extension. */
    private JsonArray orals(String name) {
        for (JsonElement e : data.getAsJsonArray("orals")) {
            JsonObject o = e.getAsJsonObject();
            String file = o.get("file").getAsString();
            // The name is compared without its extension, so "a.wav" matches "a"; the first match
            // wins and no match gives an empty array.
            if (file.substring(0, file.lastIndexOf('.')).equals(name)) return o.getAsJsonArray("questions");
        }
        return new JsonArray();
    }

    /** A waiting lobby's key for a second player, else a new lobby that waits. */
    private Object lobby(String userID) {
        String state = "waiting";
        int key;
        // First caller opens key 1001 and waits; the same user asking again gets 1001 still
        // waiting; a different user gets 1001 as matched and clears it, so the next caller opens
        // 1002. String.valueOf makes a missing userID count as the text "null".
        if (openLobbyKey != null && !openLobbyUser.equals(String.valueOf(userID))) {
            key = openLobbyKey;
            openLobbyKey = null;
            state = "matched";
        } else if (openLobbyKey != null) {
            key = openLobbyKey;
        } else {
            key = nextLobbyKey++;
            openLobbyKey = key;
            openLobbyUser = String.valueOf(userID);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Key", key);
        m.put("responses", state);
        return List.of(m);
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = null;
        // Names containing ".." get the same 404 as resources that do not exist.
        if (!name.contains("..")) {
            try (InputStream in = ApiServer.class.getClassLoader().getResourceAsStream(name)) {
                if (in != null) bytes = in.readAllBytes();
            }
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".wav") ? "audio/wav" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        if ("chunked".equals(ex.getRequestURI().getQuery())) { // "?chunked": no content length, for the tests
            // A length of 0 selects chunked transfer; the body is ended by the close in handle,
            // and no Content-Type is set on this path.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write(bytes);
            return;
        }
        send(ex, 200, type, bytes);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        // A HEAD reply states the real Content-Length but sends length -1, so the size is reported
        // without a body being written.
        if (head) ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Form fields of a url-encoded body, and of the query string. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> f = new LinkedHashMap<>();
        // The query is parsed before the body, so a body field replaces a query field of the same
        // name.
        parse(ex.getRequestURI().getRawQuery(), f);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), f);
        return f;
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            // A pair without "=" gets an empty value: "a&b=2" gives a as "" and b as "2";
            // URLDecoder also turns "+" into a space.
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
