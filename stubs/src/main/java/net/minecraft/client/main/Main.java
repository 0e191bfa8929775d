// Stand-in for Minecraft's main class (net.minecraft.client.main.Main): the host program, its game loop and the
// typed commands by which the person at the keyboard plays the client and answers as the server would.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1041;
import net.minecraft.class_1268;
import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2558;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_268;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_3965;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_476;
import net.minecraft.class_490;
import net.minecraft.class_5321;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_640;
import net.minecraft.class_746;
import net.minecraft.class_9334;

import org.lwjgl.glfw.GLFW;

public final class Main {
    public static final int WIDTH = 960, HEIGHT = 540;
    private static final String END = new String("end of input");

    private static class_310 client;
    private static volatile BufferedImage frame;
    private static double mouseX, mouseY;
    private static class_2561 lastChat;
    private static boolean running;
    private static long waitUntil;
    private static int nextSyncId = 0;

    private Main() {}

    public static void main(String[] args) {
        Path gameDir = Path.of("");
        // Only --gameDir is read, taking the argument after it; Minecraft's main parses many more
        // options.
        for (int i = 0; i + 1 < args.length; i++) if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
        boot(gameDir);
        run(new InputStreamReader(System.in, StandardCharsets.UTF_8), true);
        System.exit(0);
    }

    /** Creates the client with its window and calls every client entry point. */
    public static class_310 boot(Path gameDir) {
        FabricLoader.setGameDir(gameDir.toAbsolutePath());
        client = new class_310(new class_1041(WIDTH, HEIGHT, "Minecraft"));
        long handle = client.method_22683().method_4490();
        GLFW.glfwSetCursorPosCallback(handle, (win, x, y) -> { mouseX = x; mouseY = y; });
        GLFW.glfwSetMouseButtonCallback(handle, (win, button, action, mods) -> {
            if (action == GLFW.GLFW_PRESS && client.field_1755 != null) client.field_1755.method_25402(mouseX, mouseY, button);
        });
        for (ClientModInitializer init : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            init.onInitializeClient();
        }
        return client;
    }

