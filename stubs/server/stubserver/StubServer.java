// Stub server standing in for the app's API server, the book source sites and the image server
// of CartoonFragment's covers. It listens on 127.0.0.1 only (port 80 by default, and HTTPS on 443
// for the image server's hosts). A request whose Host is a source site's host (see
// data/books.json and stubs/hosts) gets that site's pages, one on an image host gets an image
// computed from its address; any other request is an API call.
// Start in-process with StubServer.start(port), or from the command line:
//   java -cp <classes> stubserver.StubServer [port]
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

@SuppressWarnings("unchecked")
public class StubServer {

    /** A reply: status, content type and body. */
    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(Object o) {
            return new Reply(200, "application/json; charset=utf-8", Json.write(o).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Everything the server holds lives in this map of plain JDK objects, kept in the system
     * properties, so that copies of this class loaded by different class loaders in one JVM
     * (Robolectric makes one per sandbox) share one server, one log list and one shelf table.
     */
    private static final String KEY = "stubserver.state";

    /** Hosts of the image server that CartoonFragment's cover addresses name (see stubs/hosts). */
    static final List<String> IMAGE_HOSTS = java.util.Arrays.asList("ss0.bdstatic.com", "ss1.bdstatic.com");

    private static Map<String, Object> state() {
        return (Map<String, Object>) System.getProperties().get(KEY);
    }

    /** Starts the server on 127.0.0.1:port and returns the port; if it already runs, returns its port. */
    public static int start(int port) throws IOException {
        synchronized (System.getProperties()) {
            if (state() != null) return (Integer) state().get("port");
            String dir = "stubs/server/data";
            Map<String, Object> st = new LinkedHashMap<>();
            st.put("data", Json.parse(new String(Files.readAllBytes(Paths.get(dir, "books.json")), StandardCharsets.UTF_8)));
            st.put("api", Json.parse(new String(Files.readAllBytes(Paths.get(dir, "api.json")), StandardCharsets.UTF_8)));
            st.put("logs", Collections.synchronizedList(new ArrayList<Map<String, String>>()));
            st.put("shelves", Collections.synchronizedMap(new LinkedHashMap<String, List<String>>()));
            st.put("created", Collections.synchronizedMap(new LinkedHashMap<String, Long>()));
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            HttpsServer images = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
            images.setHttpsConfigurator(new HttpsConfigurator(tls()));
            images.createContext("/", StubServer::handle);
            images.setExecutor(server.getExecutor());
            images.start();
            st.put("port", server.getAddress().getPort());
            System.getProperties().put(KEY, st);
            return server.getAddress().getPort();
        }
    }

    /**
     * A TLS context whose certificate, made here by the JDK's keytool, names the image hosts. The
     * JVM's HTTPS connections are set to trust it, as a device would be told to.
     */
    private static SSLContext tls() throws IOException {
        try {
            File store = File.createTempFile("stubserver", ".p12");
            store.delete();
            store.deleteOnExit();
            char[] pass = "stubserver".toCharArray();
            Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-alias", "stub",
                    "-dname", "CN=" + IMAGE_HOSTS.get(0), "-ext", "SAN=dns:" + String.join(",dns:", IMAGE_HOSTS),
                    "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", new String(pass))
                    .redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            if (p.waitFor() != 0) throw new IOException("keytool: " + out);
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(store)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
            return tls;
        } catch (java.security.GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
        System.out.println("stub server on http://127.0.0.1:" + port);
    }

    /** Every GET_LOG request received, oldest first, as its parameters. */
    public static List<Map<String, String>> logs() {
        List<Map<String, String>> logs = (List<Map<String, String>>) state().get("logs");
        synchronized (logs) {
            return new ArrayList<>(logs);
        }
    }

    /** The aids on the server shelf of phoneCode, in the order they were added. */
    public static List<String> shelf(String phoneCode) {
        return new ArrayList<>(shelfOf(phoneCode));
    }

    static List<String> shelfOf(String phoneCode) {
        Map<String, List<String>> shelves = (Map<String, List<String>>) state().get("shelves");
        synchronized (shelves) {
            List<String> l = shelves.get(phoneCode);
            if (l == null) {
                shelves.put(phoneCode, l = Collections.synchronizedList(new ArrayList<String>()));
                ((Map<String, Long>) state().get("created")).put(phoneCode, java.time.Instant.now().getEpochSecond());
            }
            return l;
        }
    }

    /** Unix time in seconds when the shelf of phoneCode was first asked for. */
    static long shelfCreated(String phoneCode) {
        shelfOf(phoneCode);
        return ((Map<String, Long>) state().get("created")).get(phoneCode);
    }

    /** Sets the latest app version the update check offers (data/api.json's version.versionName). */
    public static void setLatestVersion(String versionName) {
        ((Map<String, Object>) api().get("version")).put("versionName", versionName);
    }

    static void log(Map<String, String> params) {
        ((List<Map<String, String>>) state().get("logs")).add(params);
    }

    static Map<String, Object> data() {
        return (Map<String, Object>) state().get("data");
    }

    static Map<String, Object> api() {
        return (Map<String, Object>) state().get("api");
    }

    static List<Map<String, Object>> books() {
        return (List<Map<String, Object>>) data().get("books");
    }

    static List<Map<String, Object>> sites() {
        return (List<Map<String, Object>>) data().get("sites");
    }

    static List<String> phrases() {
        return (List<String>) data().get("phrases");
    }

    /** "http://host" with the port appended when it is not 80. */
    static String base(String host) {
        int port = (Integer) state().get("port");
        return "http://" + host + (port == 80 ? "" : ":" + port);
    }

    /** Address of the API server as the app reaches it after StartActivity's lookup. */
    static String apiBase() {
        return base("127.0.0.1");
    }

    static Map<String, Object> site(String id) {
        for (Map<String, Object> s : sites()) {
            if (s.get("id").equals(id) || s.get("host").equals(id)) return s;
        }
        return null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Map<String, Object> site = site(host);
            if (site != null) {
                r = Sites.serve(site, path);
            } else if (IMAGE_HOSTS.contains(host)) {
                r = Sites.image(host + ex.getRequestURI());
            } else {
                r = Api.answer(path, query(ex.getRequestURI().getRawQuery()));
            }
            if (r == null) {
                r = new Reply(404, "text/html; charset=utf-8", "<html><body><h1>404 Not Found</h1></body></html>".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(r.code, head ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(r.body);
        }
    }

    private static Map<String, String> query(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        if (q == null || q.isEmpty()) return m;
        for (String kv : q.split("&")) {
            int i = kv.indexOf('=');
            try {
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }
}
