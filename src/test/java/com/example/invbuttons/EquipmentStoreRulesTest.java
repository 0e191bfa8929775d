/*
 * Checks EquipmentStore's static rules directly, without booting the game through Host: item
 * fingerprints, chain order, deleting by lastSeen and § code removal. Before any test runs,
 * FabricLoader's game folder is pointed at a JUnit temp folder, so paths resolved through it land
 * there. The chain test adds three records to the static store and then expects exactly one to
 * remain, so it assumes the store held nothing beforehand.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1799;
import net.minecraft.class_2561;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** EquipmentStore's rules: fingerprints, chain order, delete before a cutoff, § codes. */
class EquipmentStoreRulesTest {
    @TempDir static Path dir;

    @BeforeAll static void gameDir() { FabricLoader.setGameDir(dir); }

    /**
     * Builds a stack of count 1 with a display name and one lore line per string.
     */
    static class_1799 stack(String name, String... lore) {
        return new class_1799(class_2561.method_43470(name), Stream.of(lore).<class_2561>map(class_2561::method_43470).toList(), 1);
    }

    @Test
    void fingerprintLeavesOutHintLinesOnly() {
        String fp = EquipmentStore.fingerprintOf(stack("劍", "裝備類型：劍", "攻擊+5"));
        // Hint lines such as 右鍵 查看 and Shift 展開 may appear anywhere without changing the
        // fingerprint, while any other changed line, such as 攻擊+6, does change it.
        assertEquals(fp, EquipmentStore.fingerprintOf(stack("劍", "右鍵 查看", "裝備類型：劍", "攻擊+5", "Shift 展開")));
        assertNotEquals(fp, EquipmentStore.fingerprintOf(stack("劍", "裝備類型：劍", "攻擊+6")));
        assertNull(EquipmentStore.fingerprintOf(class_1799.field_8037));
    }

    @Test
    void chainOldestFirstAndDeleteBeforeCutoff() {
        String[] fp = new String[3];
        for (int i = 0; i < 3; i++) {
            // Only the 已重鑄次數 line differs, which is enough to give three distinct fingerprints.
            class_1799 s = stack("劍", "裝備類型：劍", "已重鑄次數：" + i);
            EquipmentStore.record(s, "裝備重鑄", "", "");
            fp[i] = EquipmentStore.fingerprintOf(s);
            EquipmentStore.byFingerprint(fp[i]).lastSeen = 100 * (i + 1);
        }
        EquipmentStore.link(fp[2], fp[1], "重鑄");
        EquipmentStore.link(fp[1], fp[0], "重鑄");
        // Starting from the middle record, chainOf still returns the whole chain, fp0 to fp2,
        // oldest first.
        assertEquals(List.of(fp), EquipmentStore.chainOf(EquipmentStore.byFingerprint(fp[1])).stream().map(e -> e.fingerprint).toList());
        // The cutoff is exclusive: lastSeen 100 and 200 go, while 300 stays.
        assertEquals(2, EquipmentStore.deleteLastSeenBefore(300));
        assertEquals(List.of(fp[2]), EquipmentStore.list().stream().map(e -> e.fingerprint).toList());
    }

    @Test
    void cleanTextDropsFormatCodes() {
        // Each § is dropped together with the character after it, and trailing space is trimmed.
        assertEquals("烈焰劍", EquipmentStore.cleanText("§a烈焰§l劍 "));
        assertEquals("", EquipmentStore.cleanText(null));
    }
}
