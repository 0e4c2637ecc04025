/*
 * Stand-in for the textbook content server: serves a folder of page images over HTTPS
 * with a self-signed certificate made at start. GET /<folder>/ lists <root>/<folder>
 * as JSON; GET /api/pages/<folder>/<name> answers one file.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ContentServer {
    private static final String PAGES = "/api/pages/";
    private static final char[] PASSWORD = "contentserver".toCharArray();

    private final File root;
    private final File keystore;
    private final SSLSocketFactory trusting;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final HttpsServer server;

    public ContentServer(File root) throws Exception {
        this.root = root;
        keystore = File.createTempFile("contentserver", ".p12");
        keystore.delete(); // keytool wants to create the file itself
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0) throw new IOException("keytool failed: " + output);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASSWORD);
        SSLContext serverSsl = SSLContext.getInstance("TLS");
        serverSsl.init(kmf.getKeyManagers(), null, null);

        // Client side: trust exactly this server's certificate.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("server", keys.getCertificate("server"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext clientSsl = SSLContext.getInstance("TLS");
        clientSsl.init(null, tmf.getTrustManagers(), null);
        trusting = clientSsl.getSocketFactory();

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(serverSsl));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String getHost() {
        return "127.0.0.1:" + getPort();
    }

    public SSLSocketFactory trustingSocketFactory() {
        return trusting;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        keystore.delete();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath(); // already URL-decoded
            boolean page = path.startsWith(PAGES);
            List<String> parts = new ArrayList<>(List.of(path.substring(page ? PAGES.length() : 0).split("/")));
            parts.removeIf(String::isEmpty);
            String rel = String.join("/", parts);
            File file = new File(root, rel);
            boolean safe = !parts.contains("..") && !parts.contains(".");
            if (safe && page && file.isFile()) {
                send(exchange, 200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
            } else if (safe && !page && file.isDirectory()) {
                String host = exchange.getRequestHeaders().getFirst("Host");
                send(exchange, 200, "application/json", listing(host != null ? host : getHost(), rel, file));
            } else {
                send(exchange, 404, "text/plain", "not found\n".getBytes(UTF_8));
            }
        }
    }

    /** One JSON object per (non-hidden) file of the folder, in file-name order. */
    private static byte[] listing(String host, String rel, File folder) {
        String category = rel.isEmpty() ? "" : rel + "/";
        File[] files = folder.listFiles(f -> f.isFile() && !f.isHidden());
        Arrays.sort(files);
        StringJoiner json = new StringJoiner(",", "[", "]");
        for (File f : files) {
            String path = URLEncoder.encode(category + f.getName(), UTF_8).replace("+", "%20").replace("%2F", "/");
            String url = "https://" + host + PAGES + path;
            json.add("{\"category\":" + quote(category) + ",\"page_file_path\":" + quote(url)
                    + ",\"name\":" + quote(f.getName()) + "}");
        }
        return json.toString().getBytes(UTF_8);
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String contentType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return List.of("png", "gif", "webp").contains(ext) ? "image/" + ext : "image/jpeg";
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
    }

    /** Usage: java contentserver.ContentServer <root folder> */
    public static void main(String[] args) throws Exception {
        ContentServer server = new ContentServer(new File(args[0]));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println(server.getPort());
    }
}
