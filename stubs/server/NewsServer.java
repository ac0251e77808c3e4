// Stand-in for the Urdu news source that com.example.urdunews.Data.NewsLoader reads
// (setting easyurdu.server.news): GET /news?category=NAME answers
// {"category": NAME, "news": [{"title", "content", "date"}, ...]} from its own few articles,
// newest first; "AllCategories" answers every article; an unknown category answers 404.
// Run alone: java -cp target/classes server.NewsServer (prints its address).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class NewsServer extends StandInServer {

    /** category, title, date, article body (HTML). */
    private static final String[][] ARTICLES = {
            {"world", "اقوام متحدہ کا اجلاس شروع", "2026-12-11 09:30:00", "<p>اقوام متحدہ کا سالانہ اجلاس آج شروع ہو گیا۔</p>"},
            {"world", "یورپ میں شدید سردی", "2026-12-10 18:05:00", "<p>یورپ کے کئی ملکوں میں برف باری جاری ہے۔</p>"},
            {"pakistan", "کراچی میں بارش", "2026-12-11 14:20:00", "<p>کراچی میں ہلکی بارش سے موسم خوشگوار ہو گیا۔</p>"},
            {"pakistan", "لاہور میں کتاب میلہ", "2026-12-09 11:00:00", "<p>لاہور میں پانچ روزہ کتاب میلہ شروع ہو گیا۔</p>"},
            {"india", "دہلی میں فضائی آلودگی", "2026-12-11 07:45:00", "<p>دہلی میں فضائی آلودگی کی سطح بلند رہی۔</p>"},
            {"india", "ممبئی میں نئی میٹرو لائن", "2026-12-08 16:10:00", "<p>ممبئی میں نئی میٹرو لائن کا افتتاح ہو گیا۔</p>"},
            {"sports", "کرکٹ سیریز کا پہلا میچ", "2026-12-11 20:00:00", "<p>سیریز کے پہلے میچ میں میزبان ٹیم جیت گئی۔</p>"},
            {"sports", "ہاکی ٹیم کا اعلان", "2026-12-10 12:30:00", "<p>قومی ہاکی ٹیم کے اٹھارہ کھلاڑیوں کا اعلان کر دیا گیا۔</p>"},
            {"science", "نیا سیارچہ دریافت", "2026-12-11 05:15:00", "<p>ماہرین فلکیات نے ایک نیا سیارچہ دریافت کیا ہے۔</p>"},
            {"science", "شمسی توانائی کا نیا پلانٹ", "2026-12-07 10:40:00", "<p>ملک کے سب سے بڑے شمسی پلانٹ نے کام شروع کر دیا۔</p>"},
    };

    private NewsServer() throws IOException {
        server.createContext("/news", this::handle);
        server.start();
    }

    public static NewsServer start() throws IOException {
        return new NewsServer();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String category = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith("category=")) {
                    category = URLDecoder.decode(pair.substring("category=".length()), "UTF-8");
                }
            }
        }
        List<String[]> found = new ArrayList<>();
        for (String[] article : ARTICLES) {
            if ("AllCategories".equals(category) || article[0].equals(category)) {
                found.add(article);
            }
        }
        if (found.isEmpty()) {
            send(exchange, 404, "{\"error\":\"unknown category\"}");
            return;
        }
        // Dates are "yyyy-MM-dd HH:mm:ss", so text order is time order.
        found.sort((a, b) -> b[2].compareTo(a[2]));
        StringBuilder json = new StringBuilder("{\"category\":\"").append(category).append("\",\"news\":[");
        for (int i = 0; i < found.size(); i++) {
            String[] article = found.get(i);
            json.append(i == 0 ? "" : ",")
                    .append("{\"title\":\"").append(article[1])
                    .append("\",\"date\":\"").append(article[2])
                    .append("\",\"content\":\"").append(article[3]).append("\"}");
        }
        send(exchange, 200, json.append("]}").toString());
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }
}
