// Stand-in for Google's transliteration service that com.zenlator.easyurdu.keyboard.SoftKeyboard
// asks (setting easyurdu.server.transliteration): GET /uds/Gtransliterate?langpair=en|ur&q=WORD
// answers {"responseData":{"transliterations":[{"sourceWord":WORD,"transliteratedWords":[...]}]},
// "responseStatus":200}; the Urdu forms come from its own small word list, or else letter by
// letter from its roman-to-Urdu letter table. Run alone: java -cp target/classes server.TransliterationServer
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class TransliterationServer extends StandInServer {

    /** Roman word, its Urdu forms (first is the best). */
    private static final String[][] WORDS = {
            {"dost", "دوست", "دوستوں"},
            {"school", "اسکول", "سکول"},
            {"naam", "نام", "ناموں"},
            {"kaam", "کام", "کاموں"},
            {"shehar", "شہر", "شہروں"},
            {"khana", "کھانا", "خانہ"},
            {"larka", "لڑکا", "لڑکے"},
            {"kal", "کل", "کال"},
    };

    /** Roman letters and pairs and the Urdu letters they stand for; pairs are tried first. */
    private static final Map<String, String> LETTERS = new LinkedHashMap<>();

    static {
        String[] table = {"kh", "خ", "gh", "غ", "sh", "ش", "ch", "چ", "th", "تھ", "ph", "پھ", "bh", "بھ",
                "aa", "ا", "ee", "ی", "oo", "و", "a", "ا", "b", "ب", "c", "ک", "d", "د", "e", "ے",
                "f", "ف", "g", "گ", "h", "ہ", "i", "ی", "j", "ج", "k", "ک", "l", "ل", "m", "م", "n", "ن",
                "o", "و", "p", "پ", "q", "ق", "r", "ر", "s", "س", "t", "ت", "u", "و", "v", "و", "w", "و",
                "x", "کس", "y", "ی", "z", "ز", "0", "۰", "1", "۱", "2", "۲", "3", "۳", "4", "۴", "5", "۵",
                "6", "۶", "7", "۷", "8", "۸", "9", "۹"};
        for (int i = 0; i < table.length; i += 2) {
            LETTERS.put(table[i], table[i + 1]);
        }
    }

    private TransliterationServer() throws IOException {
        server.createContext("/uds/Gtransliterate", this::handle);
        server.start();
    }

    public static TransliterationServer start() throws IOException {
        return new TransliterationServer();
    }

    /** The address SoftKeyboard takes as easyurdu.server.transliteration. */
    @Override
    public String url() {
        return super.url() + "uds/Gtransliterate";
    }

    /** The Urdu forms of a roman word: from the word list, else spelled letter by letter. */
    static String[] transliterate(String word) {
        String lower = word.toLowerCase();
        for (String[] entry : WORDS) {
            if (entry[0].equals(lower)) {
                String[] forms = new String[entry.length - 1];
                System.arraycopy(entry, 1, forms, 0, forms.length);
                return forms;
            }
        }
        StringBuilder urdu = new StringBuilder();
        for (int i = 0; i < lower.length(); ) {
            String pair = i + 2 <= lower.length() ? LETTERS.get(lower.substring(i, i + 2)) : null;
            if (pair != null) {
                urdu.append(pair);
                i += 2;
            } else {
                String letter = LETTERS.get(lower.substring(i, i + 1));
                urdu.append(letter != null ? letter : lower.substring(i, i + 1));
                i++;
            }
        }
        return new String[]{urdu.toString()};
    }

    private void handle(HttpExchange exchange) throws IOException {
        String word = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            // Only q is read: langpair is ignored and the answer is always Urdu, unlike Google's
            // transliteration service, which transliterates into the language pair that langpair
            // names.
            for (String pair : query.split("&")) {
                if (pair.startsWith("q=")) {
                    word = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8.name()).trim();
                }
            }
        }
        String body;
        int status;
        if (word == null || word.isEmpty()) {
            status = 400;
            body = "{\"responseData\":null,\"responseDetails\":\"missing q\",\"responseStatus\":400}";
        } else {
            status = 200;
            StringBuilder forms = new StringBuilder();
            for (String form : transliterate(word)) {
                forms.append(forms.length() == 0 ? "" : ",").append(quote(form));
            }
            body = "{\"responseData\":{\"transliterations\":[{\"sourceWord\":" + quote(word)
                    + ",\"transliteratedWords\":[" + forms + "]}]},\"responseDetails\":null,\"responseStatus\":200}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }
}
