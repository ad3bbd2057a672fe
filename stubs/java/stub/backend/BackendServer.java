/*
 * Stand-in for the app's backend (the api.example, portal.example and site.example servers), which
 * can't be had here. It implements the backend specification the project was given (backend.md): every POST call of the app, the bank form
 * pages, images, promotion pages and two /dev dumps, on the JDK's HttpServer with org.json. All state
 * lives in memory under one lock, seeded at start from stubs/seed.json (system property pagos.seed
 * overrides the path). Installments and seeded payments (Ledger) are derived from today's date.
 */
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    static final String JSON = "application/json; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";
    static final Set<String> REPLAYED = Set.of("/api/users/registroUsuarioPagos",
            "/api/users/registroReferenciaUsuarioPagos", "/api/users/reporte_pagos", "/BB/MigracionBBB.php");
    static final long REPLAY_MS = 10_000;

    /** A reply ready to send. */
    record Reply(int status, String type, byte[] body) {
        static Reply json(int status, Object value) {
            return new Reply(status, JSON, value.toString().getBytes(StandardCharsets.UTF_8));
        }
        static Reply html(int status, String page) {
            return new Reply(status, HTML, page.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error reply: HTTP status plus {"httpCode","message"}. */
    static final class Fail extends RuntimeException {
        final int status;
        Fail(int status, String message) { super(message); this.status = status; }
    }

    /** One request: normalised path, raw body, merged params (body by shape plus query) and the URL base. */
    record Req(String path, String raw, JSONObject p, String base) {
        String s(String k) { return p.isNull(k) ? "" : p.optString(k, "").trim(); }
        int i(String k, int def) { return p.optInt(k, def); }
    }

    interface Route { Reply run(Req q) throws Exception; }

    private final Object lock = new Object();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Object[]> replay = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Ledger ledger;
    private final Path staticDir;
    private final String publicBase;
    private HttpServer http;
    private ExecutorService pool;

    // State created by the app's calls (seed data lives in the Ledger).
    private final List<JSONObject> users = new ArrayList<>(), devices = new ArrayList<>(), refs = new ArrayList<>(),
            reminders = new ArrayList<>(), reports = new ArrayList<>(), outbox = new ArrayList<>();
    private final Map<String, Integer> notifStatus = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> bankOps = new LinkedHashMap<>();
    private int nextUser = 1, nextToken = 1, nextRef = 1, nextReport = 1, nextOp = 1001;

    private BackendServer(Path seedFile) throws IOException, JSONException {
        JSONObject seed = new JSONObject(Files.readString(seedFile, StandardCharsets.UTF_8));
        ledger = new Ledger(seed);
        JSONObject settings = seed.getJSONObject("settings");
        publicBase = settings.isNull("publicBase") ? null : settings.getString("publicBase").replaceAll("/+$", "");
        staticDir = seedFile.toAbsolutePath().getParent().resolve("static").normalize();

        route(this::registro, "/api/users/registroUsuarioPagos");
        route(this::login, "/api/users/loginPagos");
        route(this::resetPassword, "/api/reset-password-pagos");
        route(this::updatePassword, "/api/users/updatePassword_pagos");
        route(this::getTelefono, "/api/users/get-telefono");
        route(this::updateTelefono, "/api/users/update-telefono");
        route(this::logout, "/api/logout_pagos");
        route(this::createToken, "/api/users/create-token");
        route(this::updateToken, "/api/users/update-token");
        route(this::notifications, "/api/notifications/getNotificationByUserPagos");
        route(this::updateNotification, "/api/notifications/updateStatusNotificationPagos");
        route(this::registroReferencia, "/api/users/registroReferenciaUsuarioPagos");
        route(this::obtenerReferencias, "/api/users/obtenerReferenciasUsuario");
        route(this::eliminarReferencia, "/api/users/eliminarReferenciaUsuarioPagos");
        route(this::reporte, "/api/users/reporte_pagos");
        route(this::blog, "/scripts/notas_blog.php");
        route(this::promociones, "/api/users/promociones_pagos");
        route(this::locations, "/api/users/locations_offices_pagos");
        route(this::proyectos, "/BACK/index.php/Caja/all_proyectosOnline");
        route(this::condominios, "/BACK/index.php/PaginaCDM/get_condominios");
        route(this::referenciaCM, "/BACK/index.php/PaginaCDM/get_referenciaCM");
        route(this::pagosOnline, "/BACK/index.php/Caja/pagos_online");
        route(this::pagosCaja, "/BACK/index.php/Caja/HPagosCajaNodetalle");
        route(this::migracion, "/BB/MigracionBBB.php");
        route(this::confirmar, "/BB/confirmar");
        route(this::cancelar, "/BB/cancelar");
        route(this::devState, "/dev/state");
        route(q -> Reply.json(200, new JSONArray(outbox)), "/dev/outbox");
    }

    private void route(Route r, String path) { routes.put(path, r); }

    // ---------------------------------------------------------------- public API

    public static BackendServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        BackendServer s;
        try {
            s = new BackendServer(seedPath());
        } catch (JSONException e) {
            throw new IOException("seed: " + e.getMessage(), e);
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : new JSONObject(Files.readString(seedPath(), StandardCharsets.UTF_8))
                        .getJSONObject("settings").optInt("port", 8080);
        System.out.println(start(port).baseUrl());
    }

    static Path seedPath() {
        return Paths.get(System.getProperty("pagos.seed", "stubs/seed.json"));
    }

    // ---------------------------------------------------------------- transport (§0)

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            Req q = new Req(path, raw, params(raw, ex.getRequestURI().getRawQuery()), base(ex));
            synchronized (lock) {
                r = dispatch(q);
            }
        } catch (Fail f) {
            r = error(f);
        } catch (Exception e) {
            e.printStackTrace();
            r = error(new Fail(500, "Error interno del servidor"));
        }
        ex.getResponseHeaders().set("Content-Type", r.type());
        ex.sendResponseHeaders(r.status(), r.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body());
        }
    }

    private Reply dispatch(Req q) throws Exception {
        Route route = routes.get(q.path());
        if (route == null && q.path().startsWith("/img/")) route = this::image;
        if (route == null && q.path().startsWith("/promociones/")) route = this::promoPage;
        if (route == null) return error(new Fail(404, "Ruta no encontrada"));
        if (!REPLAYED.contains(q.path())) return call(route, q);
        long now = System.currentTimeMillis();
        replay.values().removeIf(v -> now - (Long) v[0] > REPLAY_MS);
        String key = q.path() + "\n" + q.raw();
        Object[] hit = replay.get(key);
        if (hit != null) return (Reply) hit[1];
        Reply r = call(route, q);
        replay.put(key, new Object[]{now, r});
        return r;
    }

    private static Reply call(Route route, Req q) throws Exception {
        try {
            return route.run(q);
        } catch (Fail f) {
            return error(f);
        }
    }

    static Reply error(Fail f) {
        return Reply.json(f.status, obj("httpCode", f.status, "message", f.getMessage()));
    }

    /** Body by shape (§0): a JSON object, else url-encoded form, else nothing; query params fill missing keys. */
    static JSONObject params(String raw, String query) {
        String body = raw.trim();
        JSONObject p = new JSONObject();
        if (body.startsWith("{")) {
            try {
                p = new JSONObject(body);
            } catch (JSONException malformed) {
                // Treated as an empty body, like any other shape.
            }
        } else if (body.contains("=")) {
            form(body, p);
        }
        return query == null ? p : form(query, p);
    }

    private static JSONObject form(String text, JSONObject into) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (!into.has(k)) put(into, k, v);
        }
        return into;
    }

    private String base(HttpExchange ex) {
        if (publicBase != null) return publicBase;
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
        return (ex instanceof HttpsExchange ? "https" : "http") + "://" + host;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** An ordered JSONObject from key/value pairs; a null value leaves its key out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JSONObject o, String k, Object v) {
        try {
            o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static JSONObject ok(int httpCode, String message) {
        return obj("httpCode", httpCode, "message", message);
    }

    static String str(JSONObject o, String k) {
        return o.isNull(k) ? "" : o.optString(k, "");
    }

    private static JSONObject find(List<JSONObject> list, String k, Object v) {
        for (JSONObject o : list) if (String.valueOf(v).equals(str(o, k))) return o;
        return null;
    }

    // ---------------------------------------------------------------- §2 accounts

    private JSONObject user(int id) {
        return find(users, "idUsuario", id);
    }

    private JSONObject userByCorreo(String correo) {
        return find(users, "correo", correo.trim().toLowerCase(Locale.ROOT));
    }

    private JSONObject knownUser(int id) {
        JSONObject u = user(id);
        if (u == null) throw new Fail(404, "Usuario no encontrado");
        return u;
    }

    static boolean validPhone(String lada, String telefono) {
        return lada.matches("\\+?\\d{1,4}") && telefono.matches("\\d{10}");
    }

    private Reply registro(Req q) {
        String name = q.s("name"), correo = q.s("correo").toLowerCase(Locale.ROOT), hash = q.s("contrasenia").toLowerCase(Locale.ROOT);
        if (name.isEmpty()) throw new Fail(400, "El nombre es obligatorio.");
        if (!correo.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(400, "Correo inválido.");
        if (!validPhone(q.s("lada"), q.s("telefono"))) throw new Fail(400, "Teléfono inválido");
        if (!hash.matches("[0-9a-f]{64}")) throw new Fail(400, "Contraseña inválida.");
        if (userByCorreo(correo) != null) throw new Fail(409, "Ya existe una cuenta registrada con este correo.");
        int id = nextUser++;
        users.add(obj("idUsuario", id, "usuario", name, "apellidoPaterno", q.s("apellidoPaterno"),
                "apellidoMaterno", q.s("apellidoMaterno"), "correo", correo, "lada", q.s("lada"),
                "telefono", q.s("telefono"), "passHash", hash, "createdAt", Ledger.now()));
        return Reply.json(201, obj("httpCode", 201, "message", "Usuario registrado", "data", obj("idUsuario", id)));
    }

    private Reply login(Req q) {
        JSONObject u = userByCorreo(q.s("user"));
        if (u == null) throw new Fail(404, "No existe una cuenta registrada con este correo.");
        if (!str(u, "passHash").equals(q.s("password").toLowerCase(Locale.ROOT))) throw new Fail(400, "Contraseña incorrecta.");
        JSONObject d = device(q.s("deviceId"), u.optInt("idUsuario"), q.s("token"));
        return Reply.json(200, obj("httpCode", 200, "data", obj("user", obj("usuario", str(u, "usuario"),
                "id_usuarios_pagos", u.optInt("idUsuario"), "correo", str(u, "correo"), "idToken", d.optInt("idToken")))));
    }

    private Reply resetPassword(Req q) throws Exception {
        JSONObject u = userByCorreo(q.s("correo"));
        if (u == null) throw new Fail(404, "No existe una cuenta registrada con este correo.");
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder temp = new StringBuilder();
        for (int i = 0; i < 8; i++) temp.append(abc.charAt(random.nextInt(abc.length())));
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(temp.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        u.put("passHash", hex.toString());
        JSONObject mail = obj("to", str(u, "correo"), "subject", "Contraseña temporal",
                "body", "Hola " + str(u, "usuario") + ", tu contraseña temporal es: " + temp, "at", Ledger.now());
        outbox.add(mail);
        System.out.println("[outbox] " + mail);
        return Reply.json(200, ok(200, "Contraseña temporal enviada"));
    }

    private Reply updatePassword(Req q) throws Exception {
        JSONObject u = user(q.i("id_usuario", 0));
        if (u == null) u = knownUser(q.i("idUsuario", 0));
        if (!str(u, "passHash").equals(q.s("contrasenia_actual").toLowerCase(Locale.ROOT))) {
            throw new Fail(400, "La contraseña actual es incorrecta.");
        }
        String nueva = q.s("contrasenia_nueva").toLowerCase(Locale.ROOT);
        if (!nueva.equals(q.s("contrasenia_nueva_confirmar").toLowerCase(Locale.ROOT))) {
            throw new Fail(400, "Las contraseñas no coinciden.");
        }
        u.put("passHash", nueva);
        return Reply.json(200, ok(200, "Contraseña actualizada"));
    }

    private Reply getTelefono(Req q) {
        JSONObject u = knownUser(q.i("idUsuario", 0));
        JSONArray data = new JSONArray().put(obj("lada", str(u, "lada"), "telefono", str(u, "telefono")));
        return Reply.json(200, obj("httpCode", 200, "data", data));
    }

    private Reply updateTelefono(Req q) throws Exception {
        JSONObject u = knownUser(q.i("idUsuario", 0));
        if (!validPhone(q.s("lada"), q.s("telefono"))) throw new Fail(400, "Teléfono inválido");
        u.put("lada", q.s("lada")).put("telefono", q.s("telefono"));
        return Reply.json(201, ok(201, "Dato actualizado"));
    }

    private Reply logout(Req q) {
        String deviceId = q.s("deviceId"), token = q.s("token");
        JSONObject u = q.s("correo").isEmpty() ? null : userByCorreo(q.s("correo"));
        JSONObject d = find(devices, "deviceId", deviceId);
        if (u == null && d != null) u = user(d.optInt("idUsuario"));
        if (u == null) throw new Fail(404, "Sesión no encontrada");
        int id = u.optInt("idUsuario");
        devices.removeIf(x -> x.optInt("idUsuario") == id
                && (str(x, "deviceId").equals(deviceId) || (!token.isEmpty() && str(x, "token").equals(token))));
        return Reply.json(200, ok(200, "Sesión cerrada"));
    }

    /** Upserts the Device of deviceId; a null idUsuario or token leaves that field as it is. */
    private JSONObject device(String deviceId, Integer idUsuario, String token) {
        JSONObject d = find(devices, "deviceId", deviceId);
        if (d == null) {
            d = obj("idToken", nextToken++, "idUsuario", 0, "deviceId", deviceId, "token", "");
            devices.add(d);
        }
        if (idUsuario != null) put(d, "idUsuario", idUsuario);
        if (token != null) put(d, "token", token);
        put(d, "updatedAt", Ledger.now());
        return d;
    }

    private Reply createToken(Req q) {
        JSONObject d = device(q.s("deviceId"), q.i("idUsuario", 0), q.s("token"));
        return Reply.json(200, obj("httpCode", 200, "data", obj("idToken", d.optInt("idToken"))));
    }

    private Reply updateToken(Req q) {
        JSONObject d = device(q.s("deviceId"), null, q.s("token"));
        return Reply.json(200, obj("httpCode", 200, "data", obj("idToken", d.optInt("idToken"))));
    }

    // ---------------------------------------------------------------- §3 notifications, references, content

    private Reply notifications(Req q) {
        int id = q.i("idUsuario", 0);
        if (!q.s("fecha").isEmpty() || !q.s("texto").isEmpty()) {
            device(q.s("deviceId"), id, q.s("token"));
            reminders.add(obj("idUsuario", id, "deviceId", q.s("deviceId"), "token", q.s("token"),
                    "fecha", q.s("fecha"), "texto", q.s("texto"), "at", Ledger.now()));
        }
        JSONArray data = new JSONArray();
        if (user(id) != null && find(refs, "id_usuario", id) != null) {
            for (JSONObject t : ledger.notifTypes) {
                int tipo = t.optInt("id_tipo_notificaciones_pagos");
                data.put(obj("id_tipo_notificaciones_pagos", tipo, "nombre", str(t, "nombre"), "descripcion", str(t, "descripcion"),
                        "active", notifStatus.getOrDefault(id + ":" + tipo, t.optInt("defaultActive"))));
            }
        }
        return Reply.json(200, obj("httpCode", 200, "data", data));
    }

    private Reply updateNotification(Req q) {
        int id = knownUser(q.i("idUsuario", 0)).optInt("idUsuario"), tipo = q.i("idNotificacion", 0), status = q.i("status", -1);
        if (find(ledger.notifTypes, "id_tipo_notificaciones_pagos", tipo) == null) {
            throw new Fail(404, "Notificación no encontrada");
        }
        if (status != 0 && status != 1) throw new Fail(400, "Estatus inválido");
        notifStatus.put(id + ":" + tipo, status);
        return Reply.json(200, ok(200, "Notificación actualizada"));
    }

    private Reply registroReferencia(Req q) {
        int id = knownUser(q.i("idUsuario", 0)).optInt("idUsuario"), tipo = q.i("tipo", -1);
        JSONObject lot = ledger.lot(q.s("referencia"), q.s("desarrollo"));
        Ledger.Account a = lot == null ? null : ledger.account(lot, tipo);
        if (a == null) throw new Fail(404, "Referencia no encontrada");
        String referencia = str(lot, "referencia");
        for (JSONObject r : refs) {
            if (r.optInt("id_usuario") == id && str(r, "referencia").equals(referencia) && r.optInt("tipo") == tipo) {
                throw new Fail(409, "La referencia ya está registrada");
            }
        }
        JSONObject p = ledger.project(lot);
        refs.add(obj("id_referencias_pagos", lot.optInt("id_vivienda"), "id_proyecto", p.optInt("id_proy"), "id_usuario", id,
                "referencia", referencia, "nombre_proyecto", str(p, "nproyecto"), "siglas_proyecto", str(p, "siglas"),
                "desarrollo", str(p, "abreviatura"), "servicio_bb", Integer.parseInt(str(p, "servicio_bb")),
                "id_referencias_usuario", nextRef++, "tipo", tipo, "id_cobranza", a.id));
        return Reply.json(201, ok(201, "Referencia registrada"));
    }

    private Reply obtenerReferencias(Req q) {
        int id = q.i("idUsuario", 0);
        JSONArray data = new JSONArray();
        for (JSONObject r : refs) if (r.optInt("id_usuario") == id) data.put(r);
        if (data.length() == 0) throw new Fail(404, "No tiene referencias registradas");
        return Reply.json(200, obj("httpCode", 200, "data", data));
    }

    private Reply eliminarReferencia(Req q) {
        JSONObject r = find(refs, "id_referencias_usuario", q.i("idReferenciaUsuario", 0));
        if (r == null) throw new Fail(404, "Referencia no encontrada");
        refs.remove(r);
        return Reply.json(200, ok(200, "Referencia eliminada"));
    }

    private Reply reporte(Req q) {
        for (String k : new String[]{"user", "phone", "email", "subject", "message", "type"}) {
            if (q.s(k).isEmpty()) throw new Fail(400, "Todos los campos son obligatorios.");
        }
        if (q.s("message").length() > 400) throw new Fail(400, "El mensaje no debe exceder 400 caracteres.");
        int id = nextReport++;
        JSONObject report = obj("idReporte", id, "user", q.s("user"), "phone", q.s("phone"), "email", q.s("email"),
                "subject", q.s("subject"), "message", q.s("message"), "type", q.i("type", 0), "at", Ledger.now());
        reports.add(report);
        System.out.println("[reporte] " + report);
        return Reply.json(200, obj("httpCode", 200, "message", "Reporte enviado", "data", obj("idReporte", id)));
    }

    private Reply blog(Req q) {
        if (!q.p().has("entrada")) return Reply.json(200, new JSONArray(ledger.blog));
        JSONObject note = find(ledger.blog, "entrada", q.i("entrada", 0));
        return Reply.json(200, note == null ? new JSONArray() : new JSONArray().put(note));
    }

    private Reply promociones(Req q) {
        JSONArray data = new JSONArray();
        for (JSONObject p : ledger.promotions) {
            int id = p.optInt("id_promocion");
            data.put(obj("id_promocion", id, "titulo", str(p, "titulo"), "descripcion", str(p, "descripcion"),
                    "imagen", q.base() + "/" + str(p, "imagen"),
                    "link", p.isNull("link") ? q.base() + "/promociones/" + id : str(p, "link"), "telefono", str(p, "telefono")));
        }
        return Reply.json(200, obj("httpCode", 200, "data", data));
    }

    private Reply locations(Req q) {
        int tipo = q.i("tipo", 0);
        JSONArray data = new JSONArray();
        for (JSONObject l : ledger.locations) if (tipo == 0 || l.optInt("tipo") == tipo) data.put(l);
        return Reply.json(200, obj("httpCode", 200, "data", data));
    }

    // ---------------------------------------------------------------- §4 portal

    private Reply proyectos(Req q) {
        if (q.i("access", 0) != 1) throw new Fail(400, "Acceso no autorizado");
        JSONArray out = new JSONArray();
        for (JSONObject p : ledger.projects) {
            out.put(obj("id_proy", p.optInt("id_proy"), "nproyecto", str(p, "nproyecto"), "descripcion", str(p, "descripcion"),
                    "siglas", str(p, "siglas"), "servicio_bb", str(p, "servicio_bb"), "url_img", str(p, "url_img"),
                    "NombreRS", str(p, "NombreRS"), "RFC", str(p, "RFC"), "abreviatura", str(p, "abreviatura")));
        }
        return Reply.json(200, out);
    }

    private Reply condominios(Req q) {
        String d = q.s("desarrollo");
        JSONArray out = new JSONArray();
        for (JSONObject p : ledger.projects) {
            if (d.isEmpty() || !(d.equals(str(p, "id_proy")) || d.equalsIgnoreCase(str(p, "abreviatura"))
                    || d.equalsIgnoreCase(str(p, "siglas")))) continue;
            for (JSONObject c : ledger.condos) if (c.optInt("id_proy") == p.optInt("id_proy")) out.put(c);
        }
        return Reply.json(200, out);
    }

    private Reply referenciaCM(Req q) {
        int condo = q.i("idCondominio", -1);
        String lote = q.s("lote"), manzana = q.s("manzana");
        if (condo < 0 || lote.isEmpty()) throw new Fail(400, "Faltan idCondominio o lote.");
        JSONArray data = new JSONArray();
        for (JSONObject l : ledger.lots) {
            if (l.optInt("idCondominio") != condo || !str(l, "lote").trim().equalsIgnoreCase(lote)
                    || !(manzana.isEmpty() || str(l, "manzana").trim().equalsIgnoreCase(manzana))) continue;
            JSONObject c = ledger.contract(l);
            if (c != null) data.put(obj("RefLote", str(l, "referencia"), "ncliente", Ledger.ncliente(c)));
        }
        byte[] plain = obj("data", data).toString().getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "text/plain; charset=utf-8", Base64.getEncoder().encode(plain));
    }

    private Reply pagosOnline(Req q) {
        if (q.i("access", 0) != 1) throw new Fail(400, "Acceso no autorizado");
        JSONObject lot = ledger.lot(q.s("referencia"), q.s("desarrollo"));
        Ledger.Account a = lot == null ? null : ledger.account(lot, q.i("type", -1));
        if (a == null) return Reply.json(200, new JSONArray().put(obj("id_contrato", "0")));
        return Reply.json(200, ledger.rows(a, lot));
    }

    private Reply pagosCaja(Req q) {
        Ledger.Account a = ledger.accountById(q.s("idCobranza"));
        return Reply.json(200, a == null ? new JSONArray() : new JSONArray(a.payments));
    }

    // ---------------------------------------------------------------- §4.6-4.7 bank form and pages

    private Reply migracion(Req q) {
        String ref = q.s("cl_referencia");
        ref = ref.substring(ref.lastIndexOf('-') + 1).trim();
        double monto;
        try {
            monto = Double.parseDouble(q.s("dl_monto").replaceAll("[^0-9.]", ""));
        } catch (NumberFormatException e) {
            monto = 0;
        }
        JSONObject lot = ledger.lot(ref, "");
        if (lot == null || ledger.contract(lot) == null) {
            return Reply.html(200, page("Referencia no válida", "<p>No se encontró un contrato para la referencia "
                    + esc(ref) + ".</p>"));
        }
        if (!(monto > 0)) return Reply.html(200, page("Monto no válido", "<p>El monto a pagar debe ser mayor que cero.</p>"));
        Ledger.Account chosen = ledger.accountForAmount(lot, monto);
        if (chosen == null) return Reply.html(200, page("Sin adeudo", "<p>La referencia " + esc(ref) + " no tiene adeudo.</p>"));
        int op = nextOp++;
        bankOps.put(op, obj("op", op, "folio", q.s("cl_folio"), "cl_referencia", q.s("cl_referencia"), "referencia", ref, "monto", monto, "concepto", q.s("cl_concepto"),
                "servicio", q.s("cl_servicio"), "idCobranza", chosen.id, "status", "pending", "creado", Ledger.now()));
        JSONObject p = ledger.project(lot);
        String body = table("Desarrollo", str(p, "nproyecto"), "Referencia", ref, "Folio", q.s("cl_folio"),
                "Concepto", chosen.tipo == 1 ? "MENSUALIDAD" : "MANTENIMIENTO", "Operación", String.valueOf(op),
                "Monto", money(monto))
                + "<form method=\"get\" action=\"" + esc(q.base()) + "/BB/confirmar\"><input type=\"hidden\" name=\"op\" value=\""
                + op + "\"><button type=\"submit\">Pagar</button></form>"
                + "<p><a href=\"" + esc(q.base()) + "/BB/cancelar?op=" + op + "\">Cancelar</a></p>";
        return Reply.html(200, page("Pago en línea", body));
    }

    private Reply confirmar(Req q) {
        JSONObject op = bankOps.get(q.i("op", -1));
        if (op == null) return Reply.html(404, page("Operación no encontrada", "<p>La operación no existe.</p>"));
        String status = str(op, "status");
        if (status.equals("cancelled")) return Reply.html(200, page("Pago cancelado", "<p>Esta operación fue cancelada.</p>"));
        if (status.equals("pending")) {
            ledger.applyPayment(ledger.accountById(str(op, "idCobranza")), op.optDouble("monto"), op.optInt("op"));
            put(op, "status", "paid");
            put(op, "autorizacion", String.format("%06d", random.nextInt(1_000_000)));
            put(op, "fecha", Ledger.now());
        }
        return Reply.html(200, page("Pago aplicado", table("Autorización", str(op, "autorizacion"), "Fecha", str(op, "fecha"),
                "Monto", money(op.optDouble("monto")), "Referencia", str(op, "referencia"), "Operación", str(op, "op"))));
    }

    private Reply cancelar(Req q) {
        JSONObject op = bankOps.get(q.i("op", -1));
        if (op == null) return Reply.html(404, page("Operación no encontrada", "<p>La operación no existe.</p>"));
        if (str(op, "status").equals("paid")) return Reply.html(200, page("Pago ya aplicado", "<p>La operación "
                + str(op, "op") + " ya fue pagada y no puede cancelarse.</p>"));
        put(op, "status", "cancelled");
        return Reply.html(200, page("Pago cancelado", "<p>La operación " + str(op, "op") + " fue cancelada.</p>"));
    }

    private Reply promoPage(Req q) {
        JSONObject p = find(ledger.promotions, "id_promocion", q.path().substring("/promociones/".length()));
        if (p == null) throw new Fail(404, "Ruta no encontrada");
        return Reply.html(200, page(str(p, "titulo"), "<img style=\"width:100%\" src=\"" + esc(q.base() + "/" + str(p, "imagen"))
                + "\" alt=\"\"><p>" + esc(str(p, "descripcion")) + "</p><p>Vigencia: " + esc(str(p, "vigencia")) + "</p>"));
    }

    /** A file from static/ next to seed.json, else a generated 600x300 PNG with the image's title. */
    private Reply image(Req q) throws IOException {
        String rel = q.path().substring(1);
        Path f = staticDir.resolve(rel).normalize();
        if (f.startsWith(staticDir) && Files.isRegularFile(f)) {
            String type = URLConnection.guessContentTypeFromName(f.getFileName().toString());
            return new Reply(200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
        }
        BufferedImage img = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((rel.hashCode() & 0xff) / 255f, 0.45f, 0.7f));
        g.fillRect(0, 0, 600, 300);
        try {
            String title = ledger.imageTitle(rel);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
            FontMetrics fm = g.getFontMetrics();
            g.drawString(title, Math.max(10, (600 - fm.stringWidth(title)) / 2), 150 + fm.getAscent() / 2);
        } catch (Throwable noFonts) {
            // Without usable fonts the image stays a plain colour.
        }
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    private Reply devState(Req q) {
        JSONArray us = new JSONArray();
        for (JSONObject u : users) {
            JSONObject c = obj();
            for (Iterator<String> it = u.keys(); it.hasNext(); ) {
                String k = it.next();
                if (!k.equals("passHash")) put(c, k, u.opt(k));
            }
            us.put(c);
        }
        return Reply.json(200, obj("users", us, "devices", new JSONArray(devices), "references", new JSONArray(refs),
                "notificationStatus", new JSONObject(notifStatus), "reminders", new JSONArray(reminders),
                "reports", new JSONArray(reports), "bankOps", new JSONArray(bankOps.values())));
    }

    // ---------------------------------------------------------------- HTML helpers

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String money(double v) {
        return String.format(Locale.US, "$%,.2f", v);
    }

    static String table(String... kv) {
        StringBuilder t = new StringBuilder("<table>");
        for (int i = 0; i < kv.length; i += 2) {
            t.append("<tr><th>").append(esc(kv[i])).append("</th><td>").append(esc(kv[i + 1])).append("</td></tr>");
        }
        return t.append("</table>").toString();
    }

    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,"
                + " initial-scale=1\"><title>" + esc(title) + "</title><style>body{font-family:sans-serif;margin:20px}"
                + "th{text-align:left;padding-right:12px}button{margin-top:16px;padding:10px 32px;font-size:1.1em}</style>"
                + "</head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
    }
}
