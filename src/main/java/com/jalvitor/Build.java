package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallTorchBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;

/** Small helpers for placing blocks on a {@link WorldGenLevel} during worldgen.
 *  Every write uses flags {@code 2} (send to clients, no neighbour updates). */
public final class Build {

    /**
     * Flag 2 alone notifies clients but not neighbours, so half-built doors, beds and torches are
     * not re-checked against surroundings that are still being placed.
     */
    static final int FLAGS = Block.UPDATE_CLIENTS;

    private Build() {}

    // --- placement -----------------------------------------------------------

    static void set(WorldGenLevel l, int x, int y, int z, BlockState s) {
        l.setBlock(new BlockPos(x, y, z), s, FLAGS);
    }

    /** Fills an axis-aligned box (corners in any order). */
    static void box(WorldGenLevel l, int x0, int y0, int z0, int x1, int y1, int z1, BlockState s) {
        // Min and max on each axis make both corners inclusive; (0,0,0) to (2,0,1) sets 3 × 1 × 2
        // = 6 blocks.
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                    set(l, x, y, z, s);
    }

    /** Carves an air box (corners in any order). */
    static void air(WorldGenLevel l, int x0, int y0, int z0, int x1, int y1, int z1) {
        box(l, x0, y0, z0, x1, y1, z1, Blocks.AIR.defaultBlockState());
    }

    /** Extends a pillar downward from {@code (x,y,z)} through air/water/replaceable
     *  blocks, until it stops at a solid block or {@code max} tall. */
    static void footing(WorldGenLevel l, int x, int y, int z, BlockState s, int max) {
        // Starts one below y, so the block at y itself is never touched; a max of 0 places
        // nothing.
        for (int i = 1; i <= max; i++) {
            BlockPos p = new BlockPos(x, y - i, z);
            BlockState at = l.getBlockState(p);
            // Air, blocks holding any fluid and replaceable blocks such as grass are overwritten;
            // the first other block ends the pillar.
            if (at.isAir() || !at.getFluidState().isEmpty() || at.canBeReplaced()) {
                l.setBlock(p, s, FLAGS);
            } else {
                return;
            }
        }
    }

    /** The terrain's top walkable block at a column. */
    static int ground(WorldGenLevel l, int x, int z) {
        // This is the y just above the highest motion-blocking, non-leaf block, so something set
        // at this y stands on the ground rather than inside it.
        return l.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
    }

    // --- props ---------------------------------------------------------------

