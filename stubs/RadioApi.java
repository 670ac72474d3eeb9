/*
 * Stand-in for the radio's REST API (FmAyerConfig.url, http://api.example/api/v1/), which can't be
 * reached from here. Run it with `java stubs/RadioApi.java <port>` (0 takes a free port) and point
 * the app at it with -Dhttp.proxyHost and -Dhttp.proxyPort; it prints the port it listens on.
 *
 *   GET /api/v1/radio-data/{radio}/  the radio's contact, stubs/radios/{radio}/contact.json
 *   GET /api/v1/programs/{radio}/    its programmes, stubs/radios/{radio}/programs.json
 *   GET /media/{file}                an image from stubs/media/
 *
 * Anything else, a radio it doesn't hold among them, answers 404.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RadioApi {
    private static final Path HOME = Paths.get("stubs");
    private static final Pattern API = Pattern.compile("/api/v1/(radio-data|programs)/([\\w-]+)/");
    private static final Pattern MEDIA = Pattern.compile("/media/([\\w-]+\\.png)");

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", RadioApi::answer);
        server.start();
        System.out.println(server.getAddress().getPort());
    }

    /** A request through a proxy names the whole URL; its path is all that counts here. */
    private static void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher api = API.matcher(path);
        Matcher media = MEDIA.matcher(path);
        Path file = null;
        String type = "application/json; charset=utf-8";
        if (api.matches()) {
            file = HOME.resolve("radios").resolve(api.group(2))
                    .resolve(api.group(1).equals("programs") ? "programs.json" : "contact.json");
        } else if (media.matches()) {
            file = HOME.resolve("media").resolve(media.group(1));
            type = "image/png";
        }
        int status = 200;
        byte[] body;
        if (exchange.getRequestMethod().equals("GET") && file != null && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        } else {
            status = 404;
            type = "text/plain";
            body = "Not found\n".getBytes(StandardCharsets.UTF_8);
        }
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + status);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
