// Stand-in for the asset-pack content server that
// com.zenlator.editor.AssetPacks.AssetsPackDownloadHelper downloads from when Play asset
// delivery can't serve a pack (setting easyurdu.server.content, default
// https://content.example/). It builds its answers from its own small data:
//   GET /EasyUrdu-background.zip?<any>  a zip of background-Update-2020/1024/<Category>_<n>/<image>.png
//                                       (solid-colour PNGs, one folder per category);
//   GET /EasyUrdu-richcontent.zip       a zip of EasyUrdu-richcontent/gifs/<folder>/<n>.gif;
//   GET /easyurdu/ayaText.json          a small JSON list of verses;
// anything else answers 404.
// Run alone: java -cp target/classes server.ContentServer (prints its address).
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class ContentServer extends StandInServer {

    /** Background categories: folder, then image name and colour (RGB) of each image. */
    private static final Object[][] BACKGROUNDS = {
            {"Nature_1", "nature_green.png", 0x2E7D32, "nature_sky.png", 0x4FC3F7},
            {"Love_2", "love_red.png", 0xC62828, "love_pink.png", 0xF48FB1},
            {"Islamic_3", "islamic_gold.png", 0xC9A227, "islamic_night.png", 0x1A237E},
    };

    /** GIF folders with their colours; the panel shows a folder for each tab. */
    private static final Object[][] GIFS = {
            {"recent", 0x757575},
            {"love", 0xE91E63},
            {"funny", 0xFFC107},
            {"greetings", 0x3F51B5},
    };

    private static final String AYAT = "[{\"id\":1,\"text\":\"بسم اللہ الرحمن الرحیم\"},"
            + "{\"id\":2,\"text\":\"الحمد للہ رب العالمین\"}]";

    private ContentServer() throws IOException {
        server.createContext("/", this::handle);
        server.start();
    }

    public static ContentServer start() throws IOException {
        return new ContentServer();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type;
        if (path.equals("/EasyUrdu-background.zip")) {
            body = backgrounds();
            type = "application/zip";
        } else if (path.equals("/EasyUrdu-richcontent.zip")) {
            body = gifs();
            type = "application/zip";
        } else if (path.equals("/easyurdu/ayaText.json")) {
            body = AYAT.getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        } else {
            body = "not found".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] backgrounds() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Object[] category : BACKGROUNDS) {
                for (int i = 1; i < category.length; i += 2) {
                    zip.putNextEntry(new ZipEntry("background-Update-2020/1024/" + category[0] + "/" + category[i]));
                    zip.write(image((Integer) category[i + 1], "png"));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] gifs() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Object[] folder : GIFS) {
                for (int n = 1; n <= 2; n++) {
                    zip.putNextEntry(new ZipEntry("EasyUrdu-richcontent/gifs/" + folder[0] + "/" + n + ".gif"));
                    zip.write(image(((Integer) folder[1]) + n * 0x101010, "gif"));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }

    /** A 64 x 64 image of one colour. */
    private static byte[] image(int rgb, String format) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb & 0xFFFFFF));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start().url());
    }
}
