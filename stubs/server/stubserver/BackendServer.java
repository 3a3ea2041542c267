package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, which can't be had (README): a plain HTTP server on 127.0.0.1
 * that answers "/?s=Service.method" (or "Service/method", any case) with the reply file
 * replies/Service.method.json, each "${name}" in it filled from the request's parameters (query
 * string and url-encoded form), so replies follow the input. A file posted as multipart is kept
 * and served back under /files/. What a "set" request saves is kept per user (its uid), and
 * "${name@who|default}" shows the value last saved under name by the user the request's "who"
 * parameter names, else the default. How often a user has sent each "name=value" to each service is
 * kept too, and "${Service.method:name=value@who?then|else}" shows then while that count is odd (a
 * task claimed, a follow that an unfollow undoes); a value "$param" stands for the request's param.
 * JDK only.
 */
public class BackendServer {
    private static final Pattern VAR = Pattern.compile("\\$\\{((?:[\\w.]+:\\w+=\\$?)?\\w+)(?:@(\\w+)(?:\\?([^|}]*))?\\|([^}]*))?\\}");
    private final HttpServer server;
    private final File replies;
    private final File uploads;
    private final Map<String, Map<String, String>> saved = new HashMap<>();

    public BackendServer(int port, File replies) throws IOException {
        this.replies = replies;
        uploads = Files.createTempDirectory("stub-uploads").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/files/")) {
            File f = new File(uploads, new File(path).getName());
            send(ex, f.isFile() ? 200 : 404, f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0]);
            return;
        }
        Map<String, String> params = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        }
        String service = params.getOrDefault("s", "").replace('/', '.');
        File reply = null;
        for (File f : replies.listFiles()) {
            // service names are case-insensitive, as the code sends both "Charge.x" and "charge.x"
            if (f.getName().equalsIgnoreCase(service + ".json")) {
                reply = f;
            }
        }
        if (service.isEmpty() || reply == null) {
            send(ex, 404, ("no reply file for " + service).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (params.containsKey("uid")) {
            synchronized (saved) {
                Map<String, String> user = saved.computeIfAbsent(params.get("uid"), k -> new HashMap<>());
                params.forEach((name, value) -> user.merge(service + ":" + name + "=" + value, "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1)));
                if (service.substring(service.indexOf('.') + 1).toLowerCase().startsWith("set")) {
                    user.putAll(params);
                }
            }
        }
        String text = new String(Files.readAllBytes(reply.toPath()), StandardCharsets.UTF_8);
        Matcher m = VAR.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            String name = m.group(1);
            String value = "host".equals(name) ? "http://127.0.0.1:" + server.getAddress().getPort() : params.getOrDefault(name, "");
            if (m.group(2) != null) {
                synchronized (saved) {
                    Map<String, String> user = saved.getOrDefault(params.getOrDefault(m.group(2), ""), new HashMap<>());
                    String sent = name.contains("=$") ? name.replaceFirst("=\\$(\\w+)", "=" + params.get(name.substring(name.indexOf('$') + 1))) : name;
                    value = m.group(3) == null ? user.getOrDefault(name, m.group(4))
                            : Integer.parseInt(user.getOrDefault(sent, "0")) % 2 == 1 ? m.group(3) : m.group(4);
                }
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value.replace("\\", "\\\\").replace("\"", "\\\"")));
        }
        m.appendTail(out);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        send(ex, 200, out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void parseMultipart(byte[] body, String boundary, Map<String, String> params) throws IOException {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            if (file.find()) {
                String stored = System.nanoTime() + "_" + new File(file.group(1)).getName();
                Files.write(new File(uploads, stored).toPath(), value.getBytes(StandardCharsets.ISO_8859_1));
                params.put(name.group(1), stored);
            } else {
                params.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] data) throws IOException {
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** Runs the stand-in on its own: java stubserver.BackendServer [port] [replies dir]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server/replies");
        new BackendServer(port, dir).start();
        System.out.println("backend stand-in on http://127.0.0.1:" + port);
    }
}
