// Stand-in for the URL shortener (a YOURLS API at the links host that sendekey calls): shortens links on loopback, keeps them and resolves them.
package shortener;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * {@code GET /yourls-api.php?action=shorturl&format=json&url=<link>} answers {@code {"statusCode":200,"shorturl":...}}
 * with a short link on this server; {@code GET /<keyword>} of a short link redirects (301) to the link it keeps.
 */
public class LinkServer {
    private final Map<String, String> links = new HashMap<>();
    private HttpServer server;
    private String base;

    /** Starts on the host and port of baseUrl (port 0: any free one); see url(). */
    public static LinkServer start(String baseUrl) throws IOException {
        LinkServer s = new LinkServer();
        URI uri = URI.create(baseUrl);
        s.server = HttpServer.create(new InetSocketAddress(uri.getHost(), Math.max(uri.getPort(), 0)), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        s.base = "http://" + uri.getHost() + ":" + s.server.getAddress().getPort();
        return s;
    }

    /** The address it serves, e.g. http://127.0.0.1:8766. */
    public String url() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/yourls-api.php")) {
                Map<String, String> q = new HashMap<>();
                String raw = ex.getRequestURI().getRawQuery();
                for (String pair : (raw == null ? "" : raw).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0)
                        q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
                String url = q.getOrDefault("url", "");
                if (!"shorturl".equals(q.get("action")) || url.isEmpty()) {
                    send(ex, 200, "{\"statusCode\":400,\"message\":\"missing or malformed URL\"}");
                    return;
                }
                String keyword = Integer.toString(links.size() + 1, 36);
                links.put(keyword, url);
                send(ex, 200, "{\"statusCode\":200,\"status\":\"success\",\"shorturl\":\"" + base + "/" + keyword + "\"}");
            } else if (links.containsKey(path.substring(1))) {
                ex.getResponseHeaders().set("Location", links.get(path.substring(1)));
                ex.sendResponseHeaders(301, -1);
            } else {
                send(ex, 404, "{\"statusCode\":404,\"message\":\"no such link\"}");
            }
        }
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Starts by hand from the project folder: java stubs/shortener/LinkServer.java (links.url of servers.properties). */
    public static void main(String[] args) throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/servers.properties")) {
            p.load(in);
        }
        System.out.println("URL shortener stand-in on " + start(p.getProperty("links.url")).url());
    }
}
