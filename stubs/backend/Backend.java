/*
 * Stand-in for the app's backend, https://backend.example, the server that hands out live rooms
 * (it can't be had here). It listens on 127.0.0.1:443 with the self-signed key for
 * backend.example that the build makes (mvn test-compile writes target/backend.p12), holds the
 * room ids that it was started with and answers GET /random/call1 with one of them at random,
 * as {"roomId": "..."}, or with {} when it holds none. Every other request gets 404.
 *
 *   java -Dbackend.key=target/backend.p12 stubs/backend/Backend.java ROOM...
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class Backend {

    public static void main(String[] args) throws Exception {
        char[] password = "backend".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("backend.key", "target/backend.p12"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        List<String> rooms = List.of(args);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            int status = 404;
            String body = "";
            if ("GET".equals(exchange.getRequestMethod()) && "/random/call1".equals(exchange.getRequestURI().getPath())) {
                status = 200;
                body = rooms.isEmpty() ? "{}"
                        : "{\"roomId\": \"" + rooms.get(ThreadLocalRandom.current().nextInt(rooms.size())) + "\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("backend listening on 127.0.0.1:443 with rooms " + rooms);
    }
}
