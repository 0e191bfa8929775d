/*
 * Builds a settings screen that edits the shared ChatColors settings in place. Each button lambda
 * or slider change writes straight into the object returned by ChatColors.get(), so new chat lines
 * pick up the new values at once. Widget setup lays out four channel blocks in a two-by-two grid,
 * then a row of two alert-sound buttons, then a bottom row of three buttons. The render method
 * recomputes the same grid to draw a color swatch beside each mode button. Values reach disk when
 * the screen closes through method_25419, which calls ChatColors.save before returning to the
 * parent screen.
 */
package com.example.invbuttons;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;

// 聊天顏色/音效設定介面。4 個頻道各一區塊（模式、RGB 捲動軸、音效 + 預覽色塊），
// 下方另有豐收祭／地脈提醒音效與私訊名稱底線設定。
public class ChatColorScreen extends class_437 {
    /** 每頻道一個模式按鈕的顯示文字（對應 ChannelSetting.mode） */
    private static final String[] MODE_TEXT = {"關閉", "整行", "僅內容"};

    /**
     * Widget setup and rendering both derive the grid from these layout constants, so changing one
     * keeps the swatches aligned with the buttons. BLOCK_H of 104 fits the mode button (18 high),
     * the three sliders at offsets 22, 42 and 62, and the sound row at offset 80, which ends at
     * 98.
     */
    private static final int BLOCK_W = 150;
    private static final int SLIDER_W = 144;
    private static final int COL_GAP = 36;
    private static final int START_Y = 34;
    private static final int BLOCK_H = 104;

    private final class_437 parent;
    private final class_4185[] modeButtons = new class_4185[4];

    public ChatColorScreen(class_437 parent) {
        super(class_2561.method_43470("聊天顏色設定"));
        this.parent = parent;
    }

    private static String modeLabel(int ch) {
        ChatColors.ChannelSetting cs = ChatColors.get().byIndex(ch);
        return ChatColors.NAMES[ch] + ": " + MODE_TEXT[cs.mode];
    }

    private static String soundLabel(int ch) {
        return "音效:" + ChatColors.SOUND_NAMES[ChatColors.get().byIndex(ch).soundSel];
    }

    private static String dirLabel() {
        return ChatColors.PM_DIR_NAMES[ChatColors.get().pmSoundDir];
    }

    private static String underlineLabel() {
        return "名稱底線:" + (ChatColors.get().pmUnderline ? "開" : "關");
    }

    private static String harvestLabel() {
        return "豐收祭提醒:" + ChatColors.SOUND_NAMES[ChatColors.get().harvestSound % ChatColors.SOUND_NAMES.length];
    }

    private static String leylineLabel() {
        return "地脈提醒:" + ChatColors.SOUND_NAMES[ChatColors.get().leylineSound % ChatColors.SOUND_NAMES.length];
    }

