// Stand-in for Minecraft's net.minecraft.world.level.Level.
package net.minecraft.world.level;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * One dimension: its blocks in chunks made on demand (filled by the generator, if any), its block
 * entities and entities, and its clock.
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final ChunkGenerator generator;
    protected final RandomState randomState = new RandomState();
    protected final StructureManager structureManager = new StructureManager();
    protected boolean raining;
    protected boolean thundering;
    private final ResourceKey<Level> dimension;
    private final int minY;
    private final int height;
    private final RegistryAccess registries;
    /**
     * Chunks, once made, stay in this map for the life of the level; Minecraft unloads chunks
     * again.
     */
    private final Map<Long, ChunkAccess> chunks = new HashMap<>();
    private final Set<Long> decorated = new HashSet<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime;

    /** Host-internal: a level of {@code height} blocks from {@code minY}; a null generator leaves chunks empty. */
    public Level(ResourceKey<Level> dimension, ChunkGenerator generator, int minY, int height, boolean isClientSide,
            RegistryAccess registries) {
        this.dimension = dimension;
        this.generator = generator;
        this.minY = minY;
        this.height = height;
        this.isClientSide = isClientSide;
        this.registries = registries;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public RegistryAccess registryAccess() {
        return registries;
    }

    @Override
    public MinecraftServer getServer() {
        // Always null here; Minecraft's server levels return their server.
        return null;
    }

    @Override
    public RandomSource getRandom() {
        return random;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getMinBuildHeight() {
        return minY;
    }

    @Override
    public int getSeaLevel() {
        return generator == null ? 63 : generator.getSeaLevel();
    }

    // ------------------------------------------------------------ chunks

    public ChunkAccess getChunk(int x, int z) {
        return getChunk(x, z, ChunkStatus.FULL);
    }

    public ChunkAccess getChunkAt(BlockPos pos) {
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
    }

    /** NOISE: the chunk with its terrain; FULL: also decorated, once the chunks around it have terrain. */
    @Override
    public ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        long key = ChunkPos.asLong(x, z);
        ChunkAccess chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new ChunkAccess(new ChunkPos(x, z), this, minY, height);
            chunks.put(key, chunk);
            if (generator != null) {
                generator.fillFromNoise(Blender.empty(), randomState, structureManager, chunk).join();
            }
        }
        if (status == ChunkStatus.FULL && generator != null && decorated.add(key)) {
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    getChunk(x + dx, z + dz, ChunkStatus.NOISE);
                }
            }
            decorate(chunk);
        }
        return chunk;
    }

    /** Places the generator's decoration in a chunk; server levels do it. */
    protected void decorate(ChunkAccess chunk) {
    }

    // ------------------------------------------------------------ blocks

    @Override
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            // Plain air here, where Minecraft gives void air outside the build height.
            return Blocks.AIR.defaultBlockState();
        }
        return getChunkAt(pos).getBlockState(pos);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) {
        return isOutsideBuildHeight(pos.getY()) ? null : getChunkAt(pos).getBlockEntity(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) {
            return false;
        }
        // The flags are ignored here; Minecraft uses them to choose neighbour updates and client
        // syncing.
        return getChunkAt(pos).setBlockState(pos, state, false) != null;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /**
     * Does nothing here, where Minecraft's base level passes the event to the block state at that
     * spot.
     */
    public void blockEvent(BlockPos pos, Block block, int type, int data) {
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(x >> 4, z >> 4).getHeight(type, x, z) + 1;
    }

    /** Steps block by block from the context's start to its end and returns the first block or fluid hit. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int endX = (int) Math.floor(to.x), endY = (int) Math.floor(to.y), endZ = (int) Math.floor(to.z);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy,
                tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = tdx * (sx > 0 ? 1 - frac(from.x) : frac(from.x));
        double ty = tdy * (sy > 0 ? 1 - frac(from.y) : frac(from.y));
        double tz = tdz * (sz > 0 ? 1 - frac(from.z) : frac(from.z));
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Stops after 4096 blocks and reports a miss; Minecraft walks the whole ray.
        for (int steps = 0; steps < 4096; steps++) {
            BlockHitResult hit = clipBlock(context, from, to, m.set(x, y, z));
            if (hit != null) {
                return hit;
            }
            if (x == endX && y == endY && z == endZ) {
                break;
            }
            if (tx <= ty && tx <= tz) {
                if (tx > 1) break;
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                if (ty > 1) break;
                y += sy;
                ty += tdy;
            } else {
                if (tz > 1) break;
                z += sz;
                tz += tdz;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(dx, dy, dz), BlockPos.containing(to.x, to.y, to.z));
    }

    private BlockHitResult clipBlock(ClipContext context, Vec3 from, Vec3 to, BlockPos pos) {
        BlockPos at = pos.immutable();
        BlockState state = getBlockState(at);
        BlockHitResult block = context.getBlockShape(state, this, at).clip(from, to, at);
        BlockHitResult fluid = context.getFluidShape(state.getFluidState(), this, at).clip(from, to, at);
        if (fluid == null) {
            return block;
        }
        if (block == null) {
            return fluid;
        }
        return from.distanceToSqr(block.getLocation()) <= from.distanceToSqr(fluid.getLocation()) ? block : fluid;
    }

    private static double frac(double v) {
        return v - Math.floor(v);
    }

    // ------------------------------------------------------------ light

    /**
     * Light spreads from light-giving blocks (block light) and from open sky (sky light: every spot
     * at or above the column's motion-blocking height), losing one level a step and more through
     * blocks that hold light back.
     */
    @Override
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (isOutsideBuildHeight(pos.getY())) {
            return layer == LightLayer.SKY && pos.getY() >= getMaxBuildHeight() ? 15 : 0;
        }
        // Worked out afresh on each call by a search of up to 15 steps; Minecraft reads stored
        // values that its light engine keeps up to date.
        boolean sky = layer == LightLayer.SKY;
        Map<Long, Integer> dist = new HashMap<>();
        List<ArrayDeque<BlockPos>> rings = new ArrayList<>();
        for (int i = 0; i < 16; i++) {
            rings.add(new ArrayDeque<>());
        }
        rings.get(0).add(pos.immutable());
        dist.put(pack(pos), 0);
        int best = 0;
        for (int d = 0; d < 15 && best < 15 - d; d++) {
            for (BlockPos p : rings.get(d)) {
                if (dist.get(pack(p)) < d) {
                    continue;
                }
                BlockState state = getBlockState(p);
                int source = sky ? (canSeeSky(p) ? 15 : 0) : state.getLightEmission();
                best = Math.max(best, source - d);
                int next = d + Math.max(1, state.getLightBlock(this, p));
                if (next >= 15) {
                    continue;
                }
                for (Direction dir : Direction.values()) {
                    BlockPos q = p.relative(dir);
                    if (isOutsideBuildHeight(q.getY())) {
                        if (sky && q.getY() >= getMaxBuildHeight()) {
                            best = Math.max(best, 15 - next);
                        }
                        continue;
                    }
                    Integer known = dist.get(pack(q));
                    if (known == null || known > next) {
                        dist.put(pack(q), next);
                        rings.get(next).add(q);
                    }
                }
            }
        }
        return best;
    }

    private static long pack(BlockPos p) {
        return ((long) p.getX() & 0x3FFFFFFL) << 38 | ((long) p.getZ() & 0x3FFFFFFL) << 12 | (p.getY() & 0xFFFL);
    }

    @Override
    public boolean canSeeSky(BlockPos pos) {
        return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    /** How much the sky light is dimmed now: 0 at day, 11 at night, more in rain and thunder. */
    @Override
    public int getSkyDarken() {
        // Worked out on each call from the raw flags, so rain and thunder dim the sky at once,
        // where Minecraft fades its rain and thunder levels in over several ticks.
        double d = (dayTime % 24000L) / 24000.0 - 0.25;
        d -= Math.floor(d);
        double angle = (d * 2 + 0.5 - Math.cos(d * Math.PI) / 2) / 3;
        double bright = Math.max(0, Math.min(1, Math.cos(angle * 2 * Math.PI) * 2 + 0.5));
        if (raining) {
            bright *= 0.7;
        }
        if (thundering) {
            bright *= 0.7;
        }
        return (int) ((1 - bright) * 11);
    }

    public boolean isDay() {
        // Does not check for a dimension with fixed time, which Minecraft tests before the
        // darkness.
        return getSkyDarken() < 4;
    }

    // ------------------------------------------------------------ time

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long time) {
        this.dayTime = time;
    }

    /** Whether the day time moves on each tick. */
    protected boolean daylightCycle() {
        // Always true here, whereas Minecraft moves day time only while the doDaylightCycle game
        // rule is on.
        return true;
    }

    /** Host-internal: one game tick: the clock, then each entity, then the blocks that players stand inside. */
    public void tick() {
        gameTime++;
        if (daylightCycle()) {
            dayTime++;
        }
        for (Entity e : new ArrayList<>(entities.values())) {
            if (live(e)) {
                e.tick();
            }
        }
        entities.values().removeIf(e -> !live(e));
        // This loop covers players only, once a tick after all entities tick; in Minecraft each
        // entity checks the blocks it is inside as it moves.
        for (Player p : players()) {
            AABB box = p.getBoundingBox().deflate(1.0E-7);
            for (BlockPos q : BlockPos.betweenClosed((int) Math.floor(box.minX), (int) Math.floor(box.minY),
                    (int) Math.floor(box.minZ), (int) Math.floor(box.maxX), (int) Math.floor(box.maxY),
                    (int) Math.floor(box.maxZ))) {
                getBlockState(q).entityInside(this, q.immutable(), p);
            }
        }
    }

    // ------------------------------------------------------------ entities

    private boolean live(Entity e) {
        return !e.isRemoved() && e.level() == this;
    }

    public boolean addFreshEntity(Entity entity) {
        // Duplicates are found by numeric id here; Minecraft refuses an entity whose UUID is
        // already in the level.
        Entity old = entities.get(entity.getId());
        if (entity.isRemoved() || old != null && live(old)) {
            return false;
        }
        entities.put(entity.getId(), entity);
        return true;
    }

    public Entity getEntity(int id) {
        Entity e = entities.get(id);
        return e != null && live(e) ? e : null;
    }

    /** Host-internal: every entity in this level. */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (live(e)) {
                out.add(e);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                out.add(type.cast(e));
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : getAllEntities()) {
            if (e instanceof Player p) {
                out.add(p);
            }
        }
        return out;
    }

    // ------------------------------------------------------------ sounds and particles

    /** Sends the sound to the players in range (16 blocks, more when louder) but {@code except}. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
            float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        long seed = random.nextLong();
        for (Player p : players()) {
            if (p != except && p instanceof ServerPlayer sp && p.distanceToSqr(x, y, z) <= range * range) {
                sp.connection.send(new ClientboundSoundPacket(Holder.direct(sound), source, x, y, z, volume, pitch,
                        seed));
            }
        }
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume,
            float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed,
            double zSpeed) {
    }
}
