// Stand-in for Minecraft's net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().replaceable().noCollission().noLootTable().air()));
    public static final Block STONE = register("stone", new Block(stone().strength(1.5F, 6.0F)));
    /**
     * No randomTicks() here, unlike Minecraft's grass block and wheat, so neither gets random
     * ticks.
     */
    public static final Block GRASS_BLOCK = register("grass_block",
            new Block(Properties.of().mapColor(MapColor.GRASS).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().mapColor(MapColor.DIRT).strength(0.5F).sound(SoundType.GRAVEL)));
    public static final Block COBBLESTONE = register("cobblestone", new Block(stone().strength(2.0F, 6.0F)));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(wood().strength(2.0F, 3.0F)));
    public static final Block BEDROCK = register("bedrock", new Block(stone().strength(-1.0F, 3600000.0F).noLootTable()));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER, Properties.of().mapColor(MapColor.WATER)
            .replaceable().noCollission().strength(100.0F).pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA, Properties.of().mapColor(MapColor.FIRE)
            .replaceable().noCollission().strength(100.0F).lightLevel(s -> 15)
            .pushReaction(PushReaction.DESTROY).noLootTable().liquid()));
    /**
     * A plain Block, so unlike Minecraft's sand and gravel it does not fall.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().mapColor(MapColor.SAND).strength(0.5F).sound(SoundType.SAND)));
    public static final Block GRAVEL = register("gravel", new Block(stone().strength(0.6F).sound(SoundType.GRAVEL)));
    /**
     * A plain Block rather than Minecraft's experience-dropping ore block.
     */
    public static final Block COAL_ORE = register("coal_ore", new Block(stone().strength(3.0F, 3.0F)));
    public static final Block OAK_LOG = register("oak_log", new RotatedPillarBlock(wood().strength(2.0F)));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(Properties.of().mapColor(MapColor.PLANT)
            .strength(0.2F).sound(SoundType.GRASS).noOcclusion().pushReaction(PushReaction.DESTROY)));
    /**
     * A plain Block, without the water absorption of Minecraft's sponge.
     */
    public static final Block SPONGE = register("sponge", new Block(Properties.of().mapColor(MapColor.COLOR_YELLOW).strength(0.6F).sound(SoundType.GRASS)));
    public static final Block GLASS = register("glass", new TransparentBlock(Properties.of().strength(0.3F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block WHITE_WOOL = register("white_wool", wool(MapColor.SNOW));
    public static final Block LIME_WOOL = register("lime_wool", wool(MapColor.COLOR_LIGHT_GREEN));
    public static final Block GREEN_WOOL = register("green_wool", wool(MapColor.COLOR_GREEN));
    public static final Block BLACK_WOOL = register("black_wool", wool(MapColor.COLOR_BLACK));
    public static final Block SHORT_GRASS = register("short_grass", new Block(Properties.of().mapColor(MapColor.PLANT)
            .replaceable().noCollission().instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block BRICKS = register("bricks", new Block(Properties.of().mapColor(MapColor.COLOR_RED).strength(2.0F, 6.0F)));
    public static final Block MOSSY_COBBLESTONE = register("mossy_cobblestone", new Block(stone().strength(2.0F, 6.0F)));
    public static final Block OBSIDIAN = register("obsidian", new Block(Properties.of().mapColor(MapColor.COLOR_BLACK).strength(50.0F, 1200.0F)));
    /**
     * A plain Block, unlike Minecraft's torch, which needs support and gives off flame particles.
     */
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission().instabreak()
            .lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    public static final Block WALL_TORCH = register("wall_torch", new WallTorchBlock(Properties.of().noCollission().instabreak()
            .lightLevel(s -> 14).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY)));
    /**
     * A plain Block, so unlike Minecraft's fire it neither spreads nor burns out.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().mapColor(MapColor.FIRE).replaceable().noCollission()
            .instabreak().lightLevel(s -> 15).sound(SoundType.WOOL).pushReaction(PushReaction.DESTROY).noLootTable()));
    public static final Block CHEST = register("chest", new ChestBlock(wood().strength(2.5F)));
    /**
     * A plain Block, so it opens no crafting menu as Minecraft's does.
     */
    public static final Block CRAFTING_TABLE = register("crafting_table", new Block(wood().strength(2.5F)));
    public static final Block WHEAT = register("wheat", new CropBlock(Properties.of().mapColor(MapColor.PLANT).noCollission()
            .instabreak().sound(SoundType.GRASS).pushReaction(PushReaction.DESTROY)));
    public static final Block FARMLAND = register("farmland", new FarmBlock(Properties.of().mapColor(MapColor.DIRT)
            .strength(0.6F).sound(SoundType.GRAVEL)));
    public static final Block FURNACE = register("furnace", new FurnaceBlock(stone().strength(3.5F)
            .lightLevel(s -> s.getValue(FurnaceBlock.LIT) ? 13 : 0)));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(wood().noCollission().strength(1.0F)));
    public static final Block OAK_DOOR = register("oak_door", new DoorBlock(wood().strength(3.0F).noOcclusion()
            .pushReaction(PushReaction.DESTROY)));
    public static final Block LADDER = register("ladder", new LadderBlock(Properties.of().strength(0.4F)
            .sound(SoundType.LADDER).forceSolidOff().noOcclusion().pushReaction(PushReaction.DESTROY)));
    public static final Block OAK_FENCE = register("oak_fence", new FenceBlock(wood().strength(2.0F, 3.0F)));
    public static final Block NETHERRACK = register("netherrack", new Block(Properties.of().mapColor(MapColor.NETHER).strength(0.4F)));
    public static final Block GLOWSTONE = register("glowstone", new Block(Properties.of().mapColor(MapColor.SAND)
            .strength(0.3F).sound(SoundType.GLASS).lightLevel(s -> 15)));
    /**
     * A plain Block, without the facing property Minecraft's jack o'lantern has.
     */
    public static final Block JACK_O_LANTERN = register("jack_o_lantern", new Block(Properties.of().mapColor(MapColor.COLOR_ORANGE)
            .strength(1.0F).sound(SoundType.WOOD).lightLevel(s -> 15)));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(stone().strength(2.0F, 6.0F)));
    public static final Block SMOOTH_STONE_SLAB = register("smooth_stone_slab", new SlabBlock(stone().strength(2.0F, 6.0F)));
    public static final Block BARRIER = register("barrier", new Block(Properties.of().strength(-1.0F, 3600000.8F)
            .noLootTable().noOcclusion().pushReaction(PushReaction.BLOCK)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().mapColor(MapColor.COLOR_RED)
            .sound(SoundType.WOOD).strength(0.2F).noOcclusion().pushReaction(PushReaction.DESTROY)));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, id, block);
    }

    /**
     * Leaves out requiresCorrectToolForDrops(), which Minecraft sets on stone, cobblestone, ores
     * and smooth stone.
     */
    private static Properties stone() {
        return Properties.of().mapColor(MapColor.STONE).sound(SoundType.STONE);
    }

    private static Properties wood() {
        return Properties.of().mapColor(MapColor.WOOD).sound(SoundType.WOOD);
    }

    private static Block wool(MapColor color) {
        return new Block(Properties.of().mapColor(color).strength(0.8F).sound(SoundType.WOOL));
    }
}
