/*
 * Stand-in for the company's REST server (the host the app's Retrofit PayloadApi talks to).
 * The real server can't be had, so this small program answers every path the app calls under
 * /api/ on 127.0.0.1, with state kept in memory and seeded from stubs/stubserver/seed.json.
 * Start: java -cp <jackson jars>:<classes> stubserver.StubServer <port> [seed.json]
 * In a test: StubServer s = StubServer.start(0); s.url() ... s.stop();
 * The app reaches it only through its "current_server" preference (set it to url()).
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;

public class StubServer {
    static final ObjectMapper M = new ObjectMapper();
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    /** Kept in the store, never sent to the app. */
    static final Set<String> HIDDEN = new HashSet<>(Arrays.asList("password", "username", "resetPasswordToken",
            "connectedCompanyIds", "fileKey", "fieldTicketTrailers", "recipients", "orderId_", "token"));

    final Map<String, Map<Long, ObjectNode>> db = new HashMap<>();
    public final Map<String, Long> tokens = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Map<Long, Map<String, JsonNode>> coordinates = new HashMap<>();
    final String secret = UUID.randomUUID().toString();
    long nextId = 1000;
    HttpServer http;
    java.net.ServerSocket front;

    // ---- start / stop ----
    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Paths.get(args[1]) : null);
        System.out.println("Stub server on " + s.url());
    }

    public static StubServer start(int port) throws IOException { return start(port, null); }

    public static StubServer start(int port, Path seed) throws IOException {
        StubServer s = new StubServer();
        s.load(seed);
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", s::handle);
        java.util.concurrent.ExecutorService pool = java.util.concurrent.Executors.newCachedThreadPool();
        s.http.setExecutor(pool);
        s.http.start();
        s.front = new java.net.ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
        pool.execute(() -> {
            while (!s.front.isClosed()) {
                try {
                    java.net.Socket c = s.front.accept();
                    pool.execute(() -> s.relay(c, pool));
                } catch (IOException e) {
                    return;
                }
            }
        });
        return s;
    }

    /**
     * The JDK server refuses a request line holding '|', which the app sends unescaped in fixed
     * queries (filter[eventType]=issue|start|...). The front port takes one request per connection,
     * escapes its request line, asks for the connection to close after the answer, and passes all
     * other bytes through unchanged.
     */
    void relay(java.net.Socket c, java.util.concurrent.ExecutorService pool) {
        try (java.net.Socket client = c; java.net.Socket back = new java.net.Socket("127.0.0.1", http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int n = 0, ch; n < 4 && (ch = in.read()) >= 0; n = ch == '\r' || ch == '\n' ? n + 1 : 0) head.write(ch);
            String h = head.toString("ISO-8859-1");
            int eol = h.indexOf("\r\n");
            if (eol < 0) return;
            String rest = h.substring(eol).replaceAll("(?i)\r\nConnection:[^\r]*", "");
            back.getOutputStream().write((h.substring(0, eol).replace("|", "%7C") + rest.substring(0, rest.length() - 2)
                    + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(back.getOutputStream());
                } catch (IOException ignored) {
                }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    public int port() { return front.getLocalPort(); }
    public String url() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
    }

    void load(Path seed) throws IOException {
        InputStream in = seed != null ? Files.newInputStream(seed) : StubServer.class.getResourceAsStream("seed.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs/stubserver/seed.json"));
        JsonNode root = M.readTree(in);
        for (Iterator<Map.Entry<String, JsonNode>> it = root.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            if (e.getKey().startsWith("_")) continue;
            if (e.getKey().equals("files")) {
                for (JsonNode f : e.getValue()) {
                    files.put(f.get("key").asText(), f.get("text").asText().getBytes(StandardCharsets.UTF_8));
                    fileTypes.put(f.get("key").asText(), f.get("contentType").asText());
                }
                continue;
            }
            for (JsonNode n : e.getValue()) {
                ObjectNode o = (ObjectNode) n;
                if (!o.has("createdAt")) o.put("createdAt", now());
                if (!o.has("updatedAt")) o.put("updatedAt", o.get("createdAt").asText());
                table(e.getKey()).put(o.get("id").asLong(), o);
            }
        }
    }

    // ---- plumbing ----
    static class Req {
        String method, path, base, token; Matcher m; Map<String, String> q = new HashMap<>();
        byte[] raw; JsonNode body; ObjectNode user; HttpExchange ex;
        long id(int g) { return Long.parseLong(m.group(g)); }
        String header(String h) { return ex.getRequestHeaders().getFirst(h); }
    }
    static class Res {
        int status; Object body; String type = "application/json";
        Res(int status, Object body) { this.status = status; this.body = body; }
    }
    static class Fail extends RuntimeException {
        final Res res;
        Fail(int status, String message, String field, String fieldMessage) {
            super(message);
            ObjectNode o = M.createObjectNode().put("errorMessage", message);
            ObjectNode errs = o.putObject("errors");
            if (field != null) errs.putArray(field).add(fieldMessage);
            res = new Res(status, o);
        }
    }
    interface Handler { Object handle(Req r) throws Exception; }
    static class Route {
        final String method; final Pattern p; final boolean open; final Handler h;
        Route(String method, String p, boolean open, Handler h) { this.method = method; this.p = Pattern.compile(p); this.open = open; this.h = h; }
    }

    final List<Route> routes = Arrays.asList(
            new Route("POST", "/api/v1/session", true, this::session),
            new Route("DELETE", "/api/v1/session", false, this::logout),
            new Route("POST", "/api/v1/password", true, this::requestReset),
            new Route("PATCH", "/api/v1/password", true, this::patchPassword),
            new Route("PATCH", "/api/v1/users/(\\d+)", false, this::patchUser),
            new Route("GET", "/api/v1/companies", false, this::companies),
            new Route("GET", "/api/v1/companies/(\\d+)/accessorial_rates", false, r -> wrap("rates",
                    list("rates", n -> is(n, "type", "AccessorialRate") && n.path("clientCompanyId").asLong() == r.id(1)))),
            new Route("GET", "/api/v1/cached/companies/(\\d+)/locations", false, r -> wrap("locations",
                    list("locations", n -> n.path("companyId").asLong() == r.id(1) || n.path("associatedCompanyId").asLong() == r.id(1)))),
            new Route("GET", "/api/v1/locations", false, this::locations),
            new Route("GET", "/api/v1/orders", false, this::orders),
            new Route("GET", "/api/v1/orders/(\\d+)/available_rates", false, this::availableRates),
            new Route("GET", "/api/v1/orders/(\\d+)/alerts", false, this::alerts),
            new Route("GET", "/api/v1/orders/(\\d+)/field_tickets", false, this::fieldTickets),
            new Route("POST", "/api/v1/orders/(\\d+)/field_tickets", false, this::createFieldTicket),
            new Route("GET", "/api/v1/orders/(\\d+)/events", false, this::events),
            new Route("GET", "/api/v1/field_tickets", false, this::fieldTickets),
            new Route("PATCH", "/api/v1/field_tickets/(\\d+)", false, this::patchFieldTicket),
            new Route("DELETE", "/api/v1/field_tickets/(\\d+)", false, this::deleteFieldTicket),
            new Route("POST", "/api/v1/field_tickets/(\\d+)/distribute", false, this::distribute),
            new Route("PATCH", "/api/v1/field_tickets/(\\d+)/coordinates", false, this::uploadCoordinates),
            new Route("GET", "/api/v1/field_tickets/(\\d+)/coordinates", false, r -> wrap("coordinates",
                    M.valueToTree(coordinates.getOrDefault(ticket(r, r.id(1)).get("id").asLong(), new LinkedHashMap<>()).values()))),
            new Route("GET", "/api/v1/field_tickets/(\\d+)/events", false, this::events),
            new Route("POST", "/api/v1/field_tickets/(\\d+)/events", false, this::createEvent),
            new Route("GET", "/api/v1/events", false, this::events),
            new Route("PATCH", "/api/v1/events/(\\d+)", false, this::patchEvent),
            new Route("GET", "/api/v1/work_assignments", false, r -> wrap("workAssignments", sorted(r,
                    list("workAssignments", n -> n.path("assigneeId").asLong() == r.user.get("id").asLong())))),
            new Route("PATCH", "/api/v1/work_assignments/(\\d+)", false, this::patchWorkAssignment),
            new Route("GET", "/api/v1/custom_templates", false, r -> wrap("customTemplates", list("customTemplates",
                    n -> matches(r.q.get("filter[customTemplateType]"), n.path("customTemplateType").asText())))),
            new Route("GET", "/api/v1/vehicles", false, r -> wrap("vehicles", sorted(r, list("vehicles",
                    n -> n.path("companyId").asLong() == r.user.get("companyId").asLong())))),
            new Route("GET", "/api/v1/waste_codes", false, r -> wrap("wasteCodes", list("wasteCodes", n -> true))),
            new Route("POST", "/api/v1/uploads", false, this::signUpload),
            new Route("POST", "/api/v1/documents", false, this::createDocument),
            new Route("GET", "/api/v1/documents/(\\d+)", false, r -> wrap("document", view(r, find("documents", r.id(1))))),
            new Route("PUT", "/uploads/(.+)", true, this::putFile),
            new Route("GET", "/uploads/(.+)", true, this::getFile));

    void handle(HttpExchange ex) throws IOException {
        Res res;
        Req r = new Req();
        try {
            r.ex = ex;
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath();
            r.base = "http://" + Optional.ofNullable(ex.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port()) + "/";
            String rq = ex.getRequestURI().getRawQuery();
            if (rq != null) for (String kv : rq.split("&")) {
                int i = kv.indexOf('=');
                r.q.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
            InputStream in = ex.getRequestBody();
            if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
            r.raw = readAll(in);
            res = dispatch(r);
        } catch (Fail f) {
            res = f.res;
        } catch (Exception e) {
            e.printStackTrace();
            res = new Fail(e instanceof IOException || e instanceof IllegalArgumentException ? 400 : 500, String.valueOf(e.getMessage()), null, null).res;
        }
        byte[] out = res.body == null ? new byte[0] : res.body instanceof byte[] ? (byte[]) res.body : M.writeValueAsBytes(res.body);
        ex.getResponseHeaders().set("Content-Type", res.type);
        ex.sendResponseHeaders(res.status, out.length == 0 ? -1 : out.length);
        if (out.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        ex.close();
        System.out.println(r.method + " " + ex.getRequestURI() + " -> " + res.status);
    }

    synchronized Res dispatch(Req r) throws Exception {
        boolean pathFound = false;
        for (Route rt : routes) {
            Matcher m = rt.p.matcher(r.path);
            if (!m.matches()) continue;
            pathFound = true;
            if (!rt.method.equals(r.method)) continue;
            r.m = m;
            if (r.raw.length > 0 && !rt.p.pattern().startsWith("/uploads")) r.body = M.readTree(r.raw);
            if (!rt.open) r.user = authenticate(r);
            Object o = rt.h.handle(r);
            return o instanceof Res ? (Res) o : new Res(o == null ? 204 : 200, o);
        }
        throw new Fail(pathFound ? 405 : 404, pathFound ? "Method not allowed" : "Not found", null, null);
    }

    ObjectNode authenticate(Req r) {
        String h = r.header("Authorization");
        r.token = h == null ? null : h.replaceFirst("(?i)^(Bearer|Token)\\s+", "").trim();
        Long uid = r.token == null ? null : tokens.get(r.token);
        if (uid == null) throw new Fail(401, "You need to sign in before continuing.", null, null);
        return table("users").get(uid);
    }

    // ---- session, password, user ----
    Object session(Req r) {
        ObjectNode user;
        String token;
        if (r.body != null && r.body.hasNonNull("username")) {
            String name = r.body.path("username").asText().trim();
            user = rows("users", u -> name.equalsIgnoreCase(u.path("username").asText()) || name.equalsIgnoreCase(u.path("email").asText()))
                    .stream().findFirst().orElse(null);
            if (user == null || !user.hasNonNull("password") || !user.get("password").asText().equals(r.body.path("password").asText()))
                throw new Fail(401, "Invalid username or password.", null, null);
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, user.get("id").asLong());
        } else {
            user = authenticate(r);
            token = r.token;
        }
        ObjectNode o = M.createObjectNode().put("accessToken", token).put("tokenType", "Bearer");
        o.set("user", view(r, user));
        o.set("company", view(r, find("companies", user.get("companyId").asLong())));
        o.set("mobileSettings", M.createObjectNode().put("closeTicketInterval", 120).put("geofenceRadius", 250)
                .put("geotracAccessKey", "stub-access-key").put("geotracSecretKey", "stub-secret-key").put("geofenceTriggerDelay", 60)
                .put("coordinateCollectionInterval", 30).put("coordinateUploadInterval", 60)
                .put("coordinateUploadBatchSize", 100).put("coordinateCollectionDistance", 25));
        return o;
    }

    Object logout(Req r) {
        tokens.remove(r.token);
        return null;
    }

    Object requestReset(Req r) {
        String name = r.body == null ? "" : r.body.path("username").asText();
        ObjectNode u = rows("users", n -> name.equalsIgnoreCase(n.path("username").asText()) || name.equalsIgnoreCase(n.path("email").asText()))
                .stream().findFirst()
                .orElseThrow(() -> new Fail(422, "No account with that username.", "username", "was not found"));
        u.put("resetPasswordToken", UUID.randomUUID().toString());
        System.out.println("reset link for " + name + ": " + r.base + "password/edit?u=" + name + "&t=" + u.get("resetPasswordToken").asText());
        return M.createObjectNode();
    }

    Object patchPassword(Req r) {
        String token = r.body.path("resetPasswordToken").asText(), pw = r.body.path("password").asText();
        ObjectNode u = rows("users", n -> !token.isEmpty() && token.equals(n.path("resetPasswordToken").asText()))
                .stream().findFirst()
                .orElseThrow(() -> new Fail(422, "Reset password token is invalid.", "resetPasswordToken", "is invalid"));
        // A field validation error comes with no top-level message; the app shows it on the field.
        if (pw.length() < 6) throw new Fail(422, null, "password", "is too short (minimum is 6 characters)");
        if (!pw.equals(r.body.path("passwordConfirmation").asText())) throw new Fail(422, "Passwords do not match.", "passwordConfirmation", "doesn't match Password");
        u.put("password", pw).put("updatedAt", now()).remove("resetPasswordToken");
        return M.createObjectNode();
    }

    Object patchUser(Req r) {
        if (r.id(1) != r.user.get("id").asLong()) throw new Fail(403, "Forbidden", null, null);
        ObjectNode prefs = r.user.with("preferences");
        if (r.body != null && r.body.has("preferences")) prefs.setAll((ObjectNode) r.body.get("preferences"));
        r.user.put("updatedAt", now());
        return wrap("user", M.createObjectNode().set("preferences", prefs));
    }

    // ---- companies, locations, orders, rates, alerts ----
    Object companies(Req r) {
        long cid = r.user.get("companyId").asLong();
        boolean connected = "true".equals(r.q.get("filter[connected]"));
        return wrap("companies", page(r, list("companies", c -> c.path("id").asLong() != cid
                && (!connected || c.path("connectedCompanyIds").toString().matches(".*\\b" + cid + "\\b.*")))));
    }

    Object locations(Req r) {
        Set<String> ids = new HashSet<>(Arrays.asList(r.q.getOrDefault("filter[id]", "").split("[|,]")));
        ArrayNode locs = list("locations", n -> !r.q.containsKey("filter[id]") || ids.contains(n.path("id").asText()));
        ObjectNode o = wrap("locations", locs);
        o.set("documents", included(r, "documents", "documents", locs, "documentIds"));
        return o;
    }

    boolean visibleOrder(Req r, JsonNode o) {
        long cid = r.user.get("companyId").asLong();
        // orders belong to the client company; the service company sees those assigned to its users
        return !list("workAssignments", w -> w.path("orderId").asLong() == o.path("id").asLong()
                && table("users").getOrDefault(w.path("assigneeId").asLong(), M.createObjectNode()).path("companyId").asLong() == cid).isEmpty();
    }

    Object orders(Req r) {
        ArrayNode orders = sorted(r, list("orders", o -> visibleOrder(r, o) && matches(r.q.get("filter[status]"), o.path("status").asText())
                && after(r.q.get("filter[updatedAt]"), o.path("updatedAt").asText())));
        ObjectNode res = wrap("orders", orders);
        ArrayNode dests = included(r, "destinations", "destinations", orders, "destinationIds");
        res.set("destinations", dests);
        res.set("locations", included(r, "locations", "locations", dests, "locationId"));
        res.set("documents", included(r, "documents", "documents", orders, "documentIds"));
        res.set("serviceTypes", included(r, "serviceTypes", "serviceTypes", orders, "serviceTypeId"));
        ArrayNode cos = included(r, "companies", "companies", orders, "companyId");
        cos.addAll(included(r, "companies", "companies", orders, "clientId"));
        res.set("companies", M.valueToTree(distinct(cos)));
        res.set("customTemplates", r.q.getOrDefault("include", "").contains("customTemplates") ? list("customTemplates", n -> true) : M.createArrayNode());
        res.putArray("users");
        return res;
    }

    Object availableRates(Req r) {
        JsonNode o = order(r, r.id(1));
        return wrap("rates", list("rates", n -> (is(n, "type", "ServiceRate") || is(n, "type", "IssueRate"))
                && (n.path("clientCompanyId").isNull() || n.path("clientCompanyId").asLong() == o.path(o.hasNonNull("clientId") ? "clientId" : "companyId").asLong())
                && (n.path("serviceTypeId").isNull() || n.path("serviceTypeId").asLong() == o.path("serviceTypeId").asLong())));
    }

    Object alerts(Req r) {
        JsonNode o = order(r, r.id(1));
        Set<Long> locs = new HashSet<>();
        for (JsonNode d : o.path("destinationIds")) locs.add(find("destinations", d.asLong()).path("locationId").asLong());
        return wrap("alerts", sorted(r, list("alerts", a -> (a.path("orderId").asLong() == o.get("id").asLong() || locs.contains(a.path("locationId").asLong()))
                && matches(r.q.get("filter[status]"), a.path("status").asText()))));
    }

    // ---- field tickets ----
    JsonNode order(Req r, long id) {
        ObjectNode o = find("orders", id);
        if (!visibleOrder(r, o)) throw new Fail(404, "Order not found", null, null);
        return o;
    }

    ObjectNode ticket(Req r, long id) {
        ObjectNode t = find("fieldTickets", id);
        if (t.path("isDeleted").asBoolean() || t.path("companyId").asLong() != r.user.get("companyId").asLong())
            throw new Fail(404, "Field ticket not found", null, null);
        return t;
    }

    Object fieldTickets(Req r) {
        Long orderId = r.m.groupCount() > 0 ? r.id(1) : null;
        if (orderId != null) order(r, orderId);
        ArrayNode ts = sorted(r, list("fieldTickets", t -> !t.path("isDeleted").asBoolean()
                && t.path("companyId").asLong() == r.user.get("companyId").asLong()
                && (orderId == null || t.path("orderId").asLong() == orderId)
                && (!r.q.containsKey("filter[creatorId]") || t.path("creatorId").asText().equals(r.q.get("filter[creatorId]")))
                && after(r.q.get("filter[recordedAt]"), t.path("recordedAt").asText())));
        Set<Long> ids = new HashSet<>();
        for (JsonNode t : ts) ids.add(t.get("id").asLong());
        ObjectNode res = wrap("fieldTickets", ts);
        res.set("fieldTicketLineItems", list("fieldTicketLineItems", li -> ids.contains(li.path("fieldTicketId").asLong())));
        res.set("fieldTicketApprovals", list("fieldTicketApprovals", a -> ids.contains(a.path("fieldTicketId").asLong())));
        return res;
    }

    Object createFieldTicket(Req r) {
        JsonNode order = order(r, r.id(1));
        String tx = r.header("X-Transaction-Id");
        long cid = r.user.get("companyId").asLong();
        for (ObjectNode t : table("fieldTickets").values())
            if (tx != null && tx.equals(t.path("transactionUuid").asText()) && !t.path("isDeleted").asBoolean()) return wrap("fieldTicket", view(r, t));
        String number = r.body.path("ticketNumber").asText("");
        if (number.isEmpty()) throw new Fail(422, "Ticket number can't be blank", "ticketNumber", "can't be blank");
        for (ObjectNode t : table("fieldTickets").values())
            if (t.path("companyId").asLong() == cid && number.equals(t.path("ticketNumber").asText()) && !t.path("isDeleted").asBoolean())
                throw new Fail(422, "Ticket number has already been taken", "ticketNumber", "has already been taken");
        ObjectNode t = insert("fieldTickets", M.createObjectNode());
        t.put("ticketNumber", number).put("referenceNumber", r.body.path("referenceNumber").textValue())
                .put("status", "active").put("isDeleted", false).put("duplicateError", false).put("hasUpdate", false)
                .put("vehicleNumber", r.body.path("vehicleNumber").textValue()).put("companyId", cid)
                .put("recordedAt", r.body.path("recordedAt").asText(now())).put("transactionUuid", tx)
                .put("jobDescription", r.body.path("jobDescription").textValue())
                .put("creatorId", r.user.get("id").asLong()).put("orderId", order.get("id").asLong()).putNull("fieldTicketApprovalId");
        t.set("vehicleId", r.body.path("truckId").isNumber() ? r.body.get("truckId") : M.nullNode());
        t.put("sequenceNumber", list("fieldTickets", x -> x.path("orderId").asLong() == order.get("id").asLong()).size());
        t.set("fieldTicketTrailers", r.body.path("fieldTicketTrailers"));
        return wrap("fieldTicket", view(r, t));
    }

    Object patchFieldTicket(Req r) {
        ObjectNode t = ticket(r, r.id(1));
        long tid = t.get("id").asLong();
        if (r.body.has("jobDescription")) t.set("jobDescription", r.body.get("jobDescription"));
        for (JsonNode li : r.body.path("fieldTicketLineItems")) {
            ObjectNode item = li.path("id").isNumber() ? table("fieldTicketLineItems").get(li.get("id").asLong()) : null;
            if (li.path("_destroy").asBoolean()) {
                if (item != null) table("fieldTicketLineItems").remove(item.get("id").asLong());
                continue;
            }
            if (item == null) item = insert("fieldTicketLineItems", M.createObjectNode().put("fieldTicketId", tid)
                    .put("fieldTicketLineItemType", "manual").put("isCalculated", false).put("isFromBol", false)
                    .put("multiplierApplied", false).put("suggestedRatesCount", 0).put("taxExempt", false).put("_destroy", false));
            for (String k : Arrays.asList("description", "quantity", "rateAmount", "rateUnit", "rateId", "fieldTicketLineItemType", "taxExempt"))
                if (li.has(k) && !(li.get(k).isNull() && k.equals("fieldTicketLineItemType"))) item.set(k, li.get(k));
            item.put("updatedAt", now());
        }
        ArrayNode items = list("fieldTicketLineItems", li -> li.path("fieldTicketId").asLong() == tid);
        double subtotal = 0;
        for (JsonNode li : items) subtotal += li.path("quantity").asDouble() * li.path("rateAmount").asDouble();
        JsonNode ap = r.body.path("fieldTicketApproval");
        if (ap.isObject()) {
            ObjectNode a = t.path("fieldTicketApprovalId").isNumber() ? table("fieldTicketApprovals").get(t.get("fieldTicketApprovalId").asLong()) : null;
            if (a == null) a = insert("fieldTicketApprovals", M.createObjectNode().put("fieldTicketId", tid));
            for (String k : Arrays.asList("afe", "costCenter", "approverName", "approverEmail", "department", "glCoding", "grantNumber", "poNumber", "woNumber"))
                a.set(k, ap.path(k).isMissingNode() ? M.nullNode() : ap.get(k));
            a.set("approvedDate", ap.path("approvedAt").isMissingNode() ? M.nullNode() : ap.get("approvedAt"));
            if (ap.has("documentIds")) { for (JsonNode d : ap.get("documentIds")) find("documents", d.asLong()); a.set("documentIds", ap.get("documentIds")); }
            else if (!a.has("documentIds")) a.putArray("documentIds");
            a.put("approverUserId", r.user.get("id").asLong()).put("updatedAt", now());
            t.put("fieldTicketApprovalId", a.get("id").asLong());
        }
        for (ObjectNode a : table("fieldTicketApprovals").values()) if (a.path("fieldTicketId").asLong() == tid) a.put("subtotal", subtotal);
        t.put("updatedAt", now());
        ObjectNode res = wrap("fieldTicket", view(r, t));
        res.set("fieldTicketLineItems", items);
        res.set("fieldTicketApprovals", list("fieldTicketApprovals", a -> a.path("fieldTicketId").asLong() == tid));
        return res;
    }

    Object deleteFieldTicket(Req r) {
        ticket(r, r.id(1)).put("isDeleted", true).put("status", "deleted").put("updatedAt", now());
        return null;
    }

    Object distribute(Req r) {
        ObjectNode t = ticket(r, r.id(1));
        JsonNode rec = r.body == null ? M.createArrayNode() : r.body.path("recipients");
        if (rec.size() == 0) throw new Fail(422, "Recipients can't be blank", "recipients", "can't be blank");
        for (JsonNode p : rec) if (!p.path("email").asText().matches("[^@\\s]+@[^@\\s]+"))
            throw new Fail(422, "Email is invalid", "email", "is invalid");
        t.withArray("recipients").addAll((ArrayNode) rec);
        return null;
    }

    Object uploadCoordinates(Req r) {
        ObjectNode t = ticket(r, r.id(1));
        if (t.path("creatorId").asLong() != r.user.get("id").asLong()) throw new Fail(403, "Only the ticket's driver records its coordinates", null, null);
        Map<String, JsonNode> store = coordinates.computeIfAbsent(t.get("id").asLong(), k -> new LinkedHashMap<>());
        for (JsonNode c : r.body) store.put(c.path("uuid").asText(UUID.randomUUID().toString()), c);
        return null;
    }

    // ---- events ----
    Object events(Req r) {
        Long tid = r.path.startsWith("/api/v1/field_tickets/") ? ticket(r, r.id(1)).get("id").asLong() : null;
        Long oid = r.path.startsWith("/api/v1/orders/") ? order(r, r.id(1)).get("id").asLong() : null;
        boolean ticketable = "true".equals(r.q.get("filter[ticketable]"));
        ArrayNode evs = sorted(r, list("events", e -> e.path("companyId").asLong() == r.user.get("companyId").asLong()
                && (tid == null || e.path("fieldTicketId").asLong() == tid)
                && (oid == null || table("fieldTickets").getOrDefault(e.path("fieldTicketId").asLong(), M.createObjectNode()).path("orderId").asLong() == oid)
                && (!ticketable || e.path("ticketId").isNull())
                && matches(r.q.get("filter[eventType]"), e.path("eventType").asText())));
        ObjectNode res = wrap("events", evs);
        res.set("documents", included(r, "documents", "documents", evs, "documentIds"));
        res.set("users", included(r, "users", "users", evs, "creatorId"));
        res.set("fieldTickets", tid == null ? M.createArrayNode() : M.createArrayNode().add(view(r, table("fieldTickets").get(tid))));
        return res;
    }

    Object createEvent(Req r) {
        ObjectNode t = ticket(r, r.id(1));
        String tx = r.header("X-Transaction-Id");
        for (ObjectNode e : table("events").values())
            if (tx != null && tx.equals(e.path("transactionUuid").asText())) return wrap("event", view(r, e));
        JsonNode b = r.body;
        if (!b.path("eventType").isTextual()) throw new Fail(422, "Event type can't be blank", "eventType", "can't be blank");
        ObjectNode e = insert("events", M.createObjectNode());
        for (String k : Arrays.asList("eventType", "eventUuid", "description", "lat", "lng", "locationId", "customTemplateId", "recordedAt", "status"))
            e.set(k, b.path(k).isMissingNode() ? M.nullNode() : b.get(k));
        e.put("acknowledgementStatus", "unacknowledged").put("transactionUuid", tx)
                .put("companyId", t.get("companyId").asLong()).put("creatorId", r.user.get("id").asLong())
                .put("fieldTicketId", t.get("id").asLong()).putNull("ticketId");
        if (!e.path("recordedAt").isTextual()) e.put("recordedAt", now());
        if (!e.path("customTemplateId").isNumber()) e.put("customTemplateId", 0);
        applyEventBody(e, b);
        t.put("updatedAt", now());
        return wrap("event", view(r, e));
    }

    Object patchEvent(Req r) {
        ObjectNode e = find("events", r.id(1));
        if (e.path("companyId").asLong() != r.user.get("companyId").asLong()) throw new Fail(404, "Event not found", null, null);
        for (String k : Arrays.asList("description", "locationId", "customTemplateId"))
            if (r.body.has(k)) e.set(k, r.body.get(k));
        applyEventBody(e, r.body);
        e.put("updatedAt", now());
        return wrap("event", view(r, e));
    }

    void applyEventBody(ObjectNode e, JsonNode b) {
        for (String k : Arrays.asList("customFieldValues", "measurementFieldValues", "measurementFieldValueSources"))
            if (b.path(k).isObject()) e.set(k, b.get(k)); else if (!e.has(k)) e.putObject(k);
        if (b.path("documentIds").isArray() || !e.has("documentIds")) {
            for (JsonNode d : e.path("documentIds")) table("documents").getOrDefault(d.asLong(), M.createObjectNode()).remove("eventId");
            ArrayNode ids = e.putArray("documentIds");
            for (JsonNode d : b.path("documentIds")) { find("documents", d.asLong()).put("eventId", e.get("id").asLong()); ids.add(d.asLong()); }
        }
    }

    // ---- work assignments ----
    Object patchWorkAssignment(Req r) {
        ObjectNode w = find("workAssignments", r.id(1));
        if (w.path("assigneeId").asLong() != r.user.get("id").asLong()) throw new Fail(403, "Not your work assignment", null, null);
        String status = r.body.path("status").asText();
        if (!Arrays.asList("posted", "received", "accepted", "declined", "completed").contains(status))
            throw new Fail(422, "Status is not included in the list", "status", "is not included in the list");
        w.put("status", status).put("updatedAt", now());
        ObjectNode o = table("orders").get(w.path("orderId").asLong());
        if (o != null && status.equals("accepted") && o.path("status").asText().equals("active")) o.put("status", "accepted").put("updatedAt", now());
        return wrap("workAssignment", view(r, w));
    }

    // ---- uploads and documents ----
    String sign(String key) {
        return Integer.toHexString((secret + key).hashCode());
    }

    Object signUpload(Req r) {
        String name = r.body.path("filename").asText("file").replaceAll("[^A-Za-z0-9._-]", "_");
        String key = UUID.randomUUID() + "/" + name;
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png" : lower.matches(".*\\.jpe?g") ? "image/jpeg" : lower.endsWith(".pdf") ? "application/pdf"
                : lower.endsWith(".m4a") || lower.endsWith(".mp4") ? "audio/mp4" : lower.endsWith(".3gp") ? "audio/3gpp" : "application/octet-stream";
        fileTypes.put(key, type);
        return wrap("upload", M.createObjectNode().put("url", r.base + "uploads/" + key + "?signature=" + sign(key)).put("contentType", type));
    }

    Object putFile(Req r) {
        String key = r.m.group(1);
        if (!sign(key).equals(r.q.get("signature")) || !fileTypes.containsKey(key)) throw new Fail(403, "Signature does not match", null, null);
        files.put(key, r.raw);
        return new Res(200, null);
    }

    Object getFile(Req r) {
        String key = r.m.group(1);
        if (!sign(key).equals(r.q.get("signature")) || !files.containsKey(key)) throw new Fail(404, "Not found", null, null);
        Res res = new Res(200, files.get(key));
        res.type = fileTypes.getOrDefault(key, "application/octet-stream");
        return res;
    }

    Object createDocument(Req r) {
        String tx = r.header("X-Transaction-Id");
        for (ObjectNode d : table("documents").values())
            if (tx != null && tx.equals(d.path("transactionUuid").asText())) return wrap("document", view(r, d));
        String url = r.body.path("directUploadUrl").asText();
        int at = url.indexOf("/uploads/");
        String key = at < 0 ? "" : url.substring(at + "/uploads/".length());
        if (!files.containsKey(key)) throw new Fail(422, "Upload was not found", "directUploadUrl", "has not been uploaded");
        ObjectNode d = insert("documents", M.createObjectNode());
        d.put("uploadFileName", r.body.path("uploadFileName").asText(key.substring(key.lastIndexOf('/') + 1)))
                .put("uploadContentType", r.body.path("uploadContentType").asText(fileTypes.get(key)))
                .put("uploadFileSize", files.get(key).length).put("transactionUuid", tx).put("fileKey", key)
                .put("creatorId", r.user.get("id").asLong());
        return wrap("document", view(r, d));
    }

    // ---- generic store helpers ----
    Map<Long, ObjectNode> table(String name) { return db.computeIfAbsent(name, k -> new LinkedHashMap<>()); }

    ObjectNode find(String table, long id) {
        ObjectNode o = table(table).get(id);
        if (o == null) throw new Fail(404, "Not found", null, null);
        return o;
    }

    ObjectNode insert(String table, ObjectNode o) {
        o.put("id", ++nextId).put("createdAt", now()).put("updatedAt", now());
        table(table).put(nextId, o);
        return o;
    }

    /** Stored rows themselves, for changing them (tests read the server's state through it). */
    public List<ObjectNode> rows(String table, Predicate<JsonNode> p) {
        return table(table).values().stream().filter(p).collect(Collectors.toList());
    }

    /** Copies of the matching rows without hidden keys. */
    ArrayNode list(String table, Predicate<JsonNode> p) {
        ArrayNode a = M.createArrayNode();
        for (ObjectNode o : rows(table, p)) a.add(o.deepCopy().remove(HIDDEN));
        return a;
    }

    /** Rows of table whose ids are named by key (a number or an array) of the given rows; empty unless include names it. */
    ArrayNode included(Req r, String include, String table, ArrayNode rows, String key) {
        ArrayNode out = M.createArrayNode();
        if (!Arrays.asList(r.q.getOrDefault("include", "").split(",")).contains(include)) return out;
        Set<Long> ids = new LinkedHashSet<>();
        for (JsonNode row : rows) {
            JsonNode v = row.path(key);
            if (v.isArray()) for (JsonNode x : v) ids.add(x.asLong()); else if (v.isNumber()) ids.add(v.asLong());
        }
        for (Long id : ids) if (table(table).containsKey(id)) out.add(view(r, table(table).get(id)));
        return out;
    }

    static List<JsonNode> distinct(ArrayNode a) {
        Map<String, JsonNode> m = new LinkedHashMap<>();
        for (JsonNode n : a) m.put(n.path("id").asText(), n);
        return new ArrayList<>(m.values());
    }

    /** Copy for the wire: hidden keys removed, a document's url signed for this host. */
    ObjectNode view(Req r, ObjectNode o) {
        ObjectNode c = o.deepCopy();
        if (o.has("fileKey")) c.put("url", r.base + "uploads/" + o.get("fileKey").asText() + "?signature=" + sign(o.get("fileKey").asText()));
        c.remove(HIDDEN);
        return c;
    }

    ArrayNode sorted(Req r, ArrayNode a) {
        List<JsonNode> l = new ArrayList<>();
        a.forEach(l::add);
        String key = r.q.get("sort");
        if (key != null) {
            Comparator<JsonNode> c = Comparator.comparing(n -> n.path(key).isNumber() ? String.format("%020d", n.path(key).asLong()) : n.path(key).asText());
            l.sort("desc".equals(r.q.get("direction")) ? c.reversed() : c);
        }
        ArrayNode out = M.createArrayNode();
        for (JsonNode n : l) out.add(n instanceof ObjectNode ? view(r, (ObjectNode) n) : n);
        return page(r, out);
    }

    static ArrayNode page(Req r, ArrayNode a) {
        int per = Integer.parseInt(r.q.getOrDefault("per", "999"));
        while (a.size() > per) a.remove(a.size() - 1);
        return a;
    }

    static ObjectNode wrap(String key, JsonNode value) {
        ObjectNode o = M.createObjectNode();
        o.set(key, value);
        return o;
    }

    /** A filter value like "active|accepted"; no filter matches everything. */
    static boolean matches(String filter, String value) {
        return filter == null || Arrays.asList(filter.split("[|,]")).contains(value);
    }

    /** A filter value like "gt:2026-01-01T00:00:00.000Z" (also lt:). */
    static boolean after(String filter, String value) {
        if (filter == null) return true;
        if (value == null || value.isEmpty()) return false;
        String[] p = filter.split(":", 2);
        int c = Instant.parse(value).compareTo(Instant.parse(p[1]));
        return p[0].equals("lt") ? c < 0 : p[0].equals("gte") ? c >= 0 : p[0].equals("lte") ? c <= 0 : c > 0;
    }

    static boolean is(JsonNode n, String key, String value) { return value.equals(n.path(key).asText()); }

    static String now() { return ISO.format(Instant.now()); }

    static String dec(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (IOException e) { throw new IllegalArgumentException(e); }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
