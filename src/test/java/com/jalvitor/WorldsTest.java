/*
 * Drives the shared test game with console scripts and checks what it prints: the house built on
 * the first visit and kept through logout, login and reset, the status record, forced and
 * automatic stage, reset moving night one, a remnant build near spawn, and the blocks of the four
 * places reached with /lastlogin go. Each test first calls TestGame.newWorld, whose seed is fixed,
 * and most checks only ask that each text appears somewhere in the output.
 */
package com.jalvitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

/** Jobs 3, 4, 5, 11 and 22: the first visit, status, stage, reset, and the strange terrains. */
class WorldsTest {

    /** Runs the lines and checks that each expected text was printed. */
    private static void expect(String lines, String... texts) {
        // Splitting on newlines lets one string hold a script of console lines; TestGame.run
        // returns all that was printed while they ran.
        String out = TestGame.run(lines.split("\n"));
        // A plain substring test, so the order and number of matches are not checked; a failure
        // shows the whole output.
        for (String t : texts) assertTrue(out.contains(t), t + " not in:\n" + out);
    }

    /**
     * Builds a block query relative to the house origin, e.g. h = (0, 64, -22) with offsets 2, 2,
     * 0 gives "block 2 66 -22".
     */
    private static String block(BlockPos h, int dx, int dy, int dz) {
        return "block " + (h.getX() + dx) + " " + (h.getY() + dy) + " " + (h.getZ() + dz);
    }

    @Test
    void firstVisitBuildsHisHouseOnce() {
        TestGame.newWorld();
        BlockPos h = OldWorld.get(TestGame.get().server.overworld()).house;
        // From Places.base: floor, wall, corner, window, door, bed, table, furnace, chest, signs, field, stairs, pillar.
        String look = String.join("\n", block(h, 0, 0, 0), block(h, 1, 1, 0), block(h, 0, 1, 0), block(h, 2, 2, 0),
                block(h, 4, 1, 0), block(h, 7, 1, 4), block(h, 1, 1, 3), block(h, 1, 1, 4), block(h, 1, 1, 5),
                block(h, 4, 1, -2), block(h, 10, 1, 0), block(h, 12, 0, 0), block(h, -6, -1, 3), block(h, -2, 1, 2),
                block(h, 12, 10, -6), block(h, 12, 11, -6));
        // Since texts match anywhere, some carry context: "dirt\n" needs a line ending in plain
        // dirt, not dirt followed by properties, and ": minecraft:torch" is not met by a
        // wall_torch line, where the colon and space come before "minecraft:wall_torch".
        expect("/lastlogin status\n" + look, "night one = day 0", "oak_planks", "cobblestone", "oak_log", "glass",
                "oak_door", "red_bed", "crafting_table", "furnace", "written_book", "3 minecraft:bread",
                "stone_pickaxe", "5 minecraft:coal", "wheat_seeds", "4 minecraft:torch", "kyle09s house",
                "minecraft:wheat[", "water", "wall_torch", "KEEP OUT", "dirt\n", ": minecraft:torch");
        // Not built again: a window broken stays broken through logout, login and reset.
        expect("set " + block(h, 2, 2, 0).substring(6) + " air\nlogout\nlogin\n/lastlogin reset\n" + block(h, 2, 2, 0),
                ": minecraft:air");
        assertEquals(h, OldWorld.get(TestGame.get().server.overworld()).house);
    }

    @Test
    void statusTellsTheRecord() {
        TestGame.newWorld();
        expect("/lastlogin status", "stage 0, half-days 0, night one = day 0, taken false, escaped 0, done false");
    }

    @Test
    void stageForcedRefusedPastFourAndAuto() {
        TestGame.newWorld();
        // Stage 5 is refused by the argument's upper bound of 4, so the forced stage stays 3 while
        // half-days stays 0.
        expect("/lastlogin stage 3\n/lastlogin stage 5\n/lastlogin status", "stage forced",
                "Integer must not be more than 4, found 5", "stage 3, half-days 0");
        expect("/lastlogin stage auto\n/lastlogin status", "stage follows the nights again", "stage 0, half-days 0");
    }

