// Stand-in for the Pastebin service, in memory. Arguments: port, the developer key it takes.
package pastebin;

import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.util.*;

public class PastebinServer {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
    }

    public static HttpServer start(int port, String developerKey) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        Map<String, String> pastes = new HashMap<>();
        server.createContext("/api/api_post.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            for (String field : new Scanner(exchange.getRequestBody()).useDelimiter("\\A").next().split("&"))
                form.put(field.split("=")[0], URLDecoder.decode(field.replaceFirst(".*?=", ""), "UTF-8"));
            String path = "/raw/" + (pastes.size() + 1);
            // Only the key is checked; unlike Pastebin, api_option and api_paste_name are ignored,
            // and so is any other field.
            boolean accepted = developerKey.equals(form.get("api_dev_key"));
            if (accepted)
                pastes.put(path, form.get("api_paste_code"));
            reply(exchange, accepted ? "http://localhost:" + server.getAddress().getPort() + path
                    : "Bad API request, invalid api_dev_key");
        });
        server.createContext("/raw/", exchange -> reply(exchange, pastes.getOrDefault(exchange.getRequestURI().getPath(), "")));
        server.start();
        return server;
    }

    private static void reply(HttpExchange exchange, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
