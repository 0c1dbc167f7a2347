package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's own REST backend, which is not available: a small HTTP server on
 * 127.0.0.1 that keeps users and companies in a JSON file and answers the endpoints the app calls
 * (R.string.baseurl + name) with the JSON the app reads.
 *
 * <p>It grants no subscription. A new user's end date is the day of registration, and
 * buy-subscription only shows a page saying that no payment is taken. Only a test's own call to
 * {@link #setPaid} or {@link #setEndDate} changes that.
 *
 * <p>Run: {@code java -cp <gson jar> stubs/backend/BackendServer.java [port] [data file]}, or the
 * compiled class from target/classes (defaults 8765, the port R.string.baseurl names, and
 * backend-data.json). Tests start it in-process.
 */
public final class BackendServer {

    public static final int DEFAULT_PORT = 8765;
    public static final String DEFAULT_DATA_FILE = "backend-data.json";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ISO_LOCAL_DATE;
    private static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Everything the server keeps, as stored in the data file. */
    static final class Data {
        int nextUserId = 1;
        int nextCompanyId = 1;
        List<Map<String, Object>> users = new ArrayList<>();
        List<Map<String, Object>> companies = new ArrayList<>();
    }

    /** Answer of one endpoint: HTTP status and JSON body. */
    private static final class Answer {
        final int status;
        final JsonObject body;

        Answer(int status, JsonObject body) {
            this.status = status;
            this.body = body;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).setPrettyPrinting().create();

    private final HttpServer server;
    private final Path dataFile;
    private Data data;

    public BackendServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.data = Files.exists(dataFile)
                ? GSON.fromJson(Files.readString(dataFile), Data.class)
                : new Data();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        Path file = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_FILE);
        BackendServer backend = new BackendServer(port, file);
        backend.start();
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port() + "/api/, data in " + file.toAbsolutePath());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The port listened on (useful when 0 was asked for). */
    public int port() {
        return server.getAddress().getPort();
    }

    /** For tests only: marks the user with this registration number paid (or unpaid). */
    public synchronized void setPaid(String registration, boolean paid) throws IOException {
        Map<String, Object> user = requireUser(registration);
        user.put("is_paid", paid ? 1 : 0);
        save();
    }

    /** For tests only: moves the subscription end date of the user with this registration number. */
    public synchronized void setEndDate(String registration, LocalDate endDate) throws IOException {
        Map<String, Object> user = requireUser(registration);
        user.put("end_date", endDate.format(DATE));
        save();
    }

    private Map<String, Object> requireUser(String registration) {
        Map<String, Object> user = find(data.users, "registration", registration);
        if (user == null) {
            throw new IllegalArgumentException("No user with registration " + registration);
        }
        return user;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String endpoint = exchange.getRequestURI().getPath().substring("/api/".length());
            if (endpoint.endsWith("/")) {
                endpoint = endpoint.substring(0, endpoint.length() - 1);
            }
            Map<String, List<String>> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                parseForm(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            if (endpoint.equals("buy-subscription")) {
                send(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>Payment</h3>"
                        + "<p>No payment is taken by this server. Your plan has not changed.</p></body></html>");
                return;
            }
            Answer answer;
            synchronized (this) {
                answer = answer(endpoint, params);
            }
            send(exchange, answer.status, "application/json; charset=utf-8", GSON.toJson(answer.body));
        }
    }

    private Answer answer(String endpoint, Map<String, List<String>> params) throws IOException {
        switch (endpoint) {
            case "get-users":
                return getUser(params);
            case "register":
                return register(params);
            case "update-user":
                return updateUser(params);
            case "get-subscription-plans":
                return plans();
            case "create-company":
                return createCompany(params);
            case "update-company":
                return updateCompany(params);
            case "get-companies-data":
                return companies(params);
            case "restore-company":
                return setDeleted(params, false);
            case "delete-company":
                return setDeleted(params, true);
            default:
                return fail(404, "Unknown endpoint " + endpoint);
        }
    }

    /** Looks a user up by primary_mobile, registration or device_id, whichever is sent. */
    private Answer getUser(Map<String, List<String>> params) {
        for (String key : new String[]{"primary_mobile", "registration", "device_id"}) {
            String value = first(params, key);
            if (!value.isEmpty()) {
                Map<String, Object> user = find(data.users, key, value);
                return user == null ? ok("User not found", 0) : withUser(ok("User found", 1), user);
            }
        }
        return fail(422, "primary_mobile, registration or device_id is required");
    }

    private Answer register(Map<String, List<String>> params) throws IOException {
        String phone = first(params, "primary_mobile");
        String device = first(params, "device_id");
        if (phone.isEmpty()) {
            return fail(422, "primary_mobile is required");
        }
        if (find(data.users, "primary_mobile", phone) != null) {
            return ok("This number is already registered", 0);
        }
        if (!device.isEmpty() && find(data.users, "device_id", device) != null) {
            return ok("This device is already registered with another number", 0);
        }
        Map<String, Object> user = new LinkedHashMap<>();
        int id = data.nextUserId++;
        user.put("id", id);
        user.put("name", "");
        user.put("primary_mobile", phone);
        user.put("registration", String.format("GBA%06d", id));
        user.put("device_id", device);
        user.put("end_date", LocalDate.now().format(DATE));
        user.put("is_paid", 0);
        user.put("is_life_time", 0);
        user.put("created_at", LocalDateTime.now().format(TIMESTAMP));
        data.users.add(user);
        save();
        return withUser(ok("Registered", 1), user);
    }

    /** Stores the profile fields sent; the subscription fields are never taken from a request. */
    private Answer updateUser(Map<String, List<String>> params) throws IOException {
        Map<String, Object> user = find(data.users, "registration", first(params, "registration"));
        if (user == null) {
            user = find(data.users, "primary_mobile", first(params, "primary_mobile"));
        }
        if (user == null) {
            return fail(404, "User not found");
        }
        for (String key : new String[]{"dob", "device_name", "secondary_mobile", "operating_system", "brand_name", "fire_base_token"}) {
            if (params.containsKey(key)) {
                user.put(key, first(params, key));
            }
        }
        save();
        return withUser(ok("User updated", 1), user);
    }

    private Answer plans() {
        JsonArray list = new JsonArray();
        list.add(plan("M1", 1, "Monthly", "1 month of all features", "1 महीना, सभी सुविधाएँ", "मासिक", "299", "249"));
        list.add(plan("Y1", 12, "Yearly", "12 months of all features", "12 महीने, सभी सुविधाएँ", "वार्षिक", "2999", "1999"));
        list.add(plan("L1", 1200, "Lifetime", "All features, no renewal", "सभी सुविधाएँ, बिना नवीनीकरण", "आजीवन", "9999", "6999"));
        JsonObject body = ok("Plans", 1).body;
        body.addProperty("gst", "18");
        body.add("data", list);
        return new Answer(200, body);
    }

    private static JsonObject plan(String code, int months, String title, String description1, String description2,
                                   String description3, String price, String discountedPrice) {
        JsonObject plan = new JsonObject();
        plan.addProperty("code", code);
        plan.addProperty("months", String.valueOf(months));
        plan.addProperty("title", title);
        plan.addProperty("description_1", description1);
        plan.addProperty("description_2", description2);
        plan.addProperty("description_3", description3);
        plan.addProperty("price", price);
        plan.addProperty("discounted_price", discountedPrice);
        return plan;
    }

    private Answer createCompany(Map<String, List<String>> params) throws IOException {
        String registration = first(params, "registration");
        if (find(data.users, "registration", registration) == null) {
            return fail(404, "User not found");
        }
        Map<String, Object> company = new LinkedHashMap<>();
        int id = data.nextCompanyId++;
        company.put("id", id);
        copyFields(params, company);
        company.put("registration", registration);
        company.put("deleted_at", null);
        company.put("created_at", LocalDateTime.now().format(TIMESTAMP));
        data.companies.add(company);
        save();
        JsonObject body = ok("Company created", 1).body;
        body.addProperty("company_id", id);
        return new Answer(200, body);
    }

    private Answer updateCompany(Map<String, List<String>> params) throws IOException {
        Map<String, Object> company = ownCompany(params);
        if (company == null) {
            return fail(404, "Company not found");
        }
        copyFields(params, company);
        save();
        JsonObject body = ok("Company updated", 1).body;
        body.addProperty("company_id", ((Number) company.get("id")).intValue());
        return new Answer(200, body);
    }

    /** Lists the companies of each registration sent, deleted ones included (deleted_at set). */
    private Answer companies(Map<String, List<String>> params) {
        List<String> registrations = params.getOrDefault("registration", List.of());
        JsonArray list = new JsonArray();
        for (Map<String, Object> company : data.companies) {
            if (registrations.contains(company.get("registration"))) {
                list.add(GSON.toJsonTree(company));
            }
        }
        JsonObject body = ok("Companies", 1).body;
        body.add("data", list);
        return new Answer(200, body);
    }

    private Answer setDeleted(Map<String, List<String>> params, boolean deleted) throws IOException {
        Map<String, Object> company = ownCompany(params);
        if (company == null) {
            return fail(404, "Company not found");
        }
        company.put("deleted_at", deleted ? LocalDateTime.now().format(TIMESTAMP) : null);
        save();
        return ok(deleted ? "Company deleted" : "Company restored", 1);
    }

    /** The company with the company_id sent, if it belongs to the registration sent. */
    private Map<String, Object> ownCompany(Map<String, List<String>> params) {
        String id = first(params, "company_id");
        String registration = first(params, "registration");
        for (Map<String, Object> company : data.companies) {
            if (String.valueOf(((Number) company.get("id")).intValue()).equals(id)
                    && registration.equals(company.get("registration"))) {
                return company;
            }
        }
        return null;
    }

    private static void copyFields(Map<String, List<String>> params, Map<String, Object> company) {
        for (Map.Entry<String, List<String>> param : params.entrySet()) {
            String key = param.getKey();
            if (!key.equals("company_id") && !key.equals("registration") && !key.equals("password")) {
                company.put(key, param.getValue().get(0));
            }
        }
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) {
            if (value != null && !value.isEmpty() && value.equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    private static Answer ok(String message, int status) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        return new Answer(200, body);
    }

    private static Answer fail(int httpStatus, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 0);
        body.addProperty("message", message);
        return new Answer(httpStatus, body);
    }

    private static Answer withUser(Answer answer, Map<String, Object> user) {
        answer.body.add("user_data", GSON.toJsonTree(user));
        return answer;
    }

    private static String first(Map<String, List<String>> params, String key) {
        List<String> values = params.get(key);
        return values == null || values.isEmpty() ? "" : values.get(0);
    }

    private static void parseForm(String form, Map<String, List<String>> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private void save() throws IOException {
        Path parent = dataFile.toAbsolutePath().getParent();
        Files.createDirectories(parent);
        Path temp = Files.createTempFile(parent, "backend", ".json");
        Files.writeString(temp, GSON.toJson(data));
        Files.move(temp, dataFile, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
