/*
 * Registers one block, the rift, plus a block-item register that nothing here fills. A rift's
 * state stores a destination number from 0 to 3. When a player on the server stands inside it,
 * that number is passed to Travel.rift. The block has a full-cube outline but no collision, so
 * players can walk into it. On the client it gives off rising smoke.
 */
package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's block registrations: the rift.
 */
public final class ModBlocks {

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(LastLogin.MODID);
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(LastLogin.MODID);

    /**
     * A rift that sends a player stepping into it to the destination held in DEST.
     */
    public static class Rift extends Block {
        /**
         * Each value from 0 to 3 is a separate block state, so a rift placed with dest=2 differs
         * from one with dest=0, and entityInside reads the value back from the state it is given.
         */
        public static final IntegerProperty DEST = IntegerProperty.create("dest", 0, 3);

        public Rift(Properties props) {
            super(props);
            // A plainly placed rift therefore sends players to destination 0.
            registerDefaultState(stateDefinition.any().setValue(DEST, 0));
        }

        @Override
        protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> b) {
            // DEST must be added here. The constructor's stateDefinition.any().setValue(DEST, ...)
            // only works on a property that belongs to the definition, and it would throw
            // otherwise.
            b.add(DEST);
        }

        // full-cube outline, but nothing to collide with
        @Override
        protected VoxelShape getShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
            return Shapes.block();
        }

        @Override
        protected VoxelShape getCollisionShape(BlockState s, BlockGetter l, BlockPos p, CollisionContext c) {
            // An empty collision shape lets entities overlap the block, which is what makes
            // entityInside fire at all.
            return Shapes.empty();
        }

        @Override
        protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity) {
            // This runs on every tick that an entity overlaps the block, so Travel.rift can be
            // reached again on later ticks while the player stays inside. Non-player entities and
            // the client side do nothing.
            if (!level.isClientSide && entity instanceof ServerPlayer sp) {
                Travel.rift(sp, state.getValue(DEST));
            }
        }

        // client-side smoke drifting up from the rift
        @Override
        public void animateTick(BlockState s, Level level, BlockPos pos,
                                RandomSource r) {
            // About one tick in three spawns a puff at a random point within the cube, drifting up
            // at 0.01 per tick.
            if (r.nextInt(3) == 0) {
                level.addParticle(ParticleTypes.SMOKE,
                        pos.getX() + r.nextDouble(), pos.getY() + r.nextDouble(),
                        pos.getZ() + r.nextDouble(), 0, 0.01, 0);
            }
        }
    }

    /**
     * Every state gives light level 5, whatever its DEST.
     */
    public static final DeferredBlock<Rift> RIFT = BLOCKS.register("rift",
            () -> new Rift(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.COLOR_BLACK)
                    .noCollission().noOcclusion()
                    .strength(-1.0F, 3600000.0F)          // unbreakable
                    .noLootTable()
                    .lightLevel(s -> 5)
                    .sound(SoundType.GLASS)
                    .pushReaction(PushReaction.BLOCK)));  // pistons can't push it

    private ModBlocks() {}
}
