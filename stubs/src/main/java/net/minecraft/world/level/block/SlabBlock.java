// Stand-in for Minecraft's net.minecraft.world.level.block.SlabBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A bottom slab. */
public class SlabBlock extends Block {
    private static final VoxelShape BOTTOM = box(0, 0, 0, 16, 8, 16);

    public SlabBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // No TYPE property, so top and double slabs cannot exist.
        return BOTTOM;
    }
}
