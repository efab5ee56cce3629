// Stand-in for Minecraft's net.minecraft.world.level.block.FenceBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceBlock extends Block {
    private static final VoxelShape POST = box(6, 0, 6, 10, 16, 10);
    private static final VoxelShape TALL_POST = box(6, 0, 6, 10, 24, 10);

    public FenceBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Always a lone post: there are no side connections, unlike Minecraft's fence.
        return POST;
    }

    @Override
    protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return TALL_POST;
    }
}
