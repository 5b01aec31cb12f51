/*
 * Stand-in for the college's web services (the Student_Care/webservices/*.php endpoints of ApiInterface),
 * which can't be had here. A small working server: it answers the form POSTs the app makes, computing each
 * answer from the request's fields and the data file stubs/webservices/data.json, and serves the image files
 * in stubs/webservices/images. Changes (complaints added or deleted, tokens) are kept in memory while it runs.
 *
 * The app names several hosts and path prefixes; it is reached through the JVM's HTTP proxy setting
 * (http.proxyHost / http.proxyPort), and routes on the endpoint's file name whatever the host and prefix.
 *
 * Alone: java -cp GSON_JAR stubs/webservices/college/WebServices.java [PORT]
 */
package college;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class WebServices {

    private static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};

    private final JsonObject data;
    private final Path images;
    private final HttpServer server;

    public WebServices(Path dataFile, int port) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8), JsonObject.class);
        images = dataFile.resolveSibling("images");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The token kept for the student with that id. */
    public synchronized String tokenOf(String studentId) {
        JsonObject student = first("students", s -> is(s, "id", studentId));
        return student == null ? null : student.get("token_id").getAsString();
    }

    /** Starts the stand-in with its data on a free port and points this JVM's HTTP proxy setting at it. */
    public static WebServices startForApp() throws IOException {
        WebServices services = new WebServices(Paths.get("stubs/webservices/data.json"), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(services.port()));
        return services;
    }

    public static void main(String[] args) throws IOException {
        WebServices services = new WebServices(Paths.get("stubs/webservices/data.json"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("College web services stand-in listening on 127.0.0.1:" + services.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path image = images.resolve(name).normalize();
        if (image.startsWith(images) && !name.isEmpty() && Files.isRegularFile(image)) {
            send(exchange, 200, "image/png", Files.readAllBytes(image));
            return;
        }
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject answer;
        synchronized (this) {
            answer = answer(name, form);
        }
        send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8",
                (answer == null ? reply(false, "No such service: " + name) : answer).toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject answer(String endpoint, Map<String, String> f) {
        String comingFrom = f.getOrDefault("coming_from", "");
        switch (endpoint) {
            case "get_version_code.php": {
                JsonObject version = new JsonObject();
                version.addProperty("version_number", data.get("version_number").getAsString());
                return reply(true, "Current version.", version);
            }
            case "student_login_sample.php": {
                JsonObject student = first("students", s -> is(s, "student_code", f.get("student_code")) && is(s, "password", f.get("password")));
                if (student == null) {
                    return reply(false, "Invalid student code or password.");
                }
                student.addProperty("token_id", f.getOrDefault("token_id", ""));
                return reply(true, "Login successful.", student);
            }
            case "update_token_id.php": {
                JsonObject student = first("students", s -> is(s, "id", f.get("id")));
                if (student == null) {
                    return reply(false, "No student with id " + f.get("id") + ".");
                }
                student.addProperty("token_id", f.getOrDefault("token_id", ""));
                return reply(true, "Token updated.", student);
            }
            case "school_registration.php": {
                JsonObject school = "school_details".equals(comingFrom) ? first("schools", s -> is(s, "id", f.get("id"))) : null;
                return school == null ? reply(false, "No college found.") : reply(true, "College details.", school);
            }
            case "home_images.php":
                return list(all("home_images", i -> "get".equals(comingFrom) && ofSchool(i, f) && active(i),
                        Comparator.comparingInt(i -> Integer.parseInt(i.get("imagePosition").getAsString()))), "images");
            case "get_school_gallery.php":
                return list(all("gallery", i -> "get".equals(comingFrom) && ofSchool(i, f) && active(i), null), "photos");
            case "teacher_get_update_delete_status.php":
                return list(all("teachers", t -> "get".equals(comingFrom) && ofSchool(t, f) && active(t), null), "teachers");
            case "complaint_add_get_update_delete.php":
                return complaint(comingFrom, f);
            case "notification_add_get_update_delete_status.php": {
                List<JsonObject> found = all("notifications", n -> "get_student".equals(comingFrom) && ofSchool(n, f)
                        && (is(n, "student_id", f.get("student_id"))
                        || is(n, "student_id", "0") && (is(n, "class_id", "0") || is(n, "class_id", f.get("class_id")))),
                        newest("date_notif", "yyyy-MM-dd"));
                return list(page(withName(found, "student_id", "students", "fullname", "student_name"), f), "notifications");
            }
            case "subject_add_get_update_delete_status.php":
                return list(all("subjects", s -> "get".equals(comingFrom) && is(s, "class_id", f.get("class_id")) && active(s), null), "subjects");
            case "get_home_work_pdf_for_sample.php":
                return list(withSubjectName(all("notes", n -> is(n, "class_id", f.get("class_id")) && is(n, "subject_id", f.get("subject_id")), null)), "notes");
            case "home_work_add_get_update_delete_status.php": {
                Date day = parse(f.get("hw_date"), "d MMM yyyy");
                return list(withSubjectName(all("home_work", h -> "get".equals(comingFrom) && is(h, "class_id", f.get("class_id"))
                        && day != null && day.equals(parse(h.get("hw_date").getAsString(), "d MMM yyyy")), null)), "home work");
            }
            case "get_exam_result_pdf.php":
                return list(withName(all("exam_results", r -> "get_student".equals(comingFrom) && is(r, "student_id", f.get("student_id")), null),
                        "student_id", "students", "fullname", "student_name"), "exam results");
            case "get_school_time_table_user.php": {
                List<JsonObject> periods = withSubjectName(all("time_table", p -> is(p, "class_id", f.get("class_id")) && active(p),
                        Comparator.comparing(p -> parse(p.get("from_time").getAsString(), "h:mm a"))));
                JsonObject answer = reply(!periods.isEmpty(), periods.isEmpty() ? "No time table found." : "Time table found.");
                for (String day : DAYS) {
                    JsonArray list = new JsonArray();
                    periods.stream().filter(p -> is(p, "day", day)).forEach(list::add);
                    if (list.size() > 0) {
                        answer.add(day, list);
                    }
                }
                return answer;
            }
            default:
                return null;
        }
    }

    private JsonObject complaint(String comingFrom, Map<String, String> f) {
        JsonArray complaints = data.getAsJsonArray("complaints");
        switch (comingFrom) {
            case "get_student":
                return list(page(all("complaints", c -> is(c, "student_id", f.get("student_id")),
                        newest("date_and_time", "d MMM yyyy, h:mm a")), f), "complaints");
            case "add": {
                JsonObject complaint = new JsonObject();
                int id = 0;
                for (JsonElement c : complaints) {
                    id = Math.max(id, Integer.parseInt(c.getAsJsonObject().get("id").getAsString()));
                }
                complaint.addProperty("id", String.valueOf(id + 1));
                for (String key : new String[]{"school_id", "class_id", "student_id", "student_name", "title", "description", "mobile_no", "date_and_time"}) {
                    complaint.addProperty(key, f.getOrDefault(key, ""));
                }
                complaint.addProperty("status", "1");
                complaints.add(complaint);
                JsonArray added = new JsonArray();
                added.add(complaint);
                return reply(true, "Complaint added successfully.", added);
            }
            case "delete": {
                JsonObject complaint = first("complaints", c -> is(c, "id", f.get("id")));
                if (complaint == null) {
                    return reply(false, "No complaint found.");
                }
                complaints.remove(complaint);
                return reply(true, "Complaint deleted successfully.");
            }
            default:
                return reply(false, "Unknown action: " + comingFrom);
        }
    }

    /** The items of the named list that match, as copies, in the list's order or sorted by order. */
    private List<JsonObject> all(String table, Predicate<JsonObject> match, Comparator<JsonObject> order) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement item : data.getAsJsonArray(table)) {
            if (match.test(item.getAsJsonObject())) {
                found.add(item.getAsJsonObject().deepCopy());
            }
        }
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    private JsonObject first(String table, Predicate<JsonObject> match) {
        for (JsonElement item : data.getAsJsonArray(table)) {
            if (match.test(item.getAsJsonObject())) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds to each item, under the key as, the name of the row of table that its idKey names. */
    private List<JsonObject> withName(List<JsonObject> items, String idKey, String table, String nameKey, String as) {
        for (JsonObject item : items) {
            JsonObject row = first(table, r -> is(r, "id", item.get(idKey).getAsString()));
            item.addProperty(as, row == null ? "" : row.get(nameKey).getAsString());
        }
        return items;
    }

    private List<JsonObject> withSubjectName(List<JsonObject> items) {
        return withName(items, "subject_id", "subjects", "subject_name", "subject_name");
    }

    /** Items from limit_from up to limit_to, when both are numbers. */
    private static List<JsonObject> page(List<JsonObject> items, Map<String, String> f) {
        try {
            int from = Math.min(Integer.parseInt(f.get("limit_from")), items.size());
            int to = Math.min(Integer.parseInt(f.get("limit_to")), items.size());
            return items.subList(from, Math.max(from, to));
        } catch (NumberFormatException e) {
            return items;
        }
    }

    private static Comparator<JsonObject> newest(String key, String format) {
        Comparator<JsonObject> byDate = Comparator.comparing(i -> parse(i.get(key).getAsString(), format),
                Comparator.nullsFirst(Comparator.naturalOrder()));
        return byDate.thenComparingInt(i -> Integer.parseInt(i.get("id").getAsString())).reversed();
    }

    private static Date parse(String text, String format) {
        try {
            return text == null ? null : new SimpleDateFormat(format, Locale.ENGLISH).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static boolean is(JsonObject item, String key, String value) {
        return item.has(key) && item.get(key).getAsString().equals(value);
    }

    private static boolean ofSchool(JsonObject item, Map<String, String> f) {
        return is(item, "school_id", f.get("school_id"));
    }

    private static boolean active(JsonObject item) {
        return is(item, "status", "1");
    }

    private static JsonObject list(List<JsonObject> items, String what) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return items.isEmpty() ? reply(false, "No " + what + " found.") : reply(true, items.size() + " " + what + " found.", array);
    }

    private static JsonObject reply(boolean success, String message) {
        return reply(success, message, null);
    }

    private static JsonObject reply(boolean success, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", String.valueOf(success));
        reply.addProperty("message", message);
        if (data != null) {
            reply.add("data", data);
        }
        return reply;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
