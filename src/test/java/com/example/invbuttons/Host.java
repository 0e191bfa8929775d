/*
 * Starts the game once for the whole test JVM in a fresh temp folder, feeds it typed commands and
 * returns the text it printed while they ran. boot tees System.out into an in-memory buffer that
 * is never cleared, so run notes the buffer's size before the commands and returns only the bytes
 * added after that. restart instead launches a second JVM on the same folder, so files written by
 * the first game are read back on a fresh start. Each public path calls boot first, and config
 * needs dir to have been set by it.
 */
package com.example.invbuttons;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

/** Boots the stand-in game once per test JVM (its own game folder) and runs typed commands through its loop. */
final class Host {
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static Path dir;

    private Host() {}

    static synchronized void boot() {
        // dir doubles as the booted flag, and synchronized keeps two callers from booting twice.
        if (dir != null) return;
        try {
            dir = Files.createTempDirectory("invcmd-game");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        PrintStream console = System.out;
        // Every byte goes both to the buffer and to the real console, so output stays visible
        // while it is captured.
        System.setOut(new PrintStream(new OutputStream() {
            @Override public synchronized void write(int b) { OUT.write(b); console.write(b); }
            @Override public synchronized void write(byte[] b, int off, int len) { OUT.write(b, off, len); console.write(b, off, len); }
        }, true, StandardCharsets.UTF_8));
        Main.boot(dir);
    }

    /** Runs the commands, one a tick as typed, and returns what the client printed meanwhile. */
    static String run(String... commands) {
        boot();
        int from;
        synchronized (System.out) { from = OUT.size(); }
        Main.run(new StringReader(String.join("\n", commands)), false);
        byte[] all = OUT.toByteArray();
        // Anything other threads print during the run lands in this slice too.
        return new String(all, from, all.length - from, StandardCharsets.UTF_8);
    }

    static Path config(String name) { return dir.resolve("config").resolve(name); }

    /** Starts the game anew in another JVM on the same game folder, types the commands and returns its output. */
    static String restart(String... commands) throws Exception {
        boot();
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            // Passes on only the -javaagent options, so the child loads the same agents.
            if (arg.startsWith("-javaagent")) cmd.add(arg);
        }
        // The property is read at call time, so a value changed between restarts, as
        // UpdateNoticeTest does, reaches the child.
        String url = System.getProperty("invcmdbuttons.updateUrl");
        if (url != null) cmd.add("-Dinvcmdbuttons.updateUrl=" + url);
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), Main.class.getName(), "--gameDir", dir.toString()));
        Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        // Closing stdin after the commands ends the child's input.
        try (OutputStream in = p.getOutputStream()) {
            in.write(String.join("\n", commands).getBytes(StandardCharsets.UTF_8));
        }
        // Reading all output before waitFor keeps the child from blocking on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        return out;
    }
}