    /** The game loop: 20 ticks a second with a frame each, one typed command a tick; returns at quit or end of input. */
    public static void run(Reader input, boolean quitAtEnd) {
        // Unlike Minecraft, which renders frames apart from its 20-a-second ticks, each 50 ms tick
        // here runs at most one command (read from input on a daemon thread), the end-tick event
        // and one frame.
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader br = new BufferedReader(input)) {
                for (String l; (l = br.readLine()) != null; ) lines.add(l);
            } catch (Exception ignored) {
            } finally {
                lines.add(END);
            }
        }, "command reader");
        reader.setDaemon(true);
        reader.start();
        running = true;
        long next = System.nanoTime();
        while (running) {
            if (System.currentTimeMillis() >= waitUntil) {
                for (String line; (line = lines.poll()) != null; ) {
                    // END is compared by identity, and being built with new String it matches no
                    // typed line, not even one reading the same words.
                    if (line == END) {
                        if (quitAtEnd) quit(); else running = false;
                        break;
                    }
                    String cmd = line.replaceFirst("#.*$", "").trim();
                    if (cmd.isEmpty()) continue;
                    guard(() -> execute(cmd));
                    break;
                }
            }
            if (!running) break;
            guard(() -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client));
            guard(Main::frame);
            // When behind schedule the deadline is reset rather than caught up, so missed ticks
            // are dropped, whereas Minecraft runs the ticks it missed.
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) {
                try { Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L)); } catch (InterruptedException e) { break; }
            } else {
                next = System.nanoTime();
            }
        }
    }

    private interface Step { void run() throws Exception; }

    /**
     * A failing command, tick or frame only prints its stack trace and the loop goes on, where
     * Minecraft would stop with a crash report.
     */
    private static void guard(Step step) {
        try { step.run(); } catch (Throwable t) { t.printStackTrace(); }
    }

    /** One frame: before-render, the screen, after-render, into a fresh image; then GLFW events. */
    private static void frame() {
        BufferedImage img = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        class_332 ctx = new class_332(img);
        ctx.method_25294(0, 0, WIDTH, HEIGHT, 0xFF2B3A4A);
        class_437 s = client.field_1755;
        if (s != null) {
            int mx = (int) mouseX, my = (int) mouseY;
            ScreenEvents.beforeRender(s).invoker().beforeRender(s, ctx, mx, my, 0f);
            s.method_25394(ctx, mx, my, 0f);
            ScreenEvents.afterRender(s).invoker().afterRender(s, ctx, mx, my, 0f);
        }
        frame = img;
        GLFW.glfwPollEvents();
    }

    private static void execute(String line) throws Exception {
        String[] p = line.split("\\s+", 2);
        String rest = p.length > 1 ? p[1] : "";
        String[] a = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        class_746 player = client.field_1724;
        class_437 screen = client.field_1755;
        switch (p[0]) {
            case "join" -> {
                client.field_1687 = new class_638();
                client.field_1724 = new class_746(profile(rest), new class_634());
                client.field_1761 = new class_636();
            }
            case "players" -> {
                player.field_3944.playerList.clear();
                for (String n : a) player.field_3944.playerList.add(new class_640(profile(n)));
            }
            case "sidebar" -> client.field_1687.method_8428().teams.add(
                    new class_268(class_2561.method_43470(rest), class_2561.method_43473()));
            case "open" -> {
                // Ids run 1 to 100 and then wrap, as a server numbers its menus: after 100 comes
                // 1.
                nextSyncId = nextSyncId % 100 + 1;
                class_1707 handler = new class_1707(nextSyncId, Integer.parseInt(a[0]), player.inventory);
                player.currentScreenHandler = handler;
                client.method_1507(new class_476(handler, class_2561.method_43470(rest.split("\\s+", 2)[1])));
            }
            case "item" -> {
                String[] q = rest.split("\\s+", 2);
                class_1799 stack = class_1799.field_8037;
                if (q.length > 1) {
                    List<class_2561> texts = new ArrayList<>();
                    for (String s : q[1].split("\\|")) texts.add(class_2561.method_43470(s));
                    stack = new class_1799(texts.get(0), texts.subList(1, texts.size()), 1);
                }
                player.currentScreenHandler.field_7761.get(Integer.parseInt(q[0])).method_7673(stack);
            }
            case "recipes" -> {
                player.unlockedRecipes = Integer.parseInt(a[0]);
                if (screen instanceof class_490 inv) inv.refreshRecipeBook();
            }
            case "chat" -> {
                class_2561 msg = ClientReceiveMessageEvents.MODIFY_GAME.invoker()
                        .modifyReceivedGameMessage(class_2561.method_43470(rest), false);
                printChat(msg);
                lastChat = msg;
            }
            case "inv" -> {
                player.currentScreenHandler = player.playerScreenHandler;
                client.method_1507(new class_490(player));
            }
            case "use" -> {
                String dim = a.length > 3 ? a[3] : "minecraft:overworld";
                int colon = dim.indexOf(':');
                client.field_1687.registryKey = class_5321.of(colon < 0 ? class_2960.method_60655("minecraft", dim)
                        : class_2960.method_60655(dim.substring(0, colon), dim.substring(colon + 1)));
                UseBlockCallback.EVENT.invoker().interact(player, client.field_1687, class_1268.field_5808, new class_3965(
                        new class_2338(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2]))));
            }
            case "click" -> {
                mouseX = Double.parseDouble(a[0]);
                mouseY = Double.parseDouble(a[1]);
                frame();
                if (client.field_1755 != null) {
                    client.field_1755.method_25402(mouseX, mouseY, a.length > 2 ? Integer.parseInt(a[2]) : 0);
                }
            }
            case "mouse" -> {
                mouseX = Double.parseDouble(a[0]);
                mouseY = Double.parseDouble(a[1]);
            }
            case "type" -> { if (screen != null) for (char c : rest.toCharArray()) screen.method_25400(c, 0); }
            case "key" -> {
                int code = switch (rest) {
                    case "escape" -> 256;
                    case "enter" -> 257;
                    case "tab" -> 258;
                    case "backspace" -> 259;
                    default -> throw new IllegalArgumentException("unknown key " + rest);
                };
                if (screen != null) screen.method_25404(code, 0, 0);
            }
            case "chatclick" -> chatClick(rest);
            case "wait" -> waitUntil = System.currentTimeMillis() + Long.parseLong(a[0]);
            case "screen" -> printScreen(screen);
            case "shot" -> ImageIO.write(frame, "png", new File(rest));
            case "leave" -> {
                ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(player.field_3944, client);
                client.method_1507(null);
                client.field_1687 = null;
                client.field_1724 = null;
                client.field_1761 = null;
            }
            case "quit" -> quit();
            default -> System.err.println("unknown command: " + line);
        }
    }

    private static void quit() {
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(client);
        running = false;
    }

    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    /** Clicks the part of the last chat line that reads TEXT, as the chat screen would. */
    private static void chatClick(String text) {
        class_2558[] found = {null};
        // The first styled part that has a click event and whose text contains TEXT is taken,
        // whereas Minecraft picks the part under the pointer.
        if (lastChat != null) lastChat.method_27658((style, s) -> {
            if (style.method_10970() != null && s.contains(text)) { found[0] = style.method_10970(); return Optional.of(true); }
            return Optional.empty();
        }, class_2583.field_24360);
        if (found[0] == null) print("[chat] nothing to click on " + text);
        else class_437.method_71999(found[0], client, client.field_1755);
    }

    public static synchronized void print(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** A chat line: its text, then each styled part with its colour, underline and click event. */
    public static void printChat(class_2561 msg) {
        StringBuilder sb = new StringBuilder("[chat] ").append(msg.getString());
        msg.method_27658((style, s) -> {
            if (s.isEmpty()) return Optional.empty();
            sb.append(" | \"").append(s).append("\" ");
            sb.append(style.method_10973() == null ? "none" : String.format("#%06X", style.method_10973().method_27716()));
            if (style.method_10984()) sb.append(" underline");
            if (style.method_10970() instanceof class_2558.class_10610 sc) sb.append(" suggest=").append(sc.comp_3507());
            return Optional.empty();
        }, class_2583.field_24360);
        print(sb.toString());
    }

    private static void printScreen(class_437 screen) {
        if (screen == null) { print("[screen] none"); return; }
        print("[screen] " + screen.method_25440().getString());
        for (class_339 w : screen.widgets) {
            String kind = w instanceof class_4185 ? "button" : w instanceof class_342 ? "textfield"
                    : w instanceof class_357 ? "slider" : w.getClass().getSimpleName();
            String text = w instanceof class_342 f ? f.method_1882() : w.method_25369().getString();
            print("[widget] " + kind + " \"" + text + "\" " + w.method_46426() + " " + w.method_46427() + " "
                    + w.method_25368() + " " + w.method_25364() + (w.field_22764 ? " shown" : " hidden"));
        }
        if (screen instanceof class_465<?> hs) {
            class_1703 h = hs.method_17577();
            for (int i = 0; i < h.field_7761.size(); i++) {
                class_1735 slot = h.field_7761.get(i);
                class_1799 st = slot.method_7677();
                if (st.method_7960()) continue;
                StringBuilder sb = new StringBuilder("[slot] " + i + " " + st.method_7964().getString());
                for (class_2561 l : st.method_57824(class_9334.field_49632).comp_2400()) sb.append("|").append(l.getString());
                print(sb.toString());
            }
        }
    }

    /** The last frame drawn (for tests and the shot command). */
    public static BufferedImage lastFrame() { return frame; }
    public static class_310 client() { return client; }
}
