/*
 * Stand-in for the school's server (student_m), which can't be reached from here. It answers the
 * app's three pages from an accounts file, one "id,username,password,name" a line, and keeps the
 * push tokens that the app registers in memory. It listens on 127.0.0.1 only.
 *
 *   java stubs/server/SchoolServer.java PORT ACCOUNTS_FILE
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolServer {
    private static List<String[]> accounts;
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        accounts = Files.readAllLines(Path.of(args[1])).stream()
                .filter(line -> !line.isBlank())
                .map(line -> line.split(",", 4))
                .toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/student_m/login2.php", SchoolServer::login);
        server.createContext("/student_m/save_token.php", SchoolServer::saveToken);
        server.createContext("/student_m/forgot_password.php", SchoolServer::forgotPassword);
        server.start();
        System.out.println("School server stand-in listening on http://127.0.0.1:"
                + server.getAddress().getPort() + "/student_m/");
    }

    private static void login(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        String username = fields.getOrDefault("username", "");
        String reply = "{\"msgtype\":\"failed\",\"message\":\"Invalid username or password\"}";
        for (String[] account : accounts) {
            if (account.length == 4 && account[1].equals(username) && account[2].equals(fields.get("pass"))) {
                reply = "{\"msgtype\":\"success\",\"id\":\"" + json(account[0])
                        + "\",\"user_name\":\"" + json(account[3]) + "\"}";
            }
        }
        System.out.println("login2 " + exchange.getRequestURI() + " username=" + username + " -> " + reply);
        send(exchange, "application/json", reply);
    }

    private static void saveToken(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange);
        tokens.put(fields.get("user_id"), fields.get("token"));
        System.out.println("save_token user_id=" + fields.get("user_id") + " user_name=" + fields.get("user_name")
                + " email=" + fields.get("email") + " token=" + fields.get("token"));
        send(exchange, "application/json", "{\"msgtype\":\"success\"}");
    }

    private static void forgotPassword(HttpExchange exchange) throws IOException {
        System.out.println("forgot_password");
        send(exchange, "text/html", "<html><body><h1>Forgotten password</h1>"
                + "<p>Ask the school office to reset your password.</p></body></html>");
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        String encoded = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> fields = new HashMap<>();
        if (!encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    private static String json(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static void send(HttpExchange exchange, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
