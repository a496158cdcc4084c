// Stand-in for the editor's resource server (shapes, backgrounds, filter and sticker packs): a
// small HTTP server on this machine that serves the files of one folder.
package com.brinelin.server;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class ResourceServer {
    private ResourceServer() {
    }

    /** Serves root's files at http://127.0.0.1:port/<path> (port 0 picks a free one). */
    public static HttpServer start(final File root, int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "."), 8089);
    }
}
