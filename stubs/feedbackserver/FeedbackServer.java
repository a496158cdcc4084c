// Stand-in for the app's feedback server (its address is the "feedback.server" setting): stores each submission and answers the replies written for a device.
package feedbackserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves on 127.0.0.1. insertdb_back.php appends the JSON body to feedback.txt in the store
 * folder, one line each; getdb_back.php takes {"uid", "time"} and answers, as a JSON array, the
 * lines of replies.txt ({"uid", "content", "time"}) for that uid newer than time.
 */
public class FeedbackServer {
    private final HttpServer server;
    private final File store;

    public FeedbackServer(int port, File store) throws IOException {
        this.store = store;
        store.mkdirs();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/web_feedback_wallpaper/feedback/insertdb_back.php", this::insert);
        server.createContext("/web_feedback_wallpaper/feedback/getdb_back.php", this::replies);
        server.start();
    }

    /** The address to give the app as "feedback.server". */
    public String getAddress() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void insert(HttpExchange exchange) throws IOException {
        String body = read(exchange.getRequestBody());
        try {
            String line = new JSONObject(body).toString() + "\n";
            Files.write(new File(store, "feedback.txt").toPath(), line.getBytes(StandardCharsets.UTF_8),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            answer(exchange, 200, "{\"result\":\"ok\"}");
        } catch (JSONException e) {
            answer(exchange, 400, "{\"result\":\"bad request\"}");
        }
    }

    private void replies(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            JSONArray answer = new JSONArray();
            File file = new File(store, "replies.txt");
            if (file.exists()) {
                for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                    if (line.trim().isEmpty()) {
                        continue;
                    }
                    JSONObject reply = new JSONObject(line);
                    if (reply.getString("uid").equals(request.getString("uid"))
                            && reply.getLong("time") > request.optLong("time")) {
                        answer.put(new JSONObject().put("content", reply.getString("content"))
                                .put("time", reply.getLong("time")));
                    }
                }
            }
            answer(exchange, 200, answer.toString());
        } catch (JSONException e) {
            answer(exchange, 400, "[]");
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** java feedbackserver.FeedbackServer PORT STORE_FOLDER */
    public static void main(String[] args) throws IOException {
        FeedbackServer server = new FeedbackServer(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("Feedback server at " + server.getAddress() + ", storing in " + args[1]);
    }
}
