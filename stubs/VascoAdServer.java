/*
 * Stand-in for the VASCO ad server (an ad service, not rebuilt here): answers each ad request
 * with the JSON file that a folder holds for the request's spot id, or {} (no ad) when it holds
 * none, and prints each request with its User-Agent. It listens on the localhost port that
 * vascourl names in src/main/resources/vasco_settings.properties.
 *
 *   java stubs/VascoAdServer.java example
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;

public class VascoAdServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]));
        System.out.println("VASCO stand-in on port " + server.getAddress().getPort() + ", ads from " + args[0]);
    }

    /** Starts the server on vascourl's port, serving the ads in folder. */
    public static HttpServer start(Path folder) throws IOException {
        Properties settings = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get("src/main/resources/vasco_settings.properties"))) {
            settings.load(in);
        }
        int port = new URL(settings.getProperty("vascourl")).getPort();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String spotId = "";
            for (String pair : (query == null ? "" : query).split("&")) {
                if (pair.startsWith("spot_id=")) {
                    spotId = pair.substring("spot_id=".length());
                }
            }
            System.out.println("GET " + exchange.getRequestURI() + " User-Agent: "
                    + exchange.getRequestHeaders().getFirst("User-Agent"));
            Path ad = folder.resolve(spotId + ".json");
            byte[] body = !spotId.isEmpty() && Files.isRegularFile(ad)
                    ? Files.readAllBytes(ad) : "{}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
