// Stand-in for Fabric Loader's Mixin logger: WARN and worse go to stderr, nothing to stdout.
package net.fabricmc.loader.impl.launch;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

final class ConsoleMixinLogger extends LoggerAdapterAbstract {
    ConsoleMixinLogger(String id) { super(id); }

    private static boolean shown(Level level) { return level.compareTo(Level.WARN) <= 0; }

    @Override public String getType() { return "Console"; }

    @Override
    public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }

    @Override
    public void log(Level level, String message, Object... params) {
        if (!shown(level)) return;
        FormattedMessage formatted = new FormattedMessage(message, params);
        print(level, formatted.getMessage(), formatted.hasThrowable() ? formatted.getThrowable() : null);
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        if (shown(level)) print(level, message, t);
    }

    @Override
    public <T extends Throwable> T throwing(T t) {
        log(Level.WARN, "Throwing " + t, t);
        return t;
    }

    private synchronized void print(Level level, String message, Throwable t) {
        System.err.println("[mixin/" + level + "] " + getId() + ": " + message);
        if (t != null) t.printStackTrace(System.err);
    }
}