    @Test
    void stageFollowsTheNights() {
        TestGame.newWorld();
        // The half-day count steps at 13000 and again at 24000, and the stage follows it one for
        // one.
        expect("time 12999\n/lastlogin status\ntime 13000\n/lastlogin status\ntime 24000\n/lastlogin status",
                "stage 0, half-days 0", "stage 1, half-days 1", "stage 2, half-days 2");
        // Capped at 4 from the taking night on.
        expect("time 61000\n/lastlogin status", "stage 4, half-days 5");
    }

    @Test
    void resetStartsOverFromTonight() {
        TestGame.newWorld();
        // 85000 is day 3 (3 × 24000 = 72000, rest 13000), so reset makes that night the first:
        // half-days 1, stage 1.
        expect("time 85000\n/lastlogin reset\n/lastlogin status", "starting over from tonight",
                "stage 1, half-days 1, night one = day 3");
        // A clock set back before the new night one counts as its start.
        expect("time 100\n/lastlogin status", "stage 0, half-days 0, night one = day 3");
    }

    @Test
    void strangeTerrainsAndRemnant() {
        TestGame.newWorld();
        // Remnant: some build of his beyond the house in the overworld near spawn.
        ServerLevel level = TestGame.get().server.overworld();
        BlockPos h = OldWorld.get(level).house;
        Set<Object> remnant = Set.of(Blocks.TORCH, Blocks.COBBLESTONE, Blocks.LADDER, Blocks.OAK_SIGN, Blocks.FARMLAND);
        int found = 0;
        for (int x = -64; x < 64; x++) for (int z = -64; z < 64; z++) for (int y = 55; y < 80; y++) {
            BlockState s = level.getBlockState(new BlockPos(x, y, z));
            // Over 30 blocks of Manhattan distance from the house, which keeps the house's own
            // blocks out of the count.
            boolean far = Math.abs(x - h.getX()) + Math.abs(z - h.getZ()) > 30;
            // Dirt counts only above y 64 (y 65 counts, 64 does not); every other listed block
            // counts at any scanned height from 55 to 79.
            if (far && (s.is(Blocks.DIRT) ? y > 64 : remnant.contains(s.getBlock()))) found++;
        }
        assertTrue(found > 0);
        // The three rifts in nowhere show dest 1, 2 and 3 in their printed block state.
        expect("/lastlogin go 0\nwait 20\nstate\nblock 5 60 10\nblock 10 61 5\nblock 72 67 8\nblock 71 66 8\n"
                + "block -40 65 56\nblock -40 66 -40", "level lastlogin:nowhere", "10: minecraft:chest", "written_book", "obsidian", "rift[dest=1]",
                "rift[dest=2]", "rift[dest=3]");
        expect("/lastlogin go 1\nwait 20\nstate\nblock 46 11 46\nblock 46 10 46\nblock 3 11 1", "level lastlogin:underneath",
                "46, 11, 46: lastlogin:rift", "46, 10, 46: minecraft:mossy_cobblestone", "torch");
        expect("/lastlogin go 2\nwait 20\nstate\nblock 8 65 3\nblock 1 66 1\nblock -9 65 29\nblock -10 65 45\nblock 3 65 20",
                "level lastlogin:server", "Welcome to", "1, 66, 1: minecraft:torch", "plot 9", "-10, 65, 45: minecraft:torch",
                "3, 65, 20: minecraft:oak_log");
        expect("/lastlogin go 3\nwait 20\nstate\nblock 0 66 0\nblock 3 68 3\nblock 88 83 8\nblock -80 83 -8\nblock 8 83 56",
                "level lastlogin:far_lands", "0, 66, 0: minecraft:cobblestone", "3, 68, 3: minecraft:torch",
                "88, 83, 8: minecraft:netherrack", "-80, 83, -8: minecraft:netherrack", "8, 83, 56: minecraft:netherrack");
    }
}
