// Shop server stand-in: the launcher tests and the start use to run ShopServer as a separate process and end it.
package shopserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link #start()} spawns {@code java shopserver.ShopServer} and waits until 127.0.0.1:443 and :80 answer;
 * {@link #stop()} (or the JVM's exit) ends it. The process is kept in the system properties, so every
 * class loader of this JVM (e.g. each Robolectric sandbox) sees the one server.
 */
public final class ServerProcess {

    private static final String PROCESS_KEY = "shopserver.process";
    private static final long START_TIMEOUT_MS = 30000;

    private ServerProcess() {
    }

    /** Starts the server unless this JVM already runs it; fails if another program holds port 80 or 443. */
    public static synchronized void start() {
        Process running = running();
        if (running != null) {
            return;
        }
        String holder = portHolder();
        if (holder != null) {
            throw new IllegalStateException("Cannot start the shop server stand-in: " + address() + " port "
                    + ShopServer.HTTP_PORT + "/" + ShopServer.HTTPS_PORT + " is already held by " + holder
                    + ". Stop it, then start again.");
        }
        Path root = projectRoot();
        Path data = root.resolve("stubs/server/catalogue.json");
        Path keystore = root.resolve("stubs/server.p12");
        File log = logFile().toFile();
        log.getParentFile().mkdirs();
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
        command.add("-Dfile.encoding=UTF-8");
        command.add("-Djava.awt.headless=true");
        command.add("-Dshopserver.exitWithParent=true");
        command.add("-Dshopserver.data=" + data);
        command.add("-Dshopserver.keystore=" + keystore);
        command.add("-Dshopserver.address=" + address());
        command.add("-cp");
        command.add(classPathOf(ShopServer.class) + File.pathSeparator + classPathOf(com.alibaba.fastjson.JSON.class)
                + File.pathSeparator + classPathOf(com.google.zxing.qrcode.QRCodeWriter.class));
        command.add(ShopServer.class.getName());
        final Process process;
        try {
            process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the shop server stand-in: " + e, e);
        }
        System.getProperties().put(PROCESS_KEY, process);
        Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));

        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        while (!(answers(ShopServer.HTTPS_PORT) && isShopServer(ping()))) {
            if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                stop();
                throw new IllegalStateException("The shop server stand-in did not come up; its log " + log + ":\n" + tail(log));
            }
            sleep(100);
        }
    }

    /** Ends the server this JVM started, if any. */
    public static synchronized void stop() {
        Process process = running();
        System.getProperties().remove(PROCESS_KEY);
        if (process != null) {
            process.destroy();
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** The server's log: every request, and the SMS/voice codes it "sends". */
    public static Path logFile() {
        return projectRoot().resolve("target/shopserver.log");
    }

    /** The loopback address stubs/hosts points the app's hosts at (127.0.0.1 unless a checkout changes it). */
    static String address() {
        try {
            for (String line : Files.readAllLines(projectRoot().resolve("stubs/hosts"), StandardCharsets.UTF_8)) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    return line.trim().split("\\s+")[0];
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read stubs/hosts", e);
        }
        return "127.0.0.1";
    }

    private static Process running() {
        Object process = System.getProperties().get(PROCESS_KEY);
        return process instanceof Process && ((Process) process).isAlive() ? (Process) process : null;
    }

    /** Who holds the ports now: null if nobody. */
    private static String portHolder() {
        String ping = ping();
        if (isShopServer(ping)) {
            return "another shop server stand-in (pid " + ping.substring("shopserver ".length()) + ")";
        }
        if (answers(ShopServer.HTTP_PORT) || answers(ShopServer.HTTPS_PORT)) {
            return "another program";
        }
        return null;
    }

    private static boolean isShopServer(String ping) {
        return ping != null && ping.startsWith("shopserver ");
    }

    private static boolean answers(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address(), port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The body of GET http://127.0.0.1/shopserver/ping, or null. */
    private static String ping() {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address(), ShopServer.HTTP_PORT), 500);
            socket.setSoTimeout(2000);
            socket.getOutputStream().write(("GET /" + ShopServer.PING_PATH + " HTTP/1.0\r\nHost: localhost\r\n\r\n")
                    .getBytes(StandardCharsets.US_ASCII));
            InputStream in = socket.getInputStream();
            String response = new String(ShopServer.readAll(in), StandardCharsets.UTF_8);
            int body = response.indexOf("\r\n\r\n");
            return body < 0 ? null : response.substring(body + 4).trim();
        } catch (IOException e) {
            return null;
        }
    }

    /** The directory or jar a class was loaded from (works for Maven's manifest-only class path jar and Robolectric's loaders). */
    static String classPathOf(Class<?> type) {
        String resource = type.getName().replace('.', '/') + ".class";
        ClassLoader loader = type.getClassLoader() != null ? type.getClassLoader() : ClassLoader.getSystemClassLoader();
        URL url = loader.getResource(resource);
        if (url == null && type.getProtectionDomain().getCodeSource() != null) {
            url = type.getProtectionDomain().getCodeSource().getLocation();
        }
        if (url == null) {
            throw new IllegalStateException("Cannot find where " + type.getName() + " was loaded from");
        }
        try {
            String text = url.toString();
            if (text.startsWith("jar:")) {
                return Paths.get(new URI(text.substring(4, text.indexOf("!/")))).toString();
            }
            Path path = Paths.get(url.toURI());
            if (path.toString().endsWith(".class")) {
                for (int i = type.getName().split("\\.").length; i > 0; i--) {
                    path = path.getParent();
                }
            }
            return path.toString();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot use the location " + url + " of " + type.getName(), e);
        }
    }

    /** The checkout holding stubs/: the working directory, else the one above target/classes. */
    private static Path projectRoot() {
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        if (Files.exists(dir.resolve("stubs/server/catalogue.json"))) {
            return dir;
        }
        Path classes = Paths.get(classPathOf(ShopServer.class)).toAbsolutePath();
        Path root = classes.getParent() == null ? null : classes.getParent().getParent();
        if (root != null && Files.exists(root.resolve("stubs/server/catalogue.json"))) {
            return root;
        }
        throw new IllegalStateException("Cannot find stubs/server/catalogue.json from " + dir + " or " + classes);
    }

    private static String tail(File log) {
        try {
            List<String> lines = Files.readAllLines(log.toPath(), StandardCharsets.UTF_8);
            return String.join("\n", lines.subList(Math.max(0, lines.size() - 30), lines.size()));
        } catch (IOException e) {
            return "(unreadable: " + e + ")";
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
