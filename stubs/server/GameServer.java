/*
 * Stand-in for the game's server, run on this machine: java stubs/server/GameServer.java PORT DATA_DIR
 * It answers the app's form POSTs to /akses_ww.php on the loopback PORT (the app reaches it through
 * the JVM's http.proxyHost/http.proxyPort settings):
 *   lb  the records of DATA_DIR/scores.txt (profileId|name|score|country), highest score first,
 *       joined by "&";
 *   wn  the lines of DATA_DIR/winners.txt (profileId|name|score|prize|country records, then the
 *       title|month banner line), joined by "&".
 * Every other request (the session protocol: lg, sh, ng, cf, sc) belongs to the licence server,
 * which is not here: it is always answered "x".
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

public class GameServer {
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path data = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/akses_ww.php", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String key = URLDecoder.decode(form.split("=", 2)[0], StandardCharsets.UTF_8);
            String reply = "x";
            if (key.equals("lb")) {
                reply = records(data.resolve("scores.txt")).stream()
                        .sorted(Comparator.comparingInt((String r) -> Integer.parseInt(r.split("\\|")[2])).reversed())
                        .collect(Collectors.joining("&"));
            } else if (key.equals("wn")) {
                reply = String.join("&", records(data.resolve("winners.txt")));
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("GameServer ready on 127.0.0.1:" + port);
    }

    private static List<String> records(Path file) throws IOException {
        return Files.readAllLines(file, StandardCharsets.UTF_8).stream()
                .map(String::trim).filter(line -> !line.isEmpty()).collect(Collectors.toList());
    }
}
