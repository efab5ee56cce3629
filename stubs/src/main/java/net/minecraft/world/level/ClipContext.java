// Stand-in for Minecraft's net.minecraft.world.level.ClipContext.
package net.minecraft.world.level;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final Block block;
    private final Fluid fluid;
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    public Vec3 getFrom() {
        return from;
    }

    public Vec3 getTo() {
        return to;
    }

    public Entity getEntity() {
        return entity;
    }

    public VoxelShape getBlockShape(BlockState state, BlockGetter level, BlockPos pos) {
        // Always an empty collision context, while Minecraft builds one from the context's entity
        // when there is one.
        return block.get(state, level, pos, CollisionContext.empty());
    }

    public VoxelShape getFluidShape(FluidState state, BlockGetter level, BlockPos pos) {
        // Uses the fluid's own height, where Minecraft's fluid shape is a full block whenever the
        // same fluid lies above.
        return fluid.canPick(state) ? Shapes.box(0, 0, 0, 1, state.getOwnHeight(), 1) : Shapes.empty();
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL;

        public VoxelShape get(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
            return switch (this) {
                case COLLIDER -> state.getCollisionShape(level, pos, context);
                case OUTLINE -> state.getShape(level, pos, context);
                case VISUAL -> state.getVisualShape(level, pos, context);
            };
        }
    }

    public enum Fluid {
        NONE(s -> false),
        SOURCE_ONLY(FluidState::isSource),
        ANY(s -> !s.isEmpty()),
        WATER(s -> s.is(Fluids.WATER));

        private final Predicate<FluidState> canPick;

        Fluid(Predicate<FluidState> canPick) {
            this.canPick = canPick;
        }

        public boolean canPick(FluidState state) {
            return canPick.test(state);
        }
    }
}
