/*
 * Holds the global edit-mode flag, the grid size and screen offsets as static state, plus helpers
 * to snap coordinates and draw the grid. Turning edit mode off saves the layout.
 */
package com.example.invbuttons;

import net.minecraft.class_332;

/**
 * 編輯模式：格線繪製、座標吸附 snap 與狀態。
 */
public final class EditMode {

	private EditMode() {
	}

	/** 格線大小（px）。 */
	public static final int GRID = 3;

	/** 是否為編輯狀態。 */
	public static boolean active = false;

	/** 盤面像素偏移。 */
	public static int guiX = 0;
	public static int guiY = 0;

	/** 切換編輯狀態；關閉時儲存設定。 */
	public static void toggle() {
		active = !active;
		if (!active) LayoutStore.save(); // 關閉編輯時寫入版面
	}

	/**
	 * 將座標吸附至 3px 網格（四捨五入）。
	 */
	public static int snap(int value) {
		// Rounds to the nearest multiple of 3: 7 gives 6, 8 gives 9, and -4 gives -3.
		return Math.round(value / (float) GRID) * GRID;
	}

	/**
	 * 繪製格線（3px 網格）：每 5 格加粗一條。
	 */
	public static void renderGrid(class_332 ctx, int w, int h) {
		int line = 0x33FFFFFF; // 一般格線：淡白
		int bold = 0x55FFFFFF; // 每 5 格（15px）加粗
		int i = 0;
		// The counter starts at 0, so bold lines fall at 0, 15, 30 and so on.
		for (int x = 0; x <= w; x += GRID, i++)
			ctx.method_25294(x, 0, x + 1, h, (i % 5 == 0) ? bold : line);
		i = 0;
		for (int y = 0; y <= h; y += GRID, i++)
			ctx.method_25294(0, y, w, y + 1, (i % 5 == 0) ? bold : line);
	}
}
