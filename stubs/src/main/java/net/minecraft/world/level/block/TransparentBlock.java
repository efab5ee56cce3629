// Stand-in for Minecraft's net.minecraft.world.level.block.TransparentBlock.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Glass: solid to walk into, but sight passes through it. */
public class TransparentBlock extends Block {
    /**
     * Has no skylight or shade-brightness overrides, which Minecraft's glass block has.
     */
    public TransparentBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }
}
