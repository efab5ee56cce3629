package com.jalvitor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;

/**
 * Chunk generator for the mod's strange worlds, chosen by kind: the hub, the maze underneath, the
 * server town and the far lands. Terrain is built one column at a time.
 */
public class Strange extends ChunkGenerator {
  /**
   * Only the biome source and kind are stored. The variant is rebuilt from kind in the
   * constructor.
   */
  public static final MapCodec<Strange> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
      BiomeSource.CODEC.fieldOf("biome_source").forGetter(g -> g.biomeSource),
      Codec.STRING.fieldOf("kind").forGetter(g -> g.kind)
  ).apply(i, Strange::new));

  static final int HEIGHT = 256;

  final String kind;
  final int variant;

  public Strange(BiomeSource source, String kind) {
    super(source);
    this.kind = kind;
    // An unknown kind falls back to the hub generator.
    this.variant = switch (kind) {
      case "underneath" -> 1;
      case "server" -> 2;
      case "far_lands" -> 3;
      default -> 0;
    };
  }

  @Override
  protected MapCodec<? extends ChunkGenerator> codec() {
    return CODEC;
  }

  static final BlockState AIR = Blocks.AIR.defaultBlockState();
  static final BlockState BEDROCK = Blocks.BEDROCK.defaultBlockState();
  static final BlockState STONE = Blocks.STONE.defaultBlockState();
  static final BlockState DIRT = Blocks.DIRT.defaultBlockState();
  static final BlockState GRASS = Blocks.GRASS_BLOCK.defaultBlockState();
  static final BlockState SAND = Blocks.SAND.defaultBlockState();
  static final BlockState GRAVEL = Blocks.GRAVEL.defaultBlockState();
  static final BlockState COBBLE = Blocks.COBBLESTONE.defaultBlockState();
  static final BlockState MOSSY = Blocks.MOSSY_COBBLESTONE.defaultBlockState();
  static final BlockState COAL = Blocks.COAL_ORE.defaultBlockState();
  static final BlockState BARRIER = Blocks.BARRIER.defaultBlockState();
  static final BlockState SMOOTH = Blocks.SMOOTH_STONE.defaultBlockState();

  static BlockState corrupt() {
    return BEDROCK;
  }

  static final BlockState[] WRONG = {
      SAND, GRAVEL, Blocks.SPONGE.defaultBlockState(), Blocks.BRICKS.defaultBlockState(),
      Blocks.WHITE_WOOL.defaultBlockState(), Blocks.GLASS.defaultBlockState(),
      Blocks.OBSIDIAN.defaultBlockState(), Blocks.OAK_LEAVES.defaultBlockState()
  };

  // hub chunk modes
  static final int NORMAL = 0;
  static final int VOID = 1;
  static final int SHIFT = 2;
  static final int MISS = 3;
  static final int FLOAT = 4;
  static final int STRIPES = 5;
  static final int WRONGB = 6;

  @Override
  public CompletableFuture<ChunkAccess> fillFromNoise(Blender blender, RandomState random,
      StructureManager structures, ChunkAccess chunk) {
    ChunkPos cp = chunk.getPos();
    BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
    for (int lx = 0; lx < 16; lx++) {
      for (int lz = 0; lz < 16; lz++) {
        BlockState[] col = column(cp.getMinBlockX() + lx, cp.getMinBlockZ() + lz);
        // Null entries are skipped, so those blocks stay as the chunk already had them.
        for (int y = 0; y < HEIGHT; y++) {
          if (col[y] != null) {
            chunk.setBlockState(m.set(lx, y, lz), col[y], false);
          }
        }
      }
    }
    // Town plots go in after the terrain so they overwrite it, and before the heightmaps so they
    // are counted.
    if (variant == 2) {
      Town.plot(chunk, cp.x, cp.z);
    }
    Heightmap.primeHeightmaps(chunk, EnumSet.of(
        Heightmap.Types.OCEAN_FLOOR_WG, Heightmap.Types.WORLD_SURFACE_WG));
    return CompletableFuture.completedFuture(chunk);
  }

  @Override
  public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
    // the world's own decoration instead of biome features; a failure is logged, not thrown
    try {
      Places.decorate(variant, level, chunk.getPos());
    } catch (RuntimeException e) {
      LastLogin.LOGGER.error("LastLogin: decorating {} {} failed", kind, chunk.getPos(), e);
    }
  }

  /** The blocks of the column at x, z for this world's kind, bottom up; null is air. */
  BlockState[] column(int x, int z) {
    return switch (variant) {
      case 1 -> mazeColumn(x, z);
      case 2 -> serverColumn(x, z);
      case 3 -> farColumn(x, z);
      default -> hubColumn(x, z);
    };
  }

  /** The chunks the four portals stand in. */
  static final int[][] ANCHORS = {{0, 0}, {4, 0}, {-3, 3}, {-3, -3}};
  /** Height of the maze floor. */
  static final int FLOOR = 10;

  static final int GROUND = 64;

  /** A portal's chunk and every neighbour of it. */
  static boolean protectedChunk(int cx, int cz) {
    for (int[] a : ANCHORS) {
      if (Math.abs(cx - a[0]) <= 1 && Math.abs(cz - a[1]) <= 1) {
        return true;
      }
    }
    return false;
  }

  /** What is wrong with the overworld in here, if anything. Always normal by the portals. */
  static int hubMode(int cx, int cz) {
    if (protectedChunk(cx, cz)) return NORMAL;
    // The bands are cumulative: VOID is below 0.07, SHIFT runs from 0.07 to 0.15, MISS to 0.20,
    // FLOAT to 0.24, STRIPES to 0.28 and WRONGB to 0.32. Anything higher is NORMAL.
    double r = Noise.hash(cx, cz, 77);
    if (r < 0.07) return VOID;
    if (r < 0.15) return SHIFT;
    if (r < 0.20) return MISS;
    if (r < 0.24) return FLOAT;
    if (r < 0.28) return STRIPES;
    if (r < 0.32) return WRONGB;
    return NORMAL;
  }

  static int hubHeight(int x, int z) {
    double h = GROUND + (Noise.fbm(x / 72.0, z / 72.0, 11, 4) - 0.5) * 26
        + (Noise.value(x / 17.0, z / 17.0, 12) - 0.5) * 5;
    // Ground is kept between 8 and 200 (HEIGHT - 56), leaving room for FLOAT's +10 and for SHIFT.
    return Mth.clamp((int) Math.round(h), 8, HEIGHT - 56);
  }

  static int hubSurface(int x, int z) {
    int cx = x >> 4, cz = z >> 4;
    int mode = hubMode(cx, cz);
    // Returns -1 where there is no ground at all, as in hubColumn.
    if (mode == VOID || hole(x, z, cx, cz)) return -1;
    int h = hubHeight(x, z);
    if (mode == SHIFT) h += shift(cx, cz);
    if (mode == FLOAT) h += 10;
    return h;
  }

  /** Scattered holes through the ground, never near a portal. */
  static boolean hole(int x, int z, int cx, int cz) {
    return !protectedChunk(cx, cz) && Noise.value(x / 6.0, z / 6.0, 31) > 0.84;
  }

  /** How far a SHIFT chunk is off its neighbours, at least enough that the seam is plain on sight. */
  static int shift(int cx, int cz) {
    // The raw offset lies within ±14 and is then pushed away from zero to at least 5. For example,
    // a hash of 0.55 rounds to 1 and becomes 5, and a hash of 0.2 gives -8.
    int s = (int) Math.round((Noise.hash(cx, cz, 78) - 0.5) * 28);
    return s >= 0 ? Math.max(5, s) : Math.min(-5, s);
  }

  private BlockState[] hubColumn(int x, int z) {
    BlockState[] col = new BlockState[HEIGHT];
    int cx = x >> 4, cz = z >> 4;
    int mode = hubMode(cx, cz);

    if (mode == VOID || hole(x, z, cx, cz)) {
      return col; // the void: nothing here, including the bottom of the world
    }
    int h = hubHeight(x, z);
    if (mode == SHIFT) {
      // The shifted height is clamped to between 4 and 220, so every index below stays inside the
      // column.
      h = Mth.clamp(h + shift(cx, cz), 4, HEIGHT - 36);
    }
    if (mode == FLOAT) {
      // FLOAT chunks have no bedrock, and with h at most 200 the top sits at no higher than 210.
      col[h + 9] = DIRT; // a thin sheet of ground ten blocks up, nothing below it
      col[h + 10] = GRASS;
      return col;
    }
    // The modulo keeps the index in range should the hash ever reach 1.0.
    BlockState wrong = WRONG[(int) (Noise.hash(cx, cz, 79) * WRONG.length) % WRONG.length];
    col[0] = BEDROCK;
    for (int y = 1; y <= h; y++) {
      BlockState s = y == h ? GRASS : (y >= h - 3 ? DIRT : STONE);
      if (s == STONE && Noise.hash(x, y, z, 3) < 0.012) {
        s = COAL;
      }
      switch (mode) {
        case MISS -> s = corrupt();
        // STRIPES repeats grass, stone, dirt and sand every 4 blocks up, regardless of depth.
        case STRIPES -> s = switch (y % 4) {
          case 0 -> GRASS;
          case 1 -> STONE;
          case 2 -> DIRT;
          default -> SAND;
        };
        case WRONGB -> s = wrong;
        default -> {
        }
      }
      col[y] = s;
    }
    // Rarely one surface block in a normal chunk is swapped for corrupt(), and never in a portal
    // chunk or its neighbours.
    if (mode == NORMAL && !protectedChunk(cx, cz) && Noise.hash(x, z, 5) < 0.004) {
      col[h] = corrupt();
    }
    return col;
  }

  /** Where a portal stands: on the hub ground at the centre of its anchor chunk. */
  public static BlockPos portal(int kind) {
    int[] a = ANCHORS[kind];
    int x = a[0] * 16 + 8, z = a[1] * 16 + 8;
    // Anchor chunks are protected and so always NORMAL, which makes hubHeight their real surface.
    // The portal stands one block above it.
    return new BlockPos(x, hubHeight(x, z) + 1, z);
  }

  public static BlockPos hubSpawn() {
    // Spawn is two blocks above the ground at the centre of anchor chunk 0, 0.
    return new BlockPos(8, hubHeight(8, 8) + 2, 8);
  }

  /** Solid stone up to 24 with the maze's corridors hollowed out above its floor. */
  private BlockState[] mazeColumn(int x, int z) {
    BlockState[] col = new BlockState[HEIGHT];
    col[0] = BEDROCK;
    // Stone fills y 1 to 24, corridors are cut at y 11 to 14, and 15 to 24 stays as a roof.
    for (int y = 1; y <= 24; y++) {
      col[y] = STONE;
    }
    boolean near = Maze.nearExit(x, z);
    if (Maze.inside(x, z)) {
      col[FLOOR] = near ? MOSSY : (Noise.hash(x, z, 21) < 0.15 ? GRAVEL : STONE);
      boolean wall = Maze.wall(x, z);
      for (int y = FLOOR + 1; y <= FLOOR + 4; y++) {
        if (!wall) {
          col[y] = null;
        } else {
          col[y] = near ? MOSSY : (Noise.hash(x, y, z, 22) < 0.3 ? STONE : COBBLE);
        }
      }
    }
    return col;
  }

  static boolean inTown(int cx, int cz) {
    return cx >= -2 && cx <= 2 && cz >= -2 && cz <= 2;
  }

  /** The town's flat plots, ringed by a barrier wall just outside them; void everywhere else. */
  private BlockState[] serverColumn(int x, int z) {
    BlockState[] col = new BlockState[HEIGHT];
    int cx = x >> 4, cz = z >> 4;
    // The town covers chunks -2 to 2, which is blocks -32 to 47, so the barrier sits one block
    // outside it on each side.
    boolean edgeX = (x == -33 || x == 48) && z >= -33 && z <= 48;
    boolean edgeZ = (z == -33 || z == 48) && x >= -33 && x <= 48;
    if (edgeX || edgeZ) {
      for (int y = 0; y < 110; y++) {
        col[y] = BARRIER;
      }
      return col;
    }
    if (!inTown(cx, cz)) {
      return col;
    }
    int lx = x & 15, lz = z & 15;
    col[60] = BEDROCK;
    for (int y = 61; y < GROUND; y++) {
      col[y] = DIRT;
    }
    // Edge blocks of neighbouring chunks meet, so each road between plots is 2 blocks wide.
    boolean road = lx == 0 || lx == 15 || lz == 0 || lz == 15; // gravel along every chunk edge
    col[GROUND] = road ? GRAVEL : (cx == 0 && cz == 0 ? SMOOTH : GRASS);
    return col;
  }

  /** Spots in the far lands that are levelled out flat. */
  static final int[][] FLAT = {{0, 0}, {88, 8}, {-80, -8}, {8, 56}};
  static final int FAR_GROUND = 66;

  private BlockState[] farColumn(int x, int z) {
    BlockState[] col = new BlockState[HEIGHT];
    // 1 within 7 blocks of a flat spot, easing to 0 by 19 blocks out
    double flat = 0;
    for (int[] f : FLAT) {
      double d = Math.sqrt((double) (x - f[0]) * (x - f[0]) + (double) (z - f[1]) * (z - f[1]));
      // This is a smoothstep of distance. For example, d = 7 gives 1, d = 13 gives 0.5 and d = 19
      // gives 0.
      double t = Mth.clamp(1.0 - (d - 7.0) / 12.0, 0.0, 1.0);
      flat = Math.max(flat, t * t * (3.0 - 2.0 * t));
    }
    double amp = 5.0 + 16.0 * Noise.fbm(x / 90.0, z / 90.0, 41, 3);
    int depth = -1;
    col[0] = BEDROCK;
    // Scanning from the top down lets depth count from the topmost solid block of each run, and
    // air resets it.
    for (int y = 200; y >= 1; y--) {
      // the density has no x term, so the land runs in long streaks along x
      double d = (FAR_GROUND - y) / 10.0 + amp * (Noise.fbm(z / 38.0, y / 16.0, 42, 3) - 0.47);
      // Thin horizontal bands above y 40 are thinned out, leaving gaps in the land.
      if (y > 40 && Math.sin(y * 0.9 + z * 0.05) > 0.88) {
        d -= 3;
      }
      // Blends toward a flat plane. At flat = 1 the ground is solid exactly up to y 66.
      d = d * (1.0 - flat) + (FAR_GROUND + 0.5 - y) * flat;
      if (d > 0) {
        depth++;
        col[y] = depth == 0 ? GRASS : (depth <= 3 ? DIRT : STONE);
      } else {
        depth = -1;
      }
    }
    return col;
  }

  // Maze generator -------------------------------------------------------------

  /** The maze underneath: a grid of cells joined by a seeded depth-first search. */
  public static final class Maze {
    public static final int N = 12;            // cells per side
    public static final int C = 4;             // blocks per cell
    public static final int X0 = 0, Z0 = 0;

    // EAST[x][z]: a hole in the east wall of cell (x,z). SOUTH likewise.
    static final boolean[][] EAST = new boolean[N][N];
    static final boolean[][] SOUTH = new boolean[N][N];

    static {
      // A fixed seed means every world gets the same maze. The arrays are static and shared by all
      // generators.
      Random r = new Random(20100713L);
      boolean[][] seen = new boolean[N][N];
      Deque<int[]> stack = new ArrayDeque<>();
      stack.push(new int[]{0, 0});
      seen[0][0] = true;
      // A depth-first backtracker visits each cell once, so the passages form a tree with exactly
      // one route between any two cells.
      while (!stack.isEmpty()) {
        int[] c = stack.peek();
        List<int[]> next = new ArrayList<>();
        int[][] dirs = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
        for (int[] d : dirs) {
          int nx = c[0] + d[0], nz = c[1] + d[1];
          if (nx >= 0 && nz >= 0 && nx < N && nz < N && !seen[nx][nz]) {
            next.add(new int[]{nx, nz, d[0], d[1]});
          }
        }
        if (next.isEmpty()) {
          stack.pop();
          continue;
        }
        int[] n = next.get(r.nextInt(next.size()));
        // Each opening is recorded on the west or north cell of the pair, so a step west marks the
        // neighbour's EAST.
        if (n[2] == 1) EAST[c[0]][c[1]] = true;
        if (n[2] == -1) EAST[n[0]][n[1]] = true;
        if (n[3] == 1) SOUTH[c[0]][c[1]] = true;
        if (n[3] == -1) SOUTH[n[0]][n[1]] = true;
        seen[n[0]][n[1]] = true;
        stack.push(new int[]{n[0], n[1]});
      }
    }

    static boolean inside(int x, int z) {
      int lx = x - X0, lz = z - Z0;
      // Bounds are inclusive up to N * C, which is 48, so the far outer wall line is still inside.
      return lx >= 0 && lz >= 0 && lx <= N * C && lz <= N * C;
    }

    /** A wall block where movement is impossible. Walls sit on the shared edges between cells. */
    static boolean wall(int x, int z) {
      int lx = x - X0, lz = z - Z0;
      if (lx <= 0 || lz <= 0 || lx >= N * C || lz >= N * C) {
        return true; // the outer edge is always wall
      }
      // Each 4-block cell has its shared wall line at offset 0 and open floor at offsets 1 to 3. A
      // line at ox == 0 is the east wall of the cell to the west.
      int ox = lx % C, oz = lz % C, cx = lx / C, cz = lz / C;
      if (ox == 0 && oz == 0) return true; // corner pillars
      if (ox == 0) return !EAST[cx - 1][cz];
      if (oz == 0) return !SOUTH[cx][cz - 1];
      return false;
    }

    static boolean nearExit(int x, int z) {
      int lx = x - X0, lz = z - Z0;
      // These are the last 6 blocks on both axes near the far corner, lx and lz 42 to 48.
      return lx >= N * C - 6 && lz >= N * C - 6 && lx <= N * C && lz <= N * C && inside(x, z);
    }

    /** The centre of a cell, standing on its floor. */
    public static BlockPos cell(int cx, int cz) {
      // C / 2 centres the position within the cell, and y 11 is FLOOR + 1. For example, cell(0, 0)
      // is at 2, 11, 2.
      return new BlockPos(X0 + cx * C + C / 2, 11, Z0 + cz * C + C / 2);
    }

    public static BlockPos start() {
      return cell(0, 0);
    }

    public static BlockPos exit() {
      return cell(N - 1, N - 1);
    }

    private Maze() {
    }
  }

  @Override
  public void buildSurface(WorldGenRegion level, StructureManager structures, RandomState random,
      ChunkAccess chunk) {
  }

  @Override
  public void spawnOriginalMobs(WorldGenRegion level) {
  }

  @Override
  public int getBaseHeight(int x, int z, Heightmap.Types type, LevelHeightAccessor level,
      RandomState random) {
    BlockState[] col = column(x, z);
    for (int y = HEIGHT - 1; y >= 0; y--) {
      // The height is one above the topmost block that the heightmap type treats as opaque.
      if (col[y] != null && type.isOpaque().test(col[y])) {
        return y + 1;
      }
    }
    // An empty void column has height 0.
    return 0;
  }

  @Override
  public NoiseColumn getBaseColumn(int x, int z, LevelHeightAccessor height, RandomState random) {
    BlockState[] col = column(x, z);
    BlockState[] out = new BlockState[HEIGHT];
    for (int y = 0; y < HEIGHT; y++) {
      out[y] = col[y] == null ? AIR : col[y];
    }
    return new NoiseColumn(0, out);
  }

  @Override
  public void addDebugScreenInfo(List<String> info, RandomState random, BlockPos pos) {
    info.add("Strange: " + kind);
  }

  @Override
  public void applyCarvers(WorldGenRegion level, long seed, RandomState random, BiomeManager biomes,
      StructureManager structures, ChunkAccess chunk, GenerationStep.Carving step) {
    // no carving in these worlds
  }

  @Override
  public int getGenDepth() {
    return HEIGHT;
  }

  @Override
  public int getSeaLevel() {
    return 0;
  }

  @Override
  public int getMinY() {
    return 0;
  }
}
