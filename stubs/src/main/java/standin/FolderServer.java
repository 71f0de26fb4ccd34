// Stand-in for the file servers the maps code downloads from (stage info, delivery manifest): a
// small HTTP server on 127.0.0.1 serving the files of a folder.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Answers {@code GET /<path>} with the file {@code <folder>/<path>} (200), or 404 when there is
 * no such file in the folder. The port is the one the code's URL resources name, so a server
 * still holding it (another run on this machine) is waited for.
 */
public class FolderServer {
    private static final long BIND_WAIT_MS = 30000;

    private final HttpServer mServer;
    private final File mFolder;

    public FolderServer(final File folder, final int port) throws IOException, InterruptedException {
        mFolder = folder.getCanonicalFile();
        final long deadline = System.currentTimeMillis() + BIND_WAIT_MS;
        HttpServer server = null;
        while (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        mServer = server;
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(final HttpExchange exchange) throws IOException {
        final File file = new File(mFolder, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (file.isFile() && file.getPath().startsWith(mFolder.getPath() + File.separator)) {
            final byte[] bytes = Files.readAllBytes(file.toPath());
            exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
        exchange.close();
    }
}