    @Override
    protected void method_25426() {
        int blockW = BLOCK_W, sliderW = SLIDER_W, colGap = COL_GAP;
        int totalW = blockW * 2 + colGap;
        // Centers the 336-pixel-wide grid (150 + 36 + 150); with a screen width of 480, startX is
        // 72.
        int startX = (this.field_22789 - totalW) / 2;
        int startY = START_Y, blockH = BLOCK_H;

        for (int ch = 0; ch < 4; ch++) {
            // The lambdas capture chan, a final copy, because the loop variable ch changes and
            // cannot be captured.
            final int chan = ch;
            // Channels 0 and 1 fill the top row and 2 and 3 the bottom row. On a 480-wide screen,
            // channel 3 gets col 1 and row 1, so bx = 72 + 186 = 258 and by = 34 + 104 = 138.
            int col = ch % 2, row = ch / 2;
            int bx = startX + col * (blockW + colGap);
            int by = startY + row * blockH;

            // The mode button is 22 pixels narrower than the block (128 wide). That leaves a
            // 4-pixel gap before the 18-pixel swatch that the render method draws at bx + 132.
            class_4185 modeBtn = class_4185.method_46430(
                    class_2561.method_43470(modeLabel(ch)),
                    b -> {
                        ChatColors.ChannelSetting cs = ChatColors.get().byIndex(chan);
                        // Cycles 0 → 1 → 2 → 0, matching the three MODE_TEXT entries. The label is
                        // rebuilt from the stored value rather than tracked locally.
                        cs.mode = (cs.mode + 1) % 3;
                        b.method_25355(class_2561.method_43470(modeLabel(chan)));
                    }
            ).method_46434(bx, by, blockW - 22, 18).method_46431();
            modeButtons[ch] = modeBtn;
            method_37063(modeBtn);

            // Three sliders, one per color byte; the last argument selects red (0), green (1) or
            // blue (2).
            method_37063(new ColorSlider(bx, by + 22, sliderW, 16, ch, 0));
            method_37063(new ColorSlider(bx, by + 42, sliderW, 16, ch, 1));
            method_37063(new ColorSlider(bx, by + 62, sliderW, 16, ch, 2));

            int soundY = by + 80;
            if (ch == ChatColors.PM) {
                // 私訊頻道：音效鈕旁加「哪邊的訊息才播」切換鈕
                int sw = 84, dw = sliderW - sw - 4;
                // For the private-message channel, the 144-pixel sound row splits into an 84-pixel
                // sound button, a 4-pixel gap and a 56-pixel direction button (144 - 84 - 4).
                class_4185 soundBtn = class_4185.method_46430(
                        class_2561.method_43470(soundLabel(chan)),
                        b -> {
                            ChatColors.ChannelSetting cs = ChatColors.get().byIndex(chan);
                            // Wraps past the last SOUND_NAMES entry back to index 0, which means
                            // no sound. The preview plays the new choice right away, so stepping
                            // onto 0 is silent.
                            cs.soundSel = (cs.soundSel + 1) % ChatColors.SOUND_NAMES.length;
                            b.method_25355(class_2561.method_43470(soundLabel(chan)));
                            ChatColors.previewSound(cs.soundSel);
                        }
                ).method_46434(bx, soundY, sw, 18).method_46431();
                method_37063(soundBtn);
                class_4185 dirBtn = class_4185.method_46430(
                        class_2561.method_43470(dirLabel()),
                        b -> {
                            ChatColors.Settings st = ChatColors.get();
                            // Steps through the three PM_DIR_NAMES choices.
                            // ChatColors.maybePlaySound reads pmSoundDir to decide whether sent or
                            // received private messages play the sound.
                            st.pmSoundDir = (st.pmSoundDir + 1) % ChatColors.PM_DIR_NAMES.length;
                            b.method_25355(class_2561.method_43470(dirLabel()));
                        }
                ).method_46434(bx + sw + 4, soundY, dw, 18).method_46431();
                method_37063(dirBtn);
            } else {
                class_4185 soundBtn = class_4185.method_46430(
                        class_2561.method_43470(soundLabel(chan)),
                        b -> {
                            ChatColors.ChannelSetting cs = ChatColors.get().byIndex(chan);
                            cs.soundSel = (cs.soundSel + 1) % ChatColors.SOUND_NAMES.length;
                            b.method_25355(class_2561.method_43470(soundLabel(chan)));
                            ChatColors.previewSound(cs.soundSel);
                        }
                ).method_46434(bx, soundY, sliderW, 18).method_46431();
                method_37063(soundBtn);
            }
        }

        // 4 格之下兩個全域（跨頻道）設定，左右各一，並排
        int alertY = startY + blockH * 2;
        // The alert row sits directly below the grid at startY + 2 * blockH (242), with its two
        // buttons aligned to the left and right columns.
        method_37063(class_4185.method_46430(
                class_2561.method_43470(harvestLabel()),
                b -> {
                    ChatColors.Settings st = ChatColors.get();
                    st.harvestSound = (st.harvestSound + 1) % ChatColors.SOUND_NAMES.length;
                    b.method_25355(class_2561.method_43470(harvestLabel()));
                    ChatColors.previewSound(st.harvestSound);
                }
        ).method_46434(startX, alertY, blockW, 18).method_46431());
        method_37063(class_4185.method_46430(
                class_2561.method_43470(leylineLabel()),
                b -> {
                    ChatColors.Settings st = ChatColors.get();
                    st.leylineSound = (st.leylineSound + 1) % ChatColors.SOUND_NAMES.length;
                    b.method_25355(class_2561.method_43470(leylineLabel()));
                    ChatColors.previewSound(st.leylineSound);
                }
        ).method_46434(startX + blockW + colGap, alertY, blockW, 18).method_46431());

        // The bottom row sits 26 pixels under the alert row. Its three 100-pixel buttons start at
        // half the width minus 158, minus 50 and plus 58, leaving 8-pixel gaps between them.
        int doneY = alertY + 26;
        // 私訊名稱底線開關：名字仍可點，這裡只控底線顯示
        method_37063(class_4185.method_46430(
                class_2561.method_43470(underlineLabel()),
                b -> {
                    ChatColors.Settings st = ChatColors.get();
                    // Only names linked by ChatPmLinker after this change are affected, since it
                    // reads the flag each time it builds a message.
                    st.pmUnderline = !st.pmUnderline;
                    b.method_25355(class_2561.method_43470(underlineLabel()));
                }
        ).method_46434(this.field_22789 / 2 - 158, doneY, 100, 20).method_46431());
        method_37063(class_4185.method_46430(
                class_2561.method_43470("回復預設"),
                b -> {
                    // resetDefaults replaces the whole Settings object and writes it to disk at
                    // once. The labels and slider positions built from the old object therefore no
                    // longer match the stored values.
                    ChatColors.resetDefaults();
                    this.method_41843();
                }
        ).method_46434(this.field_22789 / 2 - 50, doneY, 100, 20).method_46431());
        method_37063(class_4185.method_46430(
                class_2561.method_43470("完成"),
                b -> this.method_25419()
        ).method_46434(this.field_22789 / 2 + 58, doneY, 100, 20).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 18, 0xFFFFFFFF);
        // 每頻道模式按鈕右側一個黑邊色塊，預覽目前顏色
        int blockW = BLOCK_W, colGap = COL_GAP;
        int totalW = blockW * 2 + colGap;
        int startX = (this.field_22789 - totalW) / 2;
        int startY = START_Y, blockH = BLOCK_H;
        for (int ch = 0; ch < 4; ch++) {
            int col = ch % 2, row = ch / 2;
            int bx = startX + col * (blockW + colGap);
            int by = startY + row * blockH;
            // Stored colors are 24-bit RGB. Masking and then OR-ing 0xFF000000 forces a fully
            // opaque fill, so 0xFF55FF becomes 0xFFFF55FF.
            int color = 0xFF000000 | (ChatColors.get().byIndex(ch).color & 0xFFFFFF);
            int px = bx + blockW - 18;
            // Draws a black 18-pixel square, then fills the color 1 pixel inside it, which leaves
            // a 1-pixel border.
            context.method_25294(px, by, px + 18, by + 18, 0xFF000000);
            context.method_25294(px + 1, by + 1, px + 17, by + 17, color);
        }
    }

