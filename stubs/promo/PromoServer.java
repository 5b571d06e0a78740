/*
 * One handler serves every path: POST bodies are read whole as UTF-8 into gmRequests under its own
 * lock, so readers should lock it too; any other method gets the JSON file, re-read per request,
 * with status 200.
 */
package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's promo server, on loopback only. GET answers with the app-list JSON
 * file (stubs/promo/apps.json by default); POST takes the one-time "gm" request and records its
 * body. Run alone: java stubs/promo/PromoServer.java [port] [json file].
 */
public class PromoServer {
    private final HttpServer server;
    public final List<String> gmRequests = new ArrayList<>();

    public PromoServer(int port, final File json) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] answer;
                if ("POST".equals(exchange.getRequestMethod())) {
                    synchronized (gmRequests) {
                        gmRequests.add(read(exchange.getRequestBody()));
                    }
                    answer = "{\"status\":true}".getBytes("UTF-8");
                } else {
                    answer = Files.readAllBytes(json.toPath());
                }
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, answer.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(answer);
                }
            }
        });
        server.start();
    }

    /**
     * The address the app's StringDecryptor stand-in hands out, through the "promo.url" property.
     */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File json = new File(args.length > 1 ? args[1] : "stubs/promo/apps.json");
        System.out.println("Promo stand-in serving " + json + " at " + new PromoServer(port, json).url());
    }
}
