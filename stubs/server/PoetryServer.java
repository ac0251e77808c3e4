// Stand-in for the poetry server that com.android.inputmethod.keyboard.poetry.RetrofitInstance
// asks (setting easyurdu.server.poetry). POST /api/request-access-token {deviceId, deviceName,
// app_name, pkta} answers {"at": a token made from the device id and app}; POST /api/search-poems
// with that token as Authorization and {poetKey, androidId, limit, page, word, searchType}
// answers {"at": null, "currentPage": page, "poems": [...]}: the stanzas of its own few couplets
// one of whose lines ends with (end), starts with (start) or contains (contains) the word, a page
// of `limit`; POST /api/listPoem {limit, page} pages all. An unknown token gets 401.
// Run alone: java -cp target/classes:GSON_JAR server.PoetryServer
package server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PoetryServer extends StandInServer {

    /** Poet, first line, second line. */
    private static final String[][] POEMS = {
            {"غالب", "ہزاروں خواہشیں ایسی کہ ہر خواہش پہ دم نکلے", "بہت نکلے مرے ارمان لیکن پھر بھی کم نکلے"},
            {"اقبال", "ستاروں سے آگے جہاں اور بھی ہیں", "ابھی عشق کے امتحاں اور بھی ہیں"},
            {"اقبال", "خودی کو کر بلند اتنا کہ ہر تقدیر سے پہلے", "خدا بندے سے خود پوچھے بتا تیری رضا کیا ہے"},
            {"غالب", "دل ناداں تجھے ہوا کیا ہے", "آخر اس درد کی دوا کیا ہے"},
            {"میر", "پتا پتا بوٹا بوٹا حال ہمارا جانے ہے", "جانے نہ جانے گل ہی نہ جانے باغ تو سارا جانے ہے"},
            {"اقبال", "نہیں ہے ناامید اقبال اپنی کشت ویراں سے", "ذرا نم ہو تو یہ مٹی بڑی زرخیز ہے ساقی"},
            {"غالب", "ہم کو معلوم ہے جنت کی حقیقت لیکن", "دل کے خوش رکھنے کو غالب یہ خیال اچھا ہے"},
    };

    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Gson gson = new Gson();

    private PoetryServer() throws IOException {
        server.createContext("/api/request-access-token", exchange -> answer(exchange, token(read(exchange))));
        server.createContext("/api/search-poems", exchange -> {
            if (!tokens.contains(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")))) {
                send(exchange, 401, "{\"message\":\"invalid token\"}");
                return;
            }
            JsonObject request = read(exchange);
            answer(exchange, page(request, request.get("word").getAsString(), request.get("searchType").getAsString()));
        });
        server.createContext("/api/listPoem", exchange -> answer(exchange, page(read(exchange), "", "contains")));
        server.start();
    }

    public static PoetryServer start() throws IOException {
        return new PoetryServer();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }

    private Map<String, Object> token(JsonObject request) {
        String token = "at-" + Integer.toHexString((request.get("deviceId") + "/" + request.get("app_name")).hashCode());
        tokens.add(token);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("at", token);
        return answer;
    }

    static boolean matches(String line, String word, String searchType) {
        switch (searchType) {
            case "end":
                return line.endsWith(word);
            case "start":
                return line.startsWith(word);
            default:
                return line.contains(word);
        }
    }

    private Map<String, Object> page(JsonObject request, String word, String searchType) {
        int limit = request.has("limit") ? request.get("limit").getAsInt() : 30;
        int page = request.has("page") ? Math.max(1, request.get("page").getAsInt()) : 1;
        List<Map<String, String>> found = new ArrayList<>();
        for (int i = 0; i < POEMS.length; i++) {
            if (matches(POEMS[i][1], word, searchType) || matches(POEMS[i][2], word, searchType)) {
                Map<String, String> poem = new LinkedHashMap<>();
                poem.put("line_1", POEMS[i][1]);
                poem.put("line_2", POEMS[i][2]);
                poem.put("poet_urname", POEMS[i][0]);
                poem.put("poet_id", String.valueOf(POEMS[i][0].hashCode() & 0xffff));
                poem.put("poem_key", "poem-" + (i + 1));
                found.add(poem);
            }
        }
        int from = Math.min(found.size(), (page - 1) * limit);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("at", null);
        answer.put("currentPage", page);
        answer.put("poems", found.subList(from, Math.min(found.size(), from + limit)));
        return answer;
    }

    private JsonObject read(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            JsonObject body = gson.fromJson(reader, JsonObject.class);
            return body == null ? new JsonObject() : body;
        }
    }

    private void answer(HttpExchange exchange, Object body) throws IOException {
        send(exchange, 200, gson.toJson(body));
    }
}
