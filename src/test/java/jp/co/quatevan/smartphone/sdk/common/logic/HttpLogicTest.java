/*
 * Checks HttpLogic.doGet against a local JDK HttpServer that echoes the received User-Agent in its
 * body.
 */
package jp.co.quatevan.smartphone.sdk.common.logic;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import jp.co.quatevan.smartphone.sdk.common.utils.UserAgentUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpLogicTest {

    @Test
    public void returnsTheBodyOnlyFor200AndSendsTheSdkUserAgent() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the base URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("広告 " + exchange.getRequestHeaders().getFirst("User-Agent")).getBytes(StandardCharsets.UTF_8);
            // Only the path /ad answers 200. Any other path gets 404 with the same body, which
            // doGet must drop.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ad") ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        try {
            HttpLogic http = new HttpLogic();
            // trim() is needed because the SDK user agent can end in spaces, and the received
            // header value does not keep them.
            assertEquals("広告 " + UserAgentUtil.getUserAgent().trim(), http.doGet(base + "/ad", ""));
            assertEquals("広告 host-ua", http.doGet(base + "/ad", "host-ua"));
            assertEquals("", http.doGet(base + "/missing", ""));
        } finally {
            server.stop(0);
        }
        // The server is already stopped, so the connection fails, and doGet must still return ""
        // instead of throwing.
        assertEquals("", new HttpLogic().doGet(base + "/ad", ""));
    }
}
