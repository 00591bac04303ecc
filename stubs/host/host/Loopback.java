package host;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

/** What the stand-in servers share: serving on 127.0.0.1 once the port is free. */
final class Loopback {
    private Loopback() {
    }

    /** Serves the handler on daemon threads; another test run on this machine may hold the port for a while: waits for it, up to five minutes. */
    static HttpServer serve(String name, int port, HttpHandler handler) {
        HttpServer server = null;
        for (int i = 0; server == null; i++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (IOException e) {
                if (i == 300) {
                    throw new IllegalStateException(name + " cannot listen on " + port, e);
                }
                if (i == 0) {
                    System.out.println(name + ": port " + port + " is in use, waiting");
                }
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
        server.createContext("/", handler);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }
}
