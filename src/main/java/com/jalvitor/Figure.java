package com.jalvitor;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A named figure standing at a post. It holds still while the owner can see it
 * and hops closer while they can't; if it reaches them it strikes and goes
 * back to its post.
 */
public class Figure extends Haunt {

    public static final int SKINS = 6;

    /// This one's stand, for pulling it back.
    BlockPos post;

    /// Wears the owner's own name; hitting it opens the way out.
    boolean you;

    private int hopTimer = 40;

    /// Ticks left angry. While angry it hops sooner and further.
    int angry;

    public Figure(EntityType<? extends Figure> type, Level level) {
        super(type, level);
        // Kept far beyond any real countdown so Haunt.tick never runs out its life; expire is
        // emptied as well.
        life = Integer.MAX_VALUE;
    }

    @Override
    public float tall() {
        return 1.85F;
    }

    static Figure send(ServerPlayer p, ServerLevel level, BlockPos post, String name, boolean you) {
        Figure f = spawn(ModEntities.FIGURE.get(), p, level, Vec3.atBottomCenterOf(post), Integer.MAX_VALUE);
        if (f == null) return null;
        f.post = post;
        f.you = you;
        f.setCustomName(Component.literal(name));
        f.setCustomNameVisible(true);
        f.setBody(p.getRandom().nextInt(SKINS));
        // The first hop comes 40 to 99 ticks after spawning, so figures sent together don't hop in
        // step.
        f.hopTimer = 40 + p.getRandom().nextInt(60);
        return f;
    }

    @Override
    protected void think(ServerPlayer o, ServerLevel level) {
        if (angry > 0) angry--;
        faceTowards(o);
        // It never walks; hopTo is its only way of moving.
        navigation.stop();

        // While seen it neither hops nor strikes, and hopTimer doesn't count down.
        if (seenBy(o)) return;

        double dist = Math.sqrt(distanceToSqr(o));

        // Close enough to reach: strike.
        if (touching(o, 1.5)) {
            strike(o, FIGURE);
            return;
        }

        if (dist > 48) return; // too far away to bother

        if (--hopTimer > 0) return;
        hopTimer = angry > 0 ? 6 + random.nextInt(8) : 22 + random.nextInt(30);

        // Step straight towards the player, further when angry.
        double step = Math.min(dist - 1, angry > 0 ? 4.0 : 2.5 + random.nextDouble());
        Vec3 dir = o.position().subtract(position()).multiply(1, 0, 1).normalize();
        Vec3 to = position().add(dir.scale(step));

        BlockPos feet = Look.ground(level,
                BlockPos.containing(to.x, getY() + 0.5, to.z), 3, 2);
        // The timer is already reset, so a failed hop just waits for the next one.
        if (feet == null) return;

        // Only hop where the player wouldn't see it land.
        if (!Look.seesBody(o, Vec3.atBottomCenterOf(feet), tall())) {
            hopTo(feet);
            faceTowards(o);
        }
    }

    @Override
    protected void expire(ServerPlayer o) {
        // Never expires.
    }

    @Override
    protected void afterStrike(ServerPlayer o) {
        // Back to its post.
        striking = -1;
        setNoGravity(false);
        if (post != null) hopTo(post);
        hopTimer = 100;
    }

    @Override
    protected void hitBy(ServerPlayer p) {
        Pockets.figureHit(p, this);
    }
}
