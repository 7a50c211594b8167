package com.example;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the stand-in game with the mod, each run in its own JVM, as a user would through its typed input.
 */
final class Game {
    /**
     * Read once from target/classes plus the dependency list in target/classpath.txt. If the list
     * is missing, the first use of Game fails.
     */
    private static final String CLASS_PATH = classPath();
    /** A closed local port, so that no run reaches the placeholder addresses. */
    static final String NOWHERE = "http://127.0.0.1:9/";

    private Game() {
    }

    private static String classPath() {
        try {
            return Path.of("target/classes").toAbsolutePath() + File.pathSeparator + Files.readString(Path.of("target/classpath.txt")).trim();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Process start(Path dir, List<String> args) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", CLASS_PATH));
        command.addAll(args);
        // stderr is merged into stdout, so logs and game output come back as one text. The run
        // folder is the working directory, so config paths resolve under it.
        return new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true).start();
    }

    /** Runs the actions, one a line, in the game folder dir; returns what the game printed. */
    static String run(Path dir, String actions) throws Exception {
        return run(dir, NOWHERE, actions);
    }

    static String run(Path dir, String url, String actions) throws Exception {
        // Both addresses point at the same url, by default the closed port.
        Process game = start(dir, List.of("-Dcrafter-presets.update-url=" + url, "-Dcrafter-presets.webhook-url=" + url,
                "net.fabricmc.loader.launch.Launcher"));
        try (OutputStream in = game.getOutputStream()) {
            // quit is appended so the game ends by itself, and closing the stream marks the end of
            // input.
            in.write((actions + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        }
        // Reading to the end before waitFor keeps a full output pipe from stalling the child
        // process.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor(60, TimeUnit.SECONDS);
        return out;
    }

    /** The web stand-in, serving the update document; stop gives what it printed. */
    record Web(Process process, StringBuffer printed, String url) {
        static Web start(Path dir, String update) throws Exception {
            Files.writeString(dir.resolve("update.json"), update);
            Process web = Game.start(dir, List.of("standin.web.WebStandIn", "0", "update.json"));
            BufferedReader out = new BufferedReader(new InputStreamReader(web.getInputStream(), StandardCharsets.UTF_8));
            // The first line must contain the address; the text from its first "http" on becomes
            // url.
            String first = out.readLine();
            StringBuffer printed = new StringBuffer();
            // Later lines are drained on a daemon thread, so the server never blocks on output and
            // the thread does not keep the JVM alive. StringBuffer is synchronized for this
            // cross-thread append.
            Thread reader = new Thread(() -> out.lines().forEach(line -> printed.append(line).append('\n')));
            reader.setDaemon(true);
            reader.start();
            return new Web(web, printed, first.substring(first.indexOf("http")));
        }

        String stop() {
            process.destroy();
            return printed.toString();
        }
    }

    static String file(Path dir, String name) throws Exception {
        // Config files live under config/crafter-presets in the run folder. A missing file reads
        // as empty text.
        Path path = dir.resolve("config/crafter-presets").resolve(name);
        return Files.exists(path) ? Files.readString(path) : "";
    }

    static void write(Path dir, String name, String content) throws Exception {
        Path path = dir.resolve("config/crafter-presets").resolve(name);
        Files.createDirectories(path.getParent());
        Files.writeString(path, content);
    }

    /** The text between the n-th line starting with "> " + action and the next action. */
    static String after(String out, String action, int n) {
        int at = -1;
        for (int i = 0; i < n; i++) {
            at = out.indexOf("> " + action + "\n", at + 1);
        }
        int end = out.indexOf("\n> ", at + 1);
        return out.substring(at, end < 0 ? out.length() : end);
    }

    static String after(String out, String action) {
        return after(out, action, 1);
    }
}
