/*
 * Stores two panel settings, recording on/off and a text-size step, in a JSON file in the Fabric
 * config directory. The file is read lazily on first access, and each change writes it back at
 * once. sizeIndex picks matching entries from SCALES and LABELS, so both arrays must keep the same
 * length.
 */
package com.example.invbuttons;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * 裝備面板設定（存 config/invcmdbuttons-equipment-config.json）： 記錄開關 與 文字大小（小/中/大/特大）。
 */
public final class EquipmentConfig {
	/** 文字大小倍率與標籤（循環）。 */
	private static final float[] SCALES = { 0.85f, 1.00f, 1.25f, 1.50f };
	private static final String[] LABELS = { "小", "中", "大", "特大" };

	private static final class Data {
		boolean recording = true; // 預設開啟記錄
		/**
		 * Index into SCALES and LABELS; 1 is 1.00 and 中.
		 */
		int sizeIndex = 1; // 預設「中」
	}

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static Data data = null;

	private EquipmentConfig() {
	}

	private static Path file() {
		return FabricLoader.getInstance().getConfigDir().resolve("invcmdbuttons-equipment-config.json");
	}

	private static Data data() {
		if (data == null) {
			try {
				Path p = file();
				// A missing file, a read error or JSON that yields null all fall back to a new
				// Data with defaults.
				if (Files.exists(p))
					data = GSON.fromJson(new String(Files.readAllBytes(p), StandardCharsets.UTF_8), Data.class);
			} catch (Throwable ignored) {
			}
			if (data == null)
				data = new Data();
			// A stored index outside 0..3 is reset to 1, so later lookups in SCALES and LABELS
			// stay in range.
			if (data.sizeIndex < 0 || data.sizeIndex >= SCALES.length)
				data.sizeIndex = 1;
		}
		return data;
	}

	public static boolean recordingEnabled() {
		return data().recording;
	}

	public static void toggleRecording() {
		data().recording = !data().recording;
		save();
	}

	private static void save() {
		try {
			// Errors are ignored, so a failed write leaves the in-memory value changed for this
			// session only.
			Files.write(file(), GSON.toJson(data()).getBytes(StandardCharsets.UTF_8));
		} catch (Throwable ignored) {
		}
	}

	/** 文字縮放倍率。 */
	public static float textScale() {
		return SCALES[data().sizeIndex];
	}

	/** 文字大小中文標籤。 */
	public static String textSizeLabel() {
		return LABELS[data().sizeIndex];
	}

	/** 依序循環文字大小。 */
	public static void cycleTextSize() {
		// Wraps around: from 3 (特大) the next step is 0 (小).
		data().sizeIndex = (data().sizeIndex + 1) % SCALES.length;
		save();
	}
}
