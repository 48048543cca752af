/*
 * Stand-in for the messenger server (not to be had): an HTTP server on 127.0.0.1 whose getFriends
 * takes the POST of both tokens, answering 200 when both are present and 400 when one is missing.
 */
package com.melsalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class MessengerServer {

    private final HttpServer server;

    public MessengerServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/getFriends", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> form = form(exchange.getRequestBody());
                boolean ok = "POST".equals(exchange.getRequestMethod())
                        && !form.getOrDefault("facebook_access_token", "").isEmpty()
                        && !form.getOrDefault("firebase_id_token", "").isEmpty();
                byte[] body = (ok ? "{\"status\":\"ok\"}" : "{\"error\":\"missing token\"}").getBytes("UTF-8");
                exchange.sendResponseHeaders(ok ? 200 : 400, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        Map<String, String> form = new HashMap<>();
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        return form;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
