// Stand-in for Fabric API's ClientReceiveMessageEvents: each MODIFY_GAME listener gets the previous one's result.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2561;

public final class ClientReceiveMessageEvents {
    private ClientReceiveMessageEvents() {}

    public static final Event<ModifyGame> MODIFY_GAME = new Event<>(ls -> (message, overlay) -> {
        for (int i = 0; i < ls.size(); i++) message = ls.get(i).modifyReceivedGameMessage(message, overlay);
        return message;
    });

    @FunctionalInterface
    public interface ModifyGame {
        class_2561 modifyReceivedGameMessage(class_2561 message, boolean overlay);
    }
}
