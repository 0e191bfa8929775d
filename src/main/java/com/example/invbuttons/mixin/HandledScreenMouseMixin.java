/*
 * Intercepts mouse clicks on container screens before their own handling: while an image popup is
 * showing, a click of any button hides it.
 */
package com.example.invbuttons.mixin;

import com.example.invbuttons.ImagePopup;

import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_465.class)
public class HandledScreenMouseMixin {
    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void invcmd$dismissPopup(double mouseX, double mouseY, int button, CallbackInfoReturnable<Boolean> cir) {
        // When no popup is showing, the method returns without setting a value, so the screen's
        // click handling runs as usual.
        if (ImagePopup.isShowing()) {
            ImagePopup.hide();
            // 關閉彈出圖的這次點擊被吞掉，不傳到下層畫面
            cir.setReturnValue(true);
        }
    }
}
