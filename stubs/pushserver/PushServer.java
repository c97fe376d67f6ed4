/*
 * Stand-in for the push server that receives the push SDK's token reports: a small HTTP server on
 * loopback that prints each report it gets and answers {"code":0}. Start it with
 * java -cp target/classes pushserver.PushServer [port] (8765 by default, as the app's
 * push_server_url says).
 */
package pushserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PushServer {

    public static final int PORT = 8765;

    /** The bodies of the reports received, oldest first. */
    public static final BlockingQueue<String> reports = new LinkedBlockingQueue<>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String report = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            System.out.println("push server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + report);
            reports.add(report);
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(answer);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        start(port);
        System.out.println("push server listening on 127.0.0.1:" + port);
    }
}
