/*
 * Registers fourteen sound events in the mod's namespace and offers three ways to play them. at
 * broadcasts from a world position to everyone in range. The two only overloads send a sound
 * packet over a single player's connection, so no one else hears it. inHead places the sound on
 * that one player. All but the second only overload use the hostile sound channel.
 */
package com.jalvitor;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's sound events and helpers for playing them.
 */
public final class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, LastLogin.MODID);

    public static final DeferredHolder<SoundEvent, SoundEvent> DREAD = reg("dread");
    public static final DeferredHolder<SoundEvent, SoundEvent> CHASE = reg("chase");
    public static final DeferredHolder<SoundEvent, SoundEvent> QUIET = reg("quiet");
    public static final DeferredHolder<SoundEvent, SoundEvent> STATIC = reg("static");
    public static final DeferredHolder<SoundEvent, SoundEvent> RIFT = reg("rift");
    public static final DeferredHolder<SoundEvent, SoundEvent> STRIKE = reg("strike");
    public static final DeferredHolder<SoundEvent, SoundEvent> STING = reg("sting");
    public static final DeferredHolder<SoundEvent, SoundEvent> HEARTBEAT = reg("heartbeat");
    public static final DeferredHolder<SoundEvent, SoundEvent> BREATH = reg("breath");
    public static final DeferredHolder<SoundEvent, SoundEvent> SCREAM = reg("scream");

    public static final DeferredHolder<SoundEvent, SoundEvent> SCREAM_FAR = reg("scream_far");

    public static final DeferredHolder<SoundEvent, SoundEvent> SCRATCH = reg("scratch");
    public static final DeferredHolder<SoundEvent, SoundEvent> RING = reg("ring");

    public static final DeferredHolder<SoundEvent, SoundEvent> SKITTER = reg("skitter");

    private static DeferredHolder<SoundEvent, SoundEvent> reg(String name) {
        // A variable-range event is heard farther away the higher the volume it is played at,
        // rather than over a fixed distance.
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(LastLogin.id(name)));
    }

    // --- delivery ---

    /** To everyone nearby who can hear it, on the hostile channel. */
    public static void at(ServerLevel level, double x, double y, double z,
                          Holder<SoundEvent> s, float volume, float pitch) {
        // A null player means nobody is left out; passing a player here would skip that player.
        level.playSound(null, x, y, z, s.value(), SoundSource.HOSTILE, volume, pitch);
    }

    /** To ONE player, at a world position, on the hostile channel. */
    public static void only(ServerPlayer p, double x, double y, double z,
                            Holder<SoundEvent> s, float volume, float pitch) {
        // The packet goes only over this player's connection. The seed from the player's random
        // decides which variant of the sound the client picks.
        p.connection.send(new ClientboundSoundPacket(s, SoundSource.HOSTILE, x, y, z,
                volume, pitch, p.getRandom().nextLong()));
    }

    /** To one player, at a world position, with any sound event and source. */
    public static void only(ServerPlayer p, double x, double y, double z,
                            SoundEvent s, SoundSource src, float volume, float pitch) {
        // wrapAsHolder turns a plain SoundEvent, such as a vanilla one, into the Holder the packet
        // needs. Together with the free choice of source, this lets any sound use the one-player
        // path.
        p.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(s),
                src, x, y, z, volume, pitch, p.getRandom().nextLong()));
    }

    /** To one player, at their own eyes. */
    public static void inHead(ServerPlayer p, Holder<SoundEvent> s, float volume, float pitch) {
        // The sound sits at the player's own x and z at eye height, so it plays at the listener
        // with no direction to it.
        only(p, p.getX(), p.getEyeY(), p.getZ(), s, volume, pitch);
    }

    private ModSounds() {}
}
