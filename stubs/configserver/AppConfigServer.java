// Stand-in for the app's remote config and app-update server (not rebuilt here): serves the files of
// its folder (app_config.json) over HTTP on this machine, where Constant.URL_APP_CONFIG_DEFAULT points.
package configserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class AppConfigServer {
    public static final int PORT = 8089;
    private static HttpServer server;

    private AppConfigServer() {
    }

    /** Starts serving the folder on 127.0.0.1:PORT, once; false when the port can't be had. */
    public static synchronized boolean start(final File folder) {
        if (server != null) {
            return true;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            return false;
        }
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
            byte[] body = file.isFile() && file.getParentFile().equals(folder) ? Files.readAllBytes(file.toPath()) : null;
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (body != null) {
                    out.write(body);
                }
            }
        });
        server.start();
        return true;
    }

    public static void main(String[] args) {
        File folder = new File(args.length > 0 ? args[0] : "stubs/configserver").getAbsoluteFile();
        System.out.println(start(folder) ? "Serving " + folder + " on http://127.0.0.1:" + PORT + "/" : "Port " + PORT + " is taken");
    }
}
