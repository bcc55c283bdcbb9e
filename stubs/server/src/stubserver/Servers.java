/*
 * Replacement for the app's outside servers: starts them in this JVM.
 *   HTTP on 127.0.0.1:80 (Web: API, Qiniu upload and buckets, manage, www and pay pages)
 *   WebSocket chat on 127.0.0.1:9282 (Chat)
 * State is in memory (Store) for the run. The app reaches them through the hosts file
 * stubs/hosts (-Djdk.net.hosts.file), which maps every host the app names to 127.0.0.1.
 */
package stubserver;

import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class Servers {

    public static final int HTTP_PORT = 80;
    public static final int CHAT_PORT = 9282;
    /** The loopback address both listen on (-Dstub.ip, 127.0.0.1 by default; the hosts file must agree). */
    public static final String IP = System.getProperty("stub.ip", "127.0.0.1");

    private static HttpServer http;
    private static ExecutorService httpExecutor;
    private static Chat chat;

    private Servers() {
    }

    /** Starts both servers unless running; returns once both listen. Throws if a port is taken. */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        try {
            File dictFile = new File(System.getProperty("user.dir") + "/src/main/assets/global_dict.json");
            byte[] dict = dictFile.isFile() ? Files.readAllBytes(dictFile.toPath()) : null;
            Store.putFile(Store.MANAGE_BUCKET, Web.START_IMAGE, solidPng(480, 800, 0xF06292));

            httpExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "stubserver-http");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            http = HttpServer.create(new InetSocketAddress(IP, HTTP_PORT), 0);
            http.createContext("/", new Web(dict));
            http.setExecutor(httpExecutor);
            http.start();

            InetSocketAddress chatAddress = new InetSocketAddress(IP, CHAT_PORT);
            chat = new Chat(chatAddress);
            chat.start();
            waitListening(chat, chatAddress);
        } catch (Exception e) {
            throw new IllegalStateException("stub servers could not start: " + e, e);
        }
    }

    private static void waitListening(Chat server, InetSocketAddress address) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            if (server.bindError != null) {
                throw server.bindError;
            }
            Socket socket = new Socket();
            try {
                socket.connect(address, 200);
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > deadline) {
                    throw e;
                }
                Thread.sleep(50);
            } finally {
                socket.close();
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("stub servers listening: http " + IP + ":" + HTTP_PORT + ", chat " + IP + ":" + CHAT_PORT);
        Thread.currentThread().join();
    }

    /** A solid-colour PNG, the start image the manage host serves. */
    private static byte[] solidPng(int width, int height, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
