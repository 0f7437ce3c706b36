// Replacement for the app's server, which can't be had here: answers the chapter reader's requests
// from stubs/books.txt (bid, zjid, zjclassid, title, text; a line with a bid alone is a book with no
// chapters) and keeps bookmarks in memory. Run alone from the project root: java stubs/StubServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

public class StubServer {
    private final List<String[]> chapters = new ArrayList<>();
    private final Set<String> books = new HashSet<>(), bookmarks = new HashSet<>();

    public static HttpServer start(int port) throws IOException {
        StubServer stub = new StubServer();
        for (String line : Files.readAllLines(Paths.get("stubs/books.txt"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t");
            stub.books.add(f[0]);
            if (f.length == 5) {
                stub.chapters.add(f);
            }
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", stub::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String path = exchange.getRequestURI().getPath(), body = null;
        if (path.equals("/ZhanJieMuLv")) {
            StringJoiner list = new StringJoiner(",");
            for (String[] c : chapters) {
                if (c[0].equals(q.get("bid"))) {
                    list.add("{\"zjid\":" + json(c[1]) + ",\"zjclassid\":" + json(c[2]) + ",\"zjtitle\":" + json(c[3]) + "}");
                }
            }
            body = books.contains(q.get("bid")) ? "{\"zt\":1,\"info\":{\"list\":[" + list + "]}}" : "{\"zt\":0}";
        } else if (path.equals("/chapter")) {
            for (String[] c : chapters) {
                if (c[1].equals(q.get("zjid")) && c[2].equals(q.get("zjclassid"))) {
                    body = c[4];
                }
            }
        } else if (path.equals("/addbookmarks")) {
            boolean added = bookmarks.add(q.get("username") + "\t" + q.get("bid") + "\t" + q.get("zjid"));
            body = "{\"text\":\"" + (added ? "添加书签成功" : "书签已存在") + "\"}";
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
