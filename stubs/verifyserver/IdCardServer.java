// Stand-in for the real-name verification server (an outside server, not part of this build).
// GET /game/idcard?...&name=&idNum=&ai= answers {"data":{"body":"{\"errcode\":0}"}} when the name
// is not empty and idNum is an 18-character resident id whose last character is its ISO 7064
// MOD 11-2 check character; otherwise errcode 1 and a msg. Run: java -cp target/classes
// verifyserver.IdCardServer [port]
package verifyserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class IdCardServer {
    private static final String CHECK_CHARS = "10X98765432";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/game/idcard", exchange -> {
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = isValid(query.get("name"), query.get("idNum"))
                    ? "{\\\"errcode\\\":0}"
                    : "{\\\"errcode\\\":1,\\\"msg\\\":\\\"name or id number is invalid\\\"}";
            byte[] bytes = ("{\"data\":{\"body\":\"" + body + "\"}}").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
        return server;
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery == null) {
            return query;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    static boolean isValid(String name, String idNum) {
        if (name == null || name.trim().isEmpty() || idNum == null || idNum.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = idNum.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            sum += (c - '0') * ((1 << (17 - i)) % 11);
        }
        return Character.toUpperCase(idNum.charAt(17)) == CHECK_CHARS.charAt(sum % 11);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("verification server on http://127.0.0.1:" + server.getAddress().getPort());
    }
}
