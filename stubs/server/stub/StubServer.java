/*
 * Stand-in for the remote API servers https://portal.example, https://api.example,
 * https://events.example and https://app.example, which can't be had on this machine.
 * A small HTTPS server (JDK com.sun.net.httpserver, no other dependency) that answers the app's own
 * URLs from stubs/data.json and from the requests it has seen: login checks id and password and
 * hands out an Authorization-Token, approvals and event start/end change its state, statistics are
 * counted from it, multipart uploads are parsed and module icons are drawn. Replies carry
 * status_code, successMessage or errorMessage, data and meta; wrong input gets an error reply.
 * Start: bash stubs/setup.sh && java stubs/server/stub/StubServer.java   (tests: StubServerHelper)
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/** The stub API server: one handler routing by method and path, its state held in the data maps. */
public class StubServer implements HttpHandler {
    private static final String[] HOSTS = {"portal.example", "api.example", "events.example", "app.example"};
    /** Password of the key store and trust store that stubs/setup.sh makes. */
    private static final String STORE_PASSWORD = "stubpass";

    private final File dataFile;
    private Map<String, Object> data;
    /** Authorization-Token handed out at login -> EmployeeID. */
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private HttpsServer server;
    /** The loopback address the server listens on (port 443). */
    private String address;

    public StubServer(File dataFile) {
        this.dataFile = dataFile;
        reset();
    }

    /** Reloads the data file: every change, report and token is forgotten. */
    public synchronized void reset() {
        try {
            data = map(Json.parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + dataFile, e);
        }
        tokens.clear();
    }

