package icecast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;

/**
 * Stand-in for the station's Icecast server (used by tests and the start): on 127.0.0.1:8000 it
 * streams audio bytes for any path, endlessly; asked with "Icy-MetaData: 1" it answers
 * "icy-metaint" and puts a StreamTitle block after every METAINT bytes.
 */
public final class IcecastServer {
    public static final int METAINT = 8192;
    private static IcecastServer running;

    public volatile String title;

    private IcecastServer(String title) throws IOException {
        this.title = title;
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 8000), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "icecast");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::stream);
        http.start();
    }

    /** Starts the server once per JVM; a later call only changes the title. */
    public static synchronized IcecastServer start(String title) throws IOException {
        if (running == null) running = new IcecastServer(title);
        running.title = title;
        return running;
    }

    /** The byte at a position of the audio stream (its metadata blocks left out). */
    public static byte audioByte(long position) { return (byte) (position * 7 + 3); }

    private void stream(HttpExchange exchange) throws IOException {
        boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
        exchange.getResponseHeaders().add("Content-Type", "audio/mpeg");
        if (icy) exchange.getResponseHeaders().add("icy-metaint", String.valueOf(METAINT));
        exchange.sendResponseHeaders(200, 0);
        byte[] chunk = new byte[METAINT];
        long position = 0;
        try (OutputStream out = exchange.getResponseBody()) {
            while (true) {
                for (int i = 0; i < METAINT; i++) chunk[i] = audioByte(position++);
                out.write(chunk);
                if (icy) out.write(metadata("StreamTitle='" + title + "';"));
                out.flush();
                Thread.sleep(50);
            }
        } catch (IOException | InterruptedException gone) {
            // the listener went away
        } finally {
            exchange.close();
        }
    }

    private static byte[] metadata(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        int blocks = (bytes.length + 15) / 16;
        byte[] block = new byte[1 + blocks * 16];
        block[0] = (byte) blocks;
        System.arraycopy(bytes, 0, block, 1, bytes.length);
        return block;
    }
}
