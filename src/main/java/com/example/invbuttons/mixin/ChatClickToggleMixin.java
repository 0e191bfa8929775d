/*
 * Hooks the static click-event handler of the base screen class at its start and passes the
 * suggested text of suggest-command events to ChatPmLinker; when it reports handling, the event is
 * cancelled so the command is not placed in the chat box.
 */
package com.example.invbuttons.mixin;

import com.example.invbuttons.ChatPmLinker;

import net.minecraft.class_2558;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// 聊天中點擊 SUGGEST_COMMAND 時先交給 ChatPmLinker 處理，已處理則取消預設行為。
@Mixin(class_437.class)
public class ChatClickToggleMixin {

    @Inject(method = "method_71999(Lnet/minecraft/class_2558;Lnet/minecraft/class_310;Lnet/minecraft/class_437;)V",
            at = @At("HEAD"), cancellable = true)
    private static void invcmd$nameClickToggle(class_2558 clickEvent, class_310 client, class_437 screen, CallbackInfo ci) {
        // Any other click event type returns here untouched, leaving the default handling in
        // place.
        if (!(clickEvent instanceof class_2558.class_10610 suggest)) return;
        // ChatPmLinker 已處理 → 不填入指令
        if (ChatPmLinker.handlePmSuggestToggle(suggest.comp_3507())) ci.cancel();
    }
}
