// Stand-in for the mod's web services (the update server and the suggestion webhook, which cannot be had here):
// one small HTTP server on this machine. Any GET is answered with the update document it is given; any POST has
// its body printed and is answered 204.
package standin.web;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class WebStandIn {
    /** Arguments: the port (0 for any free one) and the update document's file. */
    public static void main(String[] args) throws IOException {
        byte[] update = Files.readAllBytes(Path.of(args[1]));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            String method = exchange.getRequestMethod();
            if (method.equals("POST")) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("[web] POST " + exchange.getRequestURI() + " " + body);
                exchange.sendResponseHeaders(204, -1);
            } else {
                System.out.println("[web] " + method + " " + exchange.getRequestURI());
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, update.length);
                exchange.getResponseBody().write(update);
            }
            exchange.close();
        });
        server.start();
        System.out.println("[web] listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