    /**
     * Listens on 127.0.0.1:443, or on the next loopback address when another run holds that one,
     * and writes the hosts file that maps the four names to it.
     */
    public void start(File keyStore, File hostsFile) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, STORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        for (int i = 1; server == null; i++) {
            try {
                server = HttpsServer.create(new InetSocketAddress("127.0.0." + i, 443), 0);
                address = "127.0.0." + i;
            } catch (BindException e) {
                if (i >= 50) throw e;
            }
        }
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        Files.write(hostsFile.toPath(), (address + " " + String.join(" ", HOSTS) + "\n127.0.0.1 localhost\n").getBytes(StandardCharsets.UTF_8));
    }

    /** Usage: java stubs/server/stub/StubServer.java [dir holding stub-key.p12, default target/stub] */
    public static void main(String[] args) throws Exception {
        File dir = new File(args.length > 0 ? args[0] : "target/stub");
        StubServer stub = new StubServer(new File("stubs/data.json"));
        stub.start(new File(dir, "stub-key.p12"), new File(dir, "hosts"));
        System.out.println("Stub server on " + stub.address + ":443 for " + String.join(", ", HOSTS)
                + "; run the app with -Djdk.net.hosts.file=" + new File(dir, "hosts").getAbsolutePath()
                + " -Djavax.net.ssl.trustStore=" + new File(dir, "stub-trust.p12").getAbsolutePath()
                + " -Djavax.net.ssl.trustStorePassword=" + STORE_PASSWORD);
    }

    /** A reply in the making; thrown as-is for errors. */
    static final class Reply extends RuntimeException {
        final int code;
        final byte[] body;
        final String type;
        String token;

        Reply(int code, byte[] body, String type) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
            this.type = type;
        }
    }

    static Reply ok(String message, Object data, Map<String, Object> meta) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status_code", "200");
        m.put("successMessage", message);
        m.put("data", data);
        m.put("meta", meta == null ? new LinkedHashMap<>() : meta);
        return new Reply(200, Json.write(m).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    static Reply fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status_code", String.valueOf(code));
        m.put("errorMessage", message);
        return new Reply(code, Json.write(m).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), body,
                        ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestHeaders().getFirst("Authorization"));
            }
        } catch (Reply r) {
            reply = r;
        } catch (Exception e) {
            reply = fail(500, "Server error: " + e);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.token != null) ex.getResponseHeaders().set("Authorization-Token", reply.token);
        ex.sendResponseHeaders(reply.code, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    Reply route(String method, String path, byte[] body, String contentType, String auth) throws IOException {
        String[] p = path.split("/");
        if ("GET".equals(method)) {
            if (path.equals("/privacy-policy")) {
                return new Reply(200, str(data.get("privacyPolicy")).getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
            if (p.length == 3 && p[1].equals("icons") && p[2].endsWith(".png")) return icon(p[2].substring(0, p[2].length() - 4));
            if (path.matches("/api/login/employee/[^/]+")) return lookup(p[4]);
            if (path.matches("/api/modules/[^/]+")) return modules(p[3]);
            if (path.matches("/api/broadcast/posts/[^/]+/[^/]+")) return posts(p[4], p[5]);
            if (path.matches("/api/broadcast/post/[^/]+")) return post(p[4]);
            if (path.matches("/api/iperform-statistics/summary/[^/]+")) {
                employeeOr404(p[4]);
                Object summary = map(data.get("summary")).get(p[4]);
                if (summary == null) throw fail(404, "No iPerform summary for " + p[4]);
                return ok("", summary, null);
            }
            if (path.matches("/api/iperform-statistics/[^/]+")) {
                employeeOr404(p[3]);
                Object rows = map(data.get("iperform")).get(p[3]);
                return ok("", rows == null ? new ArrayList<>() : rows, null);
            }
        } else if ("POST".equals(method)) {
            if (path.equals("/api/login/existing")) return login(map(json(body)));
            boolean known = Arrays.asList("/api/statistics/bulk/fetch", "/api/statistics/bulk", "/api/logout",
                    "/api/tailoreventapproved/trainingapprovebyapproval", "/api/customevents/start-event",
                    "/api/customevents/updateEventDetails", "/api/event/start", "/api/event/end").contains(path);
            if (known) {
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
                String employeeId = tokens.get(token);
                if (employeeId == null) throw fail(401, "Invalid or expired Authorization token");
                switch (path) {
                    case "/api/statistics/bulk/fetch": return statistics(map(json(body)));
                    case "/api/statistics/bulk": return reports(json(body));
                    case "/api/logout":
                        tokens.remove(token);
                        return ok("Logged out successfully", new LinkedHashMap<>(), null);
                    case "/api/tailoreventapproved/trainingapprovebyapproval": return approve(map(json(body)));
                    case "/api/customevents/start-event": return startCustomEvent(map(json(body)));
                    case "/api/customevents/updateEventDetails": return endCustomEvent(multipart(contentType, body));
                    case "/api/event/start": return startEvent(map(json(body)), employeeId);
                    default: return endEvent(multipart(contentType, body), employeeId);
                }
            }
        }
        throw fail(404, "No such endpoint: " + method + " " + path);
    }

    Reply login(Map<String, Object> req) {
        String id = str(req.get("LoginID")), password = str(req.get("Password"));
        if (id.isEmpty() || password.isEmpty()) throw fail(400, "Login id and password are required");
        for (Map<String, Object> e : maps(data.get("employees"))) {
            if (id.equalsIgnoreCase(str(e.get("EmployeeID"))) && password.equals(e.get("Password"))) {
                Map<String, Object> employee = new LinkedHashMap<>(e);
                employee.remove("Password");
                Reply reply = ok("Welcome " + e.get("EmployeeName"), new ArrayList<>(List.of(employee)), null);
                reply.token = UUID.randomUUID().toString();
                tokens.put(reply.token, str(e.get("EmployeeID")));
                return reply;
            }
        }
        throw fail(401, "Invalid login id or password");
    }

    Reply lookup(String mobile) {
        for (Map<String, Object> e : maps(data.get("employees"))) {
            if (mobile.equals(e.get("EmployeeMobileNumber"))) {
                Map<String, Object> d = new LinkedHashMap<>();
                for (String k : new String[]{"EmployeeType", "EmployeeName", "EmployeeMobileNumber"}) d.put(k, e.get(k));
                return ok("", d, null);
            }
        }
        throw fail(404, "No employee is registered with mobile number " + mobile);
    }

    /** The user's modules with their icon URLs; meta holds their groups and the decided approvals. */
    Reply modules(String userId) {
        employeeOr404(userId);
        List<Object> out = new ArrayList<>();
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> m : maps(data.get("modules"))) {
            if (!list(m.get("Users")).contains(userId)) continue;
            Map<String, Object> module = new LinkedHashMap<>(m);
            module.remove("Users");
            module.put("IconID", iconId("module-" + m.get("ModuleID")));
            module.put("TotalUnread", String.valueOf(visiblePosts(m, userId).size()));
            out.add(module);
            for (Map<String, Object> g : maps(data.get("groupings"))) {
                if (g.get("GroupID").equals(m.get("GroupID")) && !groups.contains(g)) groups.add(g);
            }
        }
        List<Object> groupings = new ArrayList<>();
        for (Object g : groups) {
            Map<String, Object> group = new LinkedHashMap<>(map(g));
            group.put("IconID", iconId("group-" + group.get("GroupID")));
            groupings.add(group);
        }
        List<Object> decided = new ArrayList<>();
        for (Map<String, Object> m : maps(data.get("modules"))) {
            for (Map<String, Object> post : posts(m)) if (post.containsKey("Status")) decided.add(post.get("BroadcastID"));
        }
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("Groupings", groupings);
        meta.put("DeletedBroadcasts", decided);
        return ok("", out, meta);
    }

    static Map<String, Object> iconId(String name) {
        Map<String, Object> icon = new LinkedHashMap<>();
        icon.put("IconName", name + ".png");
        icon.put("IconRemoteURL", "https://portal.example/icons/" + name + ".png");
        return icon;
    }

    /** A solid square PNG in the module's or group's colour; a post image ("<BroadcastID>-<n>") is grey-blue. */
    Reply icon(String name) throws IOException {
        String color = null;
        for (Map<String, Object> m : maps(data.get("modules"))) if (name.equals("module-" + m.get("ModuleID"))) color = str(m.get("ModuleColor"));
        for (Map<String, Object> g : maps(data.get("groupings"))) if (name.equals("group-" + g.get("GroupID"))) color = str(g.get("Color"));
        if (color == null && name.contains("-") && findPost(name.substring(0, name.indexOf('-'))) != null) color = "#607D8B";
        if (color == null) throw fail(404, "No icon " + name);
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        int rgb = Integer.parseInt(color.substring(1), 16);
        for (int x = 0; x < 96; x++) for (int y = 0; y < 96; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Reply(200, out.toByteArray(), "image/png");
    }

    Reply posts(String moduleId, String userId) {
        Map<String, Object> module = null;
        for (Map<String, Object> m : maps(data.get("modules"))) if (moduleId.equals(m.get("ModuleID"))) module = m;
        if (module == null) throw fail(404, "Unknown module " + moduleId);
        employeeOr404(userId);
        if (!list(module.get("Users")).contains(userId)) throw fail(403, "Module " + moduleId + " is not assigned to " + userId);
        return ok("", visiblePosts(module, userId), null);
    }

    /**
     * The posts a user sees in a module: approvals still pending; tailor events with their stored
     * start/end flags; event attendance items with this user's flags and the attendance total.
     */
    List<Object> visiblePosts(Map<String, Object> module, String userId) {
        List<Object> out = new ArrayList<>();
        String kind = str(module.get("ModuleName"));
        for (Map<String, Object> post : posts(module)) {
            if (post.containsKey("Status")) continue;
            Map<String, Object> p = new LinkedHashMap<>(post);
            p.put("ModuleID", module.get("ModuleID"));
            if (kind.equals("EventAttendance")) {
                boolean started = list(p.remove("StartedBy")).contains(userId), ended = list(p.remove("EndedBy")).contains(userId);
                p.put("ShowStartButton", String.valueOf(!started));
                p.put("ShowEndButton", String.valueOf(started && !ended));
                p.put("Total", String.valueOf(count(str(p.get("BroadcastID")), "eventAttendance")));
            }
            out.add(p);
        }
        return out;
    }

    Reply post(String broadcastId) {
        Object[] found = findPost(broadcastId);
        if (found == null) throw fail(404, "No event with id " + broadcastId);
        Map<String, Object> p = new LinkedHashMap<>(map(found[1]));
        p.put("ModuleID", map(found[0]).get("ModuleID"));
        return ok("", p, null);
    }

    /** Per broadcast id, the count of the requested action: {BroadcastID, Actions: [{Type, Total}]}. */
    Reply statistics(Map<String, Object> req) {
        String type = str(req.get("Type"));
        if (type.isEmpty() || !(req.get("BroadcastIDs") instanceof List)) throw fail(400, "Type and a BroadcastIDs array are required");
        List<Object> out = new ArrayList<>();
        for (Object id : list(req.get("BroadcastIDs"))) {
            if (findPost(str(id)) == null) continue;
            Map<String, Object> action = new LinkedHashMap<>();
            action.put("Type", type);
            action.put("Total", String.valueOf(count(str(id), type)));
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("BroadcastID", str(id));
            row.put("Actions", new ArrayList<>(List.of(action)));
            out.add(row);
        }
        return ok("", out, null);
    }

    /** Report upload: each report adds one to its broadcast's action count; one without an ActionID (a share) is recorded too. */
    Reply reports(Object body) {
        if (!(body instanceof List)) throw fail(400, "Expected an array of reports");
        List<Map<String, Object>> reports = list(body);
        for (int i = 0; i < reports.size(); i++) {
            if (str(reports.get(i).get("BroadcastID")).isEmpty()) {
                throw fail(400, "Report " + i + " lacks BroadcastID");
            }
        }
        for (Map<String, Object> r : reports) add(str(r.get("BroadcastID")), str(r.get("ActionID")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("Saved", String.valueOf(reports.size()));
        return ok(reports.size() + " reports saved", d, null);
    }

    Reply approve(Map<String, Object> req) {
        Map<String, Object> post = postOf(req, "CustomTailorApproval");
        String action = str(req.get("ActionType"));
        if (!action.equals("1") && !action.equals("0")) throw fail(400, "ActionType must be 1 (approve) or 0 (reject)");
        if (action.equals("0") && str(req.get("Remark")).trim().isEmpty()) throw fail(400, "A remark is required to reject");
        if (post.containsKey("Status")) throw fail(409, "This event has already been " + post.get("Status"));
        post.put("Status", action.equals("1") ? "approved" : "rejected");
        post.put("Remark", str(req.get("Remark")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("BroadcastID", post.get("BroadcastID"));
        d.put("Status", post.get("Status"));
        return ok("Event " + post.get("Status") + " successfully", d, null);
    }

    Reply startCustomEvent(Map<String, Object> req) {
        Map<String, Object> post = postOf(req, "CustomTrainingEvent");
        if (!"true".equals(post.get("ShowStartButton"))) throw fail(409, "This event has already been started");
        post.put("ShowStartButton", "false");
        post.put("ShowEndButton", "true");
        post.put("ActualStartTime", str(req.get("ActualStartTime")));
        post.put("Remark", str(req.get("Remark")));
        return ok("Event started successfully", new LinkedHashMap<>(), null);
    }

    /** End of a tailor event: the employee form, the attendees and the photos (Files[n]). */
    Reply endCustomEvent(Map<String, Object> parts) {
        Map<String, Object> post = postOf(parts, "CustomTrainingEvent");
        if (!"true".equals(post.get("ShowEndButton"))) throw fail(409, "This event has not been started or has already ended");
        int files = 0;
        for (Map.Entry<String, Object> e : parts.entrySet()) if (e.getKey().startsWith("Files[") && e.getValue() instanceof byte[]) files++;
        if (files == 0) throw fail(400, "Photos are required to end the event");
        try {
            post.put("Attendees", list(Json.parse(str(parts.get("Attendee")))));
        } catch (RuntimeException e) {
            throw fail(400, "Attendee must be a JSON array");
        }
        post.put("ShowEndButton", "false");
        post.put("IsRaymondEmployeePresent", str(parts.get("IsRaymondEmployeePresent")));
        post.put("RaymondEmployeeName", str(parts.get("RaymondEmployeeName")));
        post.put("RaymondEmployeeID", str(parts.get("RaymondEmployeeEmployeeID")));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("BroadcastID", post.get("BroadcastID"));
        d.put("FilesReceived", String.valueOf(files));
        return ok("Event ended successfully, " + files + " photos received", d, null);
    }

    Reply startEvent(Map<String, Object> req, String employeeId) {
        Map<String, Object> post = postOf(req, "EventAttendance");
        if (str(req.get("latitude")).isEmpty() || str(req.get("longitude")).isEmpty()) throw fail(400, "A location is required");
        List<Object> started = listIn(post, "StartedBy");
        if (started.contains(employeeId)) throw withMessage(fail(409, "You have already started " + post.get("Title")));
        started.add(employeeId);
        add(str(post.get("BroadcastID")), "eventAttendance");
        return withMessage(ok("Attendance started for " + post.get("Title") + " at " + req.get("latitude") + ", " + req.get("longitude"),
                new LinkedHashMap<>(), null));
    }

    Reply endEvent(Map<String, Object> parts, String employeeId) {
        Map<String, Object> post = postOf(parts, "EventAttendance");
        if (!(parts.get("TrainingPhoto") instanceof byte[])) throw withMessage(fail(400, "A photo is required to end the event"));
        List<Object> ended = listIn(post, "EndedBy");
        if (!listIn(post, "StartedBy").contains(employeeId) || ended.contains(employeeId)) {
            throw withMessage(fail(409, "You have not started " + post.get("Title") + " or have already ended it"));
        }
        ended.add(employeeId);
        int size = ((byte[]) parts.get("TrainingPhoto")).length;
        return withMessage(ok("Attendance ended for " + post.get("Title") + ", photo received (" + size + " bytes)",
                new LinkedHashMap<>(), null));
    }

    /** The event endpoints' callers read "message": it repeats successMessage or errorMessage. */
    static Reply withMessage(Reply r) {
        Map<String, Object> m = map(Json.parse(new String(r.body, StandardCharsets.UTF_8)));
        m.put("message", m.containsKey("successMessage") ? m.get("successMessage") : m.get("errorMessage"));
        return new Reply(r.code, Json.write(m).getBytes(StandardCharsets.UTF_8), r.type);
    }

    /** The post named by the request's BroadcastID, in a module of the given kind. */
    Map<String, Object> postOf(Map<String, Object> req, String kind) {
        String id = str(req.get("BroadcastID"));
        if (id.isEmpty()) throw fail(400, "BroadcastID is required");
        Object[] found = findPost(id);
        if (found == null || !kind.equals(map(found[0]).get("ModuleName"))) throw fail(404, "No " + kind + " event with id " + id);
        return map(found[1]);
    }

    Object[] findPost(String id) {
        for (Map<String, Object> m : maps(data.get("modules"))) {
            for (Map<String, Object> post : posts(m)) if (id.equals(post.get("BroadcastID"))) return new Object[]{m, post};
        }
        return null;
    }

    List<Map<String, Object>> posts(Map<String, Object> module) {
        Object posts = map(data.get("posts")).get(str(module.get("ModuleID")));
        return posts == null ? new ArrayList<>() : list(posts);
    }

    void employeeOr404(String id) {
        for (Map<String, Object> e : maps(data.get("employees"))) if (id.equals(e.get("EmployeeID"))) return;
        throw fail(404, "Unknown user " + id);
    }

    long count(String broadcastId, String action) {
        Object n = map(map(data.get("statistics")).getOrDefault(broadcastId, new LinkedHashMap<>())).get(action);
        return n == null ? 0 : ((Number) n).longValue();
    }

    void add(String broadcastId, String action) {
        Map<String, Object> stats = map(data.get("statistics"));
        Map<String, Object> row = map(stats.computeIfAbsent(broadcastId, k -> new LinkedHashMap<>()));
        row.put(action, count(broadcastId, action) + 1);
    }

    static List<Object> listIn(Map<String, Object> m, String key) {
        return list(m.computeIfAbsent(key, k -> new ArrayList<>()));
    }

    static Object json(byte[] body) {
        try {
            return Json.parse(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            throw fail(400, "Request body is not valid JSON");
        }
    }

    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");

    /** multipart/form-data: text parts as strings, file parts (with a filename) as bytes, by field name. */
    static Map<String, Object> multipart(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0 || !contentType.startsWith("multipart/form-data")) throw fail(400, "Expected a multipart/form-data request");
        String boundary = contentType.substring(b + 9).split(";")[0].replace("\"", "");
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        Map<String, Object> parts = new LinkedHashMap<>();
        int pos = indexOf(text, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < text.length && text[start] == '-' && text[start + 1] == '-') return parts;
            int headerEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = headerEnd < 0 ? -1 : indexOf(text, delimiter, headerEnd + 4);
            if (next < 0) break;
            String headers = new String(text, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            Matcher name = NAME.matcher(headers);
            if (!name.find()) break;
            byte[] content = Arrays.copyOfRange(text, headerEnd + 4, next);
            parts.put(name.group(1), headers.contains("filename=") ? content : new String(content, StandardCharsets.UTF_8));
            pos = next;
        }
        throw fail(400, "Malformed multipart body");
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String str(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object v) {
        if (!(v instanceof Map)) throw fail(400, "Expected a JSON object");
        return (Map<String, Object>) v;
    }

    static List<Map<String, Object>> maps(Object v) {
        return list(v);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Object v) {
        return v instanceof List ? (List<T>) v : new ArrayList<>();
    }

    /** A minimal JSON reader and writer: objects are LinkedHashMaps, arrays ArrayLists, numbers Longs or Doubles. */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String s) {
            Json j = new Json(s);
            Object v = j.value();
            j.ws();
            if (j.i != s.length()) throw new IllegalArgumentException("Trailing text at " + j.i);
            return v;
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private boolean take(char c) {
            ws();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        private void expect(char c) {
            if (!take(c)) throw new IllegalArgumentException("Expected " + c + " at " + i);
        }

        private Object value() {
            ws();
            if (i >= s.length()) throw new IllegalArgumentException("Unexpected end");
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                if (take('}')) return m;
                do {
                    ws();
                    String key = string();
                    expect(':');
                    m.put(key, value());
                } while (take(','));
                expect('}');
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                if (take(']')) return l;
                do l.add(value()); while (take(','));
                expect(']');
                return l;
            }
            if (c == '"') return string();
            for (String w : new String[]{"true", "false", "null"}) {
                if (s.startsWith(w, i)) {
                    i += w.length();
                    return w.equals("null") ? null : Boolean.valueOf(w);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.isEmpty()) throw new IllegalArgumentException("Unexpected " + c + " at " + start);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder sb = new StringBuilder();
            while (true) {
                char c = s.charAt(i++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                char e = s.charAt(i++);
                if (e == 'u') {
                    sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16));
                    i += 4;
                } else {
                    int k = "nrtbf".indexOf(e);
                    sb.append(k >= 0 ? "\n\r\t\b\f".charAt(k) : e);
                }
            }
        }

        static String write(Object v) {
            StringBuilder sb = new StringBuilder();
            write(sb, v);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v) {
            if (v instanceof Map) {
                sb.append('{');
                String sep = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    sb.append(sep);
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                    sep = ",";
                }
                sb.append('}');
            } else if (v instanceof List) {
                sb.append('[');
                String sep = "";
                for (Object o : (List<?>) v) {
                    sb.append(sep);
                    write(sb, o);
                    sep = ",";
                }
                sb.append(']');
            } else if (v instanceof String) {
                quote(sb, (String) v);
            } else {
                sb.append(v);
            }
        }

        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (char c : s.toCharArray()) {
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }
}
