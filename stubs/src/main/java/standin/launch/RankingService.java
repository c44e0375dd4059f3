// Stand-in for the ranking web service (GET BASE/NAME/rankings): serves on 127.0.0.1 the players stored in
// the data file stubs/src/main/resources/standin-rankings.json; 200 with the stored JSON for a known player
// (names match case-insensitively), 404 for an unknown one.
package standin.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class RankingService {
    private static final String PATH = "/api/profile/";

    private final HttpServer server;
    private final Map<String, JsonElement> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    private RankingService(HttpServer server) throws IOException {
        this.server = server;
        try (Reader reader = new InputStreamReader(
                RankingService.class.getClassLoader().getResourceAsStream("standin-rankings.json"), StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> players.put(e.getKey(), e.getValue()));
        }
        server.createContext(PATH, this::answer);
        server.start();
    }

    public static RankingService start() throws IOException {
        return new RankingService(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH.substring(0, PATH.length() - 1);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        JsonElement player = parts.length == 2 && parts[1].equals("rankings") && exchange.getRequestMethod().equals("GET")
                ? players.get(parts[0]) : null;
        byte[] body = (player != null ? player.toString() : "{\"error\":\"not found\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(player != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
