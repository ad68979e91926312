package com.lanleto.common;

import android.content.Context;

import com.lanleto.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A SOAP endpoint at the address w_ip names, for calls the office server stand-in does not answer:
 * each call's request XML (p1) is kept and handed to the answer, whose XML comes back as the result.
 */
final class SoapResponder {
    final List<String> requests = new CopyOnWriteArrayList<String>();
    private final HttpServer server;

    SoapResponder(Context context, Function<String, String> answer) throws IOException {
        int port = URI.create(context.getString(R.string.w_ip)).getPort();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                    .replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
            requests.add(request);
            byte[] body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap="
                    + "\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><callResponse><callResult>"
                    + answer.apply(request).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    + "</callResult></callResponse></soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    void stop() {
        server.stop(0);
    }

    /** The text of the first element of that name in a request. */
    static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }
}
