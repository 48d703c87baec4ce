/*
 * Stand-in for the alert server the app posts every request to (the address in
 * app/netinfo/ApiClient), which cannot be reached here. It is a small HTTP server on 127.0.0.1 at a
 * port chosen at start; url() is the address to give the app. It reads the same form fields the
 * app sends (application/x-www-form-urlencoded, ISO-8859-1 unless the request names a charset) and
 * answers from what it keeps in memory: devices, lists, subscriptions (with the user name given),
 * silences, notifications and the answers given to them. Replies are JSON in plain ASCII (other
 * characters as \\uXXXX), so the app's ISO-8859-1 decoding reads them right.
 *
 * The lists, passwords and notifications it starts with come from stubs/server/lists.txt (format
 * described at its top), read relative to the working directory, i.e. the repository root. A device
 * starts with no subscriptions. The device is the idDispositivo field, or the token when that is
 * missing, empty, "0" or "null".
 *
 * Requests, checked in this order:
 *   get_idDispositivo            -> {"idDispositivo":"<new id>"}
 *   get_listas                   -> [{"id_lista","nombre_lista","banner"}...] of the device
 *   get_lista_tipo=<id>          -> respuesta -1 unknown, 18 already subscribed, 2 password,
 *                                   3 name and password (also private lists), 17 + list when
 *                                   the list needs nothing (the device is subscribed)
 *   borrar_id_lista=<id>         -> unsubscribes, respuesta 15
 *   id_lista_banner=<id>         -> {"respuesta":"<banner url>"}, {} for an unknown list
 *   idNotificacion + respuesta=n -> records answer n, {"respuesta":"1","mensaje":..}; "0" when
 *                                   the notification or the option does not exist
 *   id_lista + silencio=<hours>  -> silences the list for the device that long (-1 lifts it),
 *                                   hours echoed; "0" for an unknown list or a bad value
 *   id_lista + user/clave        -> 18 unknown list, 14 private list (request noted), 15 private
 *                                   list asked again, 16 wrong password or missing name,
 *                                   17 + list when subscribed
 *   id_lista alone               -> the list's notifications, newest first; the first carries
 *                                   "mute":"1" while the device has the list silenced
 *   anything else                -> {}
 * GET /banner/<id>.png serves stubs/server/banner.png, a plain placeholder, for every list.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Server {
    private static final Path DIR = Path.of("stubs", "server");

    private static final class Channel {
        String id, name, mode, password;
    }

    private static final class Note {
        int id;
        String listId, date, name, description, html, lat, lon;
        String[] answers;
        final Map<String, Integer> chosen = new HashMap<>();
    }

    private static final class Device {
        final Map<String, String> lists = new LinkedHashMap<>();  // list id -> user name
        final Map<String, Long> silencedUntil = new HashMap<>();
        final Set<String> requested = new HashSet<>();
    }

    private final Map<String, Channel> channels = new LinkedHashMap<>();
    private final List<Note> notes = new ArrayList<>();
    private final Map<String, Device> devices = new HashMap<>();
    private final byte[] banner;
    private HttpServer http;
    private int nextDevice = 1001;
    private int nextNote = 1;

    private Server() throws IOException {
        banner = Files.readAllBytes(DIR.resolve("banner.png"));
        for (String line : Files.readAllLines(DIR.resolve("lists.txt"), StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f[0].equals("lista") && f.length == 5) {
                Channel c = new Channel();
                c.id = f[1].trim();
                c.name = f[2].trim();
                c.mode = f[3].trim();
                c.password = f[4].trim();
                channels.put(c.id, c);
            } else if (f[0].equals("aviso") && f.length == 9) {
                String[] answers = f[8].isBlank() ? new String[0] : f[8].split(";");
                addNote(f[1].trim(), f[2].trim(), f[3], f[4], f[5], f[6].trim(), f[7].trim(), answers);
            } else {
                throw new IOException("bad line in " + DIR.resolve("lists.txt") + ": " + line);
            }
        }
    }

    /** Reads stubs/server/lists.txt and banner.png and starts listening on 127.0.0.1 at a free port. */
    public static Server start() {
        try {
            Server s = new Server();
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The address for the app's requests; banner URLs use the same host and port. */
    public String url() {
        return base() + "/api";
    }

    /** Adds a notification dated now to a list and returns its idNotificacion. */
    public synchronized int addNotification(String listId, String name, String description, String html,
            String lat, String lon, String... answers) {
        if (!channels.containsKey(listId) || answers.length > 5) {
            throw new IllegalArgumentException("unknown list or more than 5 answers: " + listId);
        }
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        return addNote(listId, date, name, description, html, lat, lon, answers);
    }

    public void stop() {
        http.stop(0);
    }

    private int addNote(String listId, String date, String name, String description, String html,
            String lat, String lon, String[] answers) {
        Note n = new Note();
        n.id = nextNote++;
        n.listId = listId;
        n.date = date;
        n.name = name;
        n.description = description;
        n.html = html == null ? "" : html;
        n.lat = lat == null || lat.isEmpty() ? "0" : lat;
        n.lon = lon == null || lon.isEmpty() ? "0" : lon;
        n.answers = answers;
        notes.add(n);
        return n.id;
    }

    private String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private String bannerUrl(Channel c) {
        return base() + "/banner/" + c.id + ".png";
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/banner/")) {
                String id = path.substring(8).replaceFirst("\\.png$", "");
                boolean known;
                synchronized (this) {
                    known = channels.containsKey(id);
                }
                ex.getResponseHeaders().set("Content-Type", known ? "image/png" : "text/plain");
                byte[] body = known ? banner : "no such banner".getBytes(StandardCharsets.US_ASCII);
                ex.sendResponseHeaders(known ? 200 : 404, body.length);
                ex.getResponseBody().write(body);
                return;
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Charset cs = StandardCharsets.ISO_8859_1;
            if (type != null && type.contains("charset=")) {
                cs = Charset.forName(type.substring(type.indexOf("charset=") + 8).trim());
            }
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), cs, p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), cs, p);
            byte[] body = answer(p).getBytes(StandardCharsets.US_ASCII);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=ISO-8859-1");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
        }
    }

    private static void parse(String form, Charset cs, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), cs);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), cs);
            into.putIfAbsent(key, value);  // the first value wins when a key is repeated
        }
    }

    private synchronized String answer(Map<String, String> p) {
        if (p.containsKey("get_idDispositivo")) {
            String id = String.valueOf(nextDevice++);
            device(id);
            return obj("idDispositivo", id);
        }
        if (p.containsKey("get_listas")) {
            List<String> items = new ArrayList<>();
            for (String id : device(p).lists.keySet()) {
                Channel c = channels.get(id);
                items.add(obj("id_lista", c.id, "nombre_lista", c.name, "banner", bannerUrl(c)));
            }
            return "[" + String.join(",", items) + "]";
        }
        if (p.containsKey("get_lista_tipo")) {
            Channel c = channels.get(p.get("get_lista_tipo").trim());
            Device d = device(p);
            if (c == null) {
                return obj("respuesta", -1);
            } else if (d.lists.containsKey(c.id)) {
                return obj("respuesta", 18);
            } else if (c.mode.equals("clave")) {
                return obj("respuesta", 2);
            } else if (!c.mode.equals("abierta")) {
                return obj("respuesta", 3);
            }
            d.lists.put(c.id, "");
            return subscribed(c);
        }
        if (p.containsKey("borrar_id_lista")) {
            Device d = device(p);
            d.lists.remove(p.get("borrar_id_lista"));
            d.silencedUntil.remove(p.get("borrar_id_lista"));
            return obj("respuesta", 15);
        }
        if (p.containsKey("id_lista_banner")) {
            Channel c = channels.get(p.get("id_lista_banner"));
            return c == null ? "{}" : obj("respuesta", bannerUrl(c));
        }
        if (p.containsKey("idNotificacion") && p.containsKey("respuesta")) {
            return respond(p);
        }
        if (!p.containsKey("id_lista")) {
            return "{}";
        }
        Channel c = channels.get(p.get("id_lista"));
        Device d = device(p);
        if (p.containsKey("silencio")) {
            int hours;
            try {
                hours = Integer.parseInt(p.get("silencio").trim());
            } catch (NumberFormatException e) {
                hours = 0;
            }
            if (c == null || hours == 0 || hours < -1) {
                return obj("respuesta", "0");
            } else if (hours == -1) {
                d.silencedUntil.remove(c.id);
            } else {
                d.silencedUntil.put(c.id, System.currentTimeMillis() + hours * 3_600_000L);
            }
            return obj("respuesta", String.valueOf(hours));
        }
        if (p.containsKey("user") || p.containsKey("clave")) {
            String user = p.getOrDefault("user", "").trim();
            if (c == null) {
                return obj("respuesta", 18);
            } else if (c.mode.equals("privada")) {
                return obj("respuesta", d.requested.add(c.id) ? 14 : 15);
            } else if (!c.mode.equals("abierta") && !c.password.equals(p.get("clave"))
                    || c.mode.equals("usuario") && user.isEmpty()) {
                return obj("respuesta", 16);
            }
            d.lists.put(c.id, user);
            return subscribed(c);
        }
        return notifications(c, d);
    }

    private String subscribed(Channel c) {
        return obj("respuesta", 17, "id_lista", c.id, "nombre_lista", c.name, "banner", bannerUrl(c));
    }

    private String notifications(Channel c, Device d) {
        if (c == null) {
            return "[]";
        }
        List<Note> list = new ArrayList<>();
        for (Note n : notes) {
            if (n.listId.equals(c.id)) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing((Note n) -> n.date).thenComparingInt(n -> n.id).reversed());
        Long until = d.silencedUntil.get(c.id);
        boolean muted = until != null && until > System.currentTimeMillis();
        List<String> items = new ArrayList<>();
        for (Note n : list) {
            List<Object> kv = new ArrayList<>(List.of("Descripcion", n.description, "html", n.html,
                    "Fecha", n.date, "Nombre", n.name, "idNotificacion", n.id, "lat", n.lat, "lon", n.lon));
            for (int i = 0; i < 5; i++) {
                kv.add("respuesta" + (i + 1));
                kv.add(i < n.answers.length ? n.answers[i] : "null");
            }
            if (muted && items.isEmpty()) {
                kv.add("mute");
                kv.add("1");
            }
            items.add(obj(kv.toArray()));
        }
        return "[" + String.join(",", items) + "]";
    }

    private String respond(Map<String, String> p) {
        Note note = null;
        for (Note n : notes) {
            if (String.valueOf(n.id).equals(p.get("idNotificacion").trim())) {
                note = n;
            }
        }
        if (note == null) {
            return obj("respuesta", "0", "mensaje", "La notificación no existe.");
        }
        int option;
        try {
            option = Integer.parseInt(p.get("respuesta").trim());
        } catch (NumberFormatException e) {
            option = 0;
        }
        if (option < 1 || option > note.answers.length) {
            return obj("respuesta", "0", "mensaje", "La opción " + p.get("respuesta") + " no existe.");
        }
        note.chosen.put(deviceKey(p), option);
        return obj("respuesta", "1", "mensaje", "Respuesta registrada: " + note.answers[option - 1]);
    }

    private static String deviceKey(Map<String, String> p) {
        String id = p.getOrDefault("idDispositivo", "").trim();
        return id.isEmpty() || id.equals("0") || id.equals("null") ? "token:" + p.get("token") : id;
    }

    private Device device(Map<String, String> p) {
        return device(deviceKey(p));
    }

    private Device device(String key) {
        return devices.computeIfAbsent(key, k -> new Device());
    }

    /** A JSON object from key, value pairs: numbers are written as numbers, the rest as strings. */
    private static String obj(Object... kv) {
        StringBuilder b = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : ",").append(quote(String.valueOf(kv[i]))).append(':');
            b.append(kv[i + 1] instanceof Number ? kv[i + 1].toString() : quote(String.valueOf(kv[i + 1])));
        }
        return b.append('}').toString();
    }

    private static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                b.append('\\').append(ch);
            } else if (ch < 0x20 || ch > 0x7e) {
                b.append(String.format("\\u%04x", (int) ch));
            } else {
                b.append(ch);
            }
        }
        return b.append('"').toString();
    }
}
