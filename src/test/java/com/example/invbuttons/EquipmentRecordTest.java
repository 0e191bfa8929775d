/*
 * The tests run in @Order and share one store and host session. Test 2 builds on the records from
 * test 1, and test 3 checks that both sets survive a restart. The assertions read the store and
 * its JSON file directly.
 */
package com.example.invbuttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Job 11: equipment recorded from open menus, place, exclusions, rebuild chains, flush and restart. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class EquipmentRecordTest {
    /**
     * Returns the first stored entry with this exact name, or null.
     */
    static EquipmentStore.EquipmentEntry e(String name) {
        return EquipmentStore.list().stream().filter(x -> x.name.equals(name)).findFirst().orElse(null);
    }

    @Test @Order(1)
    void recordsMenusWithPlaceButNotExcludedOnes() throws Exception {
        // Slot 54 lies past the 54 slots (0–53) of a 6-row menu, so 背包弓 is recorded as seen in the
        // player inventory.
        Host.run("join Alice", "use 12 64 -30 minecraft:the_nether", "open 6 倉庫",
                "item 0 烈焰劍|裝備類型：劍|需求等級：20", "item 1 石頭|材料", "item 54 背包弓|武器類型：弓",
                "use 1 2 3", "wait 3100", "open 1 箱B", "item 0 冰杖|裝備類型：杖",
                "open 1 交易市場", "item 0 市場劍|裝備類型：劍",
                "open 1 鐵匠", "item 0 圖紙|合成需求：鐵", "item 1 鐵匠劍|裝備類型：劍",
                "open 1 商人", "item 0 券|兌換需求：券", "item 1 兌換劍|裝備類型：劍");
        EquipmentStore.EquipmentEntry a = e("烈焰劍");
        assertEquals(List.of("倉庫", "12, 64, -30", "minecraft:the_nether"), List.of(a.lastTitle, a.lastPos, a.lastWorld));
        assertEquals("玩家背包", e("背包弓").lastTitle);
        assertEquals("", e("冰杖").lastPos);  // block click older than 3 s
        // The three entries are 烈焰劍, 背包弓 and 冰杖.
        assertEquals(3, EquipmentStore.count());  // no 石頭, nor the swords of excluded menus

        Path f = Host.config("invcmdbuttons-equipment.json");
        Host.run("leave");
        assertTrue(Files.readString(f).contains("烈焰劍"));
        Files.delete(f);
        Host.run("join Alice", "wait 200");
        // Rejoining with no changes leaves the store clean, so flush writes nothing.
        assertFalse(Files.exists(f));  // nothing changed: not written
    }

    @Test @Order(2)
    void rebuildLinksAChain() {
        String s = "item %d 重鑄劍|裝備類型：劍|已重鑄次數：%d";
        // Slot 1 is filled twice with different recast counts, which gives two fingerprints; each
        // new one is linked to the one it replaced.
        Host.run("open 1 裝備重鑄", s.formatted(1, 0), s.formatted(7, 1), s.formatted(1, 2));
        EquipmentStore.EquipmentEntry mid = EquipmentStore.list().stream().filter(x -> x.lore.endsWith("次數：1")).findFirst().get();
        List<EquipmentStore.EquipmentEntry> chain = EquipmentStore.chainOf(mid);
        // Starting from the middle entry, chainOf walks up to recast 0 and down to recast 2.
        assertEquals(List.of(0, 1, 2), chain.stream().map(EquipmentQuery::recastOf).toList());
        assertEquals(List.of("看到", "重鑄", "重鑄"), chain.stream().map(x -> x.source).toList());
    }

    @Test @Order(3)
    void survivesQuitAndRestart() throws Exception {
        Host.run("quit");  // 裝備重鑄 still open: only the quit flush writes 重鑄劍
        // After the restart the store is reloaded from the file that the quit flush wrote.
        String out = Host.restart("join Bob", "inv", "click 34 15", "screen", "quit");
        assertTrue(out.contains("\"烈焰劍\"") && out.contains("\"重鑄劍\""), out);
    }
}