    @Override
    public void method_25419() {
        // Edits made on this screen are written to disk here, before control returns to the parent
        // screen.
        ChatColors.save();
        this.field_22787.method_1507(parent);
    }

    /** R/G/B 單分量捲動軸 */
    private static class ColorSlider extends class_357 {
        /**
         * channel is a ChatColors channel index (0..3); comp selects which byte of that channel's
         * color this slider edits.
         */
        private final int channel;
        private final int comp; // 0=R 1=G 2=B
        private static final String[] LABEL = {"R", "G", "B"};

        ColorSlider(int x, int y, int w, int h, int channel, int comp) {
            // The slider position is normalized to 0..1, so the current byte is divided by 255.
            // The private-message default 0xFF55FF gives green 0x55 = 85 and a start position of
            // about 0.333.
            super(x, y, w, h, class_2561.method_43470(""), comp(channel, comp) / 255.0);
            this.channel = channel;
            this.comp = comp;
            // Called once here because the superclass receives an empty label; this fills in text
            // such as "R: 255" from the initial position.
            this.method_25346();
        }

        private static int comp(int channel, int comp) {
            int c = ChatColors.get().byIndex(channel).color;
            // Red sits in bits 16-23, green in bits 8-15 and blue in bits 0-7.
            int shift = (comp == 0) ? 16 : (comp == 1) ? 8 : 0;
            return (c >> shift) & 0xFF;
        }

        @Override
        protected void method_25346() {
            // Rounds the normalized position back to 0..255; a position of 0.5 gives 127.5, which
            // rounds to 128.
            int v = (int) Math.round(this.field_22753 * 255);
            this.method_25355(class_2561.method_43470(LABEL[comp] + ": " + v));
        }

        @Override
        protected void method_25344() {
            int v = (int) Math.round(this.field_22753 * 255);
            ChatColors.ChannelSetting cs = ChatColors.get().byIndex(channel);
            int shift = (comp == 0) ? 16 : (comp == 1) ? 8 : 0;
            // Clears only this slider's byte and ORs in the new value, so the other two components
            // are untouched. With comp 1 and v 128 on 0xFF55FF, the result is 0xFF80FF.
            cs.color &= ~(0xFF << shift);
            cs.color |= (v << shift);
        }
    }
}
