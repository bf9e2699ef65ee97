// Stand-in for the sticker API server (not served here). For each pack folder under its packs
// folder it answers /stickers/Api/sticker?id=<folder> with a JSON list of the pack's items, the
// tray .png first and then the .webp stickers, and serves those files under
// /stickers/packs/<folder>/<file>, with URLs built from the Host the client asked for. The app
// reaches it through the JVM's http.proxyHost/http.proxyPort settings.
package stickerapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class StickerApiServer {

    /** Starts the server on a free loopback port; the caller reads the port from the address. */
    public static HttpServer start(File packs) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/stickers/Api/sticker", exchange -> {
            File pack = new File(packs, exchange.getRequestURI().getRawQuery().substring("id=".length()));
            if (!pack.isDirectory()) {
                send(exchange, 404, new byte[0]);
                return;
            }
            Properties info = new Properties();
            try (FileInputStream in = new FileInputStream(new File(pack, "pack.properties"))) {
                info.load(in);
            }
            String[] stickers = pack.list((dir, name) -> name.endsWith(".webp"));
            Arrays.sort(stickers);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/stickers/packs/" + pack.getName() + "/";
            JSONArray items = new JSONArray();
            items.put(item(pack.getName(), info, base + "tray.png"));
            for (String sticker : stickers) {
                items.put(item(pack.getName(), info, base + sticker));
            }
            send(exchange, 200, items.toString().getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/stickers/packs/", exchange -> {
            File file = new File(packs, exchange.getRequestURI().getPath().substring("/stickers/packs/".length()));
            if (!file.isFile()) {
                send(exchange, 404, new byte[0]);
                return;
            }
            send(exchange, 200, Files.readAllBytes(file.toPath()));
        });
        server.start();
        return server;
    }

    private static JSONObject item(String id, Properties info, String url) {
        JSONObject item = new JSONObject();
        try {
            item.put("sticker_pack_id", id);
            item.put("sticker_packname", info.getProperty("name"));
            item.put("sticker_category", info.getProperty("category"));
            item.put("sticker_url", url);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return item;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
