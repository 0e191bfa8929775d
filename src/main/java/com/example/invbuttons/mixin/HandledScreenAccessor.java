/*
 * Exposes the container screen's left and top position and its background width and height as
 * read-only getters that Mixin generates on the target class.
 */
package com.example.invbuttons.mixin;

import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** 讀 HandledScreen 的畫面位置/大小。 */
@Mixin(class_465.class)
public interface HandledScreenAccessor {
    @Accessor("field_2776")
    int invcmd$getX();

    @Accessor("field_2800")
    int invcmd$getY();

    @Accessor("field_2792")
    int invcmd$getBackgroundWidth();

    @Accessor("field_2779")
    int invcmd$getBackgroundHeight();
}
