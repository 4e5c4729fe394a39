/*
 * Stand-in for the site's auth.php, which can't be had here: a small server on the JDK's
 * com.sun.net.httpserver that answers the app's form POSTs with JSON computed from a plain data
 * file (format in stubs/sample-data.txt), read again on every request.
 * Run alone: java stubs/auth/AuthServer.java PORT DATA_FILE
 */
package auth;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthServer {
    static final String FAILURE = "{\"success\":false}";

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("app_auth=" + address(server));
    }

    /** Serves POST /auth.php on 127.0.0.1 (port 0 picks a free one). */
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/auth.php", exchange -> {
            Map<String, String> form = new HashMap<>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] field = pair.split("=", 2);
                if (field.length == 2) {
                    form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8),
                            URLDecoder.decode(field[1], StandardCharsets.UTF_8));
                }
            }
            byte[] reply = answer(form, read(data)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    public static String address(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/auth.php";
    }

    /** Records of the data file: fields split by '|', blank lines and '#' comments left out. */
    static List<String[]> read(Path data) throws IOException {
        List<String[]> records = new ArrayList<>();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                records.add(line.trim().split("\\s*\\|\\s*"));
            }
        }
        return records;
    }

    static String answer(Map<String, String> form, List<String[]> records) {
        StringBuilder items = new StringBuilder();
        if ("true".equals(form.get("requestSets"))) {
            for (String[] set : select(records, "set", null)) {
                items.append(",{\"name\":").append(quote(set[2])).append(",\"uniqID\":").append(quote(set[1]))
                        .append(",\"setWords\":").append(select(records, "word", set[1]).size()).append('}');
            }
            return success(list("setsData", items));
        }
        if ("true".equals(form.get("requestQuiz"))) {
            for (String[] quiz : select(records, "quiz", null)) {
                items.append(",{\"name\":").append(quote(quiz[2])).append(",\"uniqID\":").append(quote(quiz[1]))
                        .append(",\"description\":").append(quote(quiz[3]))
                        .append(",\"quizQuestions\":").append(select(records, "question", quiz[1]).size()).append('}');
            }
            return success(list("quizData", items));
        }
        if ("true".equals(form.get("requestRules"))) {
            for (String[] rule : select(records, "rule", null)) {
                items.append(",{\"title\":").append(quote(rule[2])).append(",\"id\":").append(quote(rule[1]))
                        .append(",\"description\":").append(quote(rule[3])).append('}');
            }
            return success(list("rules", items));
        }
        String setId = form.get("requestSetWords");
        List<String[]> sets = select(records, "set", setId);
        if (setId != null && !sets.isEmpty()) {
            for (String[] word : select(records, "word", setId)) {
                items.append(",{\"word\":").append(quote(word[2])).append(",\"meaning\":").append(quote(word[3])).append('}');
            }
            return success("\"setsDataTopic\":" + quote(sets.get(0)[3]) + "," + list("setsData", items));
        }
        String quizId = form.get("requestQuizQuestions");
        if (quizId != null && !select(records, "quiz", quizId).isEmpty()) {
            for (String[] question : select(records, "question", quizId)) {
                StringBuilder options = new StringBuilder();
                for (int i = 3; i < question.length; i++) {
                    boolean correct = question[i].startsWith("*");
                    options.append(",{\"option\":").append(quote(correct ? question[i].substring(1) : question[i]))
                            .append(",\"tag\":").append(correct ? "\"correct\"" : "\"wrong\"").append('}');
                }
                items.append(",{\"question\":").append(quote(question[2])).append(',').append(list("options", options)).append('}');
            }
            return success(list("quizQuestions", items));
        }
        return FAILURE;
    }

    /** The records of a kind; with an id, those whose second field is that id. */
    static List<String[]> select(List<String[]> records, String kind, String id) {
        List<String[]> selected = new ArrayList<>();
        for (String[] record : records) {
            if (record[0].equals(kind) && (id == null || record[1].equals(id))) {
                selected.add(record);
            }
        }
        return selected;
    }

    static String success(String fields) {
        return "{\"success\":true," + fields + "}";
    }

    /** A JSON array field of the comma-led items. */
    static String list(String key, StringBuilder items) {
        return "\"" + key + "\":[" + (items.length() > 0 ? items.substring(1) : "") + "]";
    }

    static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
