// Stand-in for the app's remote config and app-update server (not rebuilt here): serves the files of
// its folder (app_config.json, and icon.png and cover.png, the promoted app's placeholder pictures)
// over HTTP on this machine, where Constant.URL_APP_CONFIG_DEFAULT points.
package configserver;

import com.brinelin.server.ResourceServer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;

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
            server = ResourceServer.start(folder, PORT);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void main(String[] args) {
        File folder = new File(args.length > 0 ? args[0] : "stubs/configserver").getAbsoluteFile();
        System.out.println(start(folder) ? "Serving " + folder + " on http://127.0.0.1:" + PORT + "/" : "Port " + PORT + " is taken");
    }
}