    /** Places an oak door (two halves) facing {@code facing}, open or closed. */
    static void door(WorldGenLevel l, int x, int y, int z, Direction facing, boolean open) {
        // Both halves share facing, hinge and open state; only HALF differs, with the lower half
        // at y and the upper at y + 1.
        BlockState d = Blocks.OAK_DOOR.defaultBlockState()
                .setValue(DoorBlock.FACING, facing)
                .setValue(DoorBlock.HINGE, DoorHingeSide.LEFT)
                .setValue(DoorBlock.OPEN, open);
        set(l, x, y, z, d.setValue(DoorBlock.HALF, DoubleBlockHalf.LOWER));
        set(l, x, y + 1, z, d.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER));
    }

    /** Places a red bed (two blocks) with its foot at {@code (x,y,z)} facing {@code facing}. */
    static void bed(WorldGenLevel l, int x, int y, int z, Direction facing) {
        // The head goes one step along facing from the foot, so facing must be horizontal.
        BlockState b = Blocks.RED_BED.defaultBlockState().setValue(BedBlock.FACING, facing);
        set(l, x, y, z, b.setValue(BedBlock.PART, BedPart.FOOT));
        set(l, x + facing.getStepX(), y, z + facing.getStepZ(), b.setValue(BedBlock.PART, BedPart.HEAD));
    }

    /** Places a wall torch on the wall it is mounted against, pointing {@code facing}. */
    static void wallTorch(WorldGenLevel l, int x, int y, int z, Direction facing) {
        set(l, x, y, z, Blocks.WALL_TORCH.defaultBlockState()
                .setValue(WallTorchBlock.FACING, facing));
    }

    /** Places a ladder on the wall it hangs against. */
    static void ladder(WorldGenLevel l, int x, int y, int z, Direction facing) {
        set(l, x, y, z, Blocks.LADDER.defaultBlockState().setValue(LadderBlock.FACING, facing));
    }

    /** Places an oak sign on the ground with up to four lines of text. */
    static void sign(WorldGenLevel l, int x, int y, int z, int rot, String[] lines) {
        BlockPos p = new BlockPos(x, y, z);
        // Masking wraps any int into 0..15: 17 becomes 1 and -1 becomes 15.
        l.setBlock(p, Blocks.OAK_SIGN.defaultBlockState()
                .setValue(StandingSignBlock.ROTATION, rot & 15), FLAGS);
        // Placing the sign creates its block entity, which text() then fills; without one, text()
        // does nothing.
        text(l, p, lines);
    }

    /** Writes text onto a sign block entity that already exists at {@code p}. */
    static void text(WorldGenLevel l, BlockPos p, String[] lines) {
        if (l.getBlockEntity(p) instanceof SignBlockEntity sign) {
            SignText t = new SignText();
            // Lines past the fourth are ignored; fewer than four leave the rest blank.
            for (int i = 0; i < 4 && i < lines.length; i++) {
                // SignText is immutable; setMessage returns a new copy, so the result must be
                // reassigned.
                t = t.setMessage(i, Component.literal(lines[i]));
            }
            if (sign.getLevel() != null) {
                sign.setText(t, true);
                return;
            }
            // Without a level attached, write the text straight into the sign's
            // stored data instead.
            RegistryAccess reg = l.registryAccess();
            // Round trip through the saved tag: only "front_text" is replaced, so the back side
            // and other stored data stay as they were.
            CompoundTag tag = sign.saveWithoutMetadata(reg);
            // If encoding fails, the tag is loaded back unchanged and the sign keeps its old text.
            SignText.DIRECT_CODEC
                    .encodeStart(reg.createSerializationContext(NbtOps.INSTANCE), t)
                    .result().ifPresent(nbt -> tag.put("front_text", nbt));
            sign.loadWithComponents(tag, reg);
        }
    }

    /** Sign rotation (0..15) that points a sign at {@code (tx,tz)} from {@code (x,z)}. */
    static int rotTowards(double x, double z, double tx, double tz) {
        float yaw = Look.yawTo(x, z, tx, tz);
        // Each of the 16 rotation steps is 360 / 16 = 22.5 degrees. Yaw 100 rounds to 4, and yaw
        // -30 rounds to -1, which floorMod turns into 15.
        return Math.floorMod(Math.round(yaw / 22.5f), 16);
    }

    /** Places a chest and fills it with the given items, spread a few slots apart. */
    static void chest(WorldGenLevel l, int x, int y, int z, Direction facing, ItemStack... items) {
        BlockPos p = new BlockPos(x, y, z);
        l.setBlock(p, Blocks.CHEST.defaultBlockState()
                .setValue(ChestBlock.FACING, facing), FLAGS);
        fill(l, p, items);
    }

    /** Fills the container at {@code p} (already placed) with the given items,
     *  starting at a low slot and spreading them a little apart; slots that hold something keep it. */
    static void fill(WorldGenLevel l, BlockPos p, ItemStack... items) {
        // Does nothing if the block at p has no container.
        if (l.getBlockEntity(p) instanceof Container c) {
            int slot = 0;
            for (ItemStack it : items) {
                while (slot < c.getContainerSize() && !c.getItem(slot).isEmpty()) slot++;
                // Once the slots run out, the remaining items are not placed anywhere.
                if (slot >= c.getContainerSize()) break;
                c.setItem(slot, it);
                // After every slot divisible by 3, one slot is skipped, so items land in slots 0,
                // 2, 3, 5, 6, 8, 9, 11 and so on.
                slot += 1 + (slot % 3 == 0 ? 1 : 0);
            }
        }
    }
}
