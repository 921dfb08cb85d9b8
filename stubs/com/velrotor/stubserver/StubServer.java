// Stand-in for the app's HTTP server (websitedomain + apilink, abraj/abrajday/horoscopeday.php): answers the POST form field cmd, whatever the host and path.
package com.velrotor.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static HttpServer server;

    private StubServer() {
    }

    /** Starts the server on 127.0.0.1 (port 0: a free one) once; returns its port. Requests come through the JVM's HTTP proxy settings. */
    public static synchronized int start(int port) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            server.createContext("/", StubServer::handle);
            server.start();
        }
        return server.getAddress().getPort();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        String cmd = params(exchange.getRequestHeaders().getFirst("Content-Type"), body).get("cmd");
        int status = 200;
        byte[] answer;
        if ("gethoroscopes".equals(cmd)) {
            answer = read(StubServer.class.getResourceAsStream("horoscopes.json"));
        } else if ("validateAndroidProduct".equals(cmd)) {
            // a billing check: the stand-in never validates a purchase
            answer = "{\"isValid\":\"0\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 400;
            answer = "{\"status\":\"error\",\"message\":\"unknown cmd\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The fields of an application/x-www-form-urlencoded or multipart/form-data body. */
    private static Map<String, String> params(String contentType, byte[] body) throws IOException {
        Map<String, String> params = new HashMap<>();
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (boundary.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            Pattern name = Pattern.compile("name=\"([^\"]*)\"");
            for (String part : text.split("--" + Pattern.quote(boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
                if (!m.find()) continue;
                String value = part.substring(split + 4).replaceFirst("\r\n$", "");
                params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
