// Stand-in for Minecraft's net.minecraft.world.level.block.state.BlockState.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.properties.Property;

/** One block with one value for each of its properties; the same values give the same object. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean is(TagKey<Block> tag) {
        return tag.contains(BuiltInRegistries.BLOCK.getKey(owner));
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> v = values.get(property);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(v);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        Comparable<?> old = values.get(property);
        if (old == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (old.equals(value)) return this;
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + owner + ", it is not an allowed value");
        }
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return owner.getStateDefinition().state(next);
    }

    public int getLightEmission() {
        return owner.properties().lightEmission.applyAsInt(this);
    }

    public boolean isAir() {
        return owner.properties().isAir;
    }

    public boolean canBeReplaced() {
        return owner.properties().replaceable;
    }

    public boolean liquid() {
        return owner.properties().liquid;
    }

    public boolean canOcclude() {
        return owner.properties().canOcclude;
    }

    /** Solid: has a collision shape filling most of the block (or a full height), and is not a liquid. */
    public boolean isSolid() {
        if (liquid() || owner.properties().forceSolidOff) return false;
        VoxelShape shape = getCollisionShape(null, BlockPos.ZERO);
        if (shape.isEmpty()) return false;
        AABB b = shape.bounds();
        return b.getSize() >= 0.7291666666666666 || b.getYsize() >= 1.0;
    }

    /**
     * Minecraft's also excludes cobweb and bamboo sapling; here every solid state blocks motion.
     */
    public boolean blocksMotion() {
        return isSolid();
    }

    public FluidState getFluidState() {
        return owner.getFluidState(this);
    }

    public boolean hasBlockEntity() {
        return owner instanceof EntityBlock;
    }

    public SoundType getSoundType() {
        return owner.getSoundType(this);
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) {
        return getShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getShape(this, level, pos, context);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
        return getCollisionShape(level, pos, CollisionContext.empty());
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getCollisionShape(this, level, pos, context);
    }

    public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext context) {
        return owner.getVisualShape(this, level, pos, context);
    }

    /**
     * Needs exactly one box spanning the unit cube; Minecraft compares the whole shape with a full
     * block, so a cube built from several boxes counts there but not here.
     */
    public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
        VoxelShape s = getCollisionShape(level, pos);
        return !s.isEmpty() && s.bounds().equals(new AABB(0, 0, 0, 1, 1, 1)) && s.toAabbs().size() == 1;
    }

    /**
     * Uses the collision shape, where Minecraft tests the occlusion shape.
     */
    public boolean isSolidRender(BlockGetter level, BlockPos pos) {
        return canOcclude() && isCollisionShapeFullBlock(level, pos);
    }

    /** How much light this block takes away from light passing through it. */
    public int getLightBlock(BlockGetter level, BlockPos pos) {
        if (isSolidRender(level, pos)) return 15;
        return liquid() || owner instanceof LeavesBlock ? 1 : 0;
    }

    /** Whether the collision shape covers the whole face on that side. */
    public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction side) {
        // Only one box must cover the whole face by itself; Minecraft tests the merged face shape,
        // so a face covered jointly by two boxes counts there but not here.
        for (AABB b : getCollisionShape(level, pos).toAabbs()) {
            boolean covers = switch (side.getAxis()) {
                case X -> b.minY <= 0 && b.maxY >= 1 && b.minZ <= 0 && b.maxZ >= 1;
                case Y -> b.minX <= 0 && b.maxX >= 1 && b.minZ <= 0 && b.maxZ >= 1;
                case Z -> b.minX <= 0 && b.maxX >= 1 && b.minY <= 0 && b.maxY >= 1;
            };
            double edge = side.getStepX() + side.getStepY() + side.getStepZ() > 0 ? b.max(side.getAxis()) : 1 - b.min(side.getAxis());
            if (covers && edge >= 1) return true;
        }
        return false;
    }

    public void entityInside(Level level, BlockPos pos, Entity entity) {
        owner.entityInside(this, level, pos, entity);
    }

    @Override
    public String toString() {
        // Prints the bare registry id, where Minecraft prints Block{id} before the values.
        String id = String.valueOf(BuiltInRegistries.BLOCK.getKey(owner));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream().map(e -> e.getKey().getName() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> property, Comparable<?> value) {
        return property.getName((T) value);
    }
}
