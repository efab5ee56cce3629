package com.jalvitor.client;

import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

/** A looping, non-positional sound whose volume eases toward {@link #target} every tick; {@link #end} fades it out and then
 *  stops it. */
final class Loop extends AbstractTickableSoundInstance {

    /** Volume the loop eases toward each tick. */
    float target;
    private boolean ending;

    Loop(final SoundEvent sound, final float target) {
        super(sound, SoundSource.MASTER, SoundInstance.createUnseededRandom());
        this.looping = true;
        this.delay = 0;
        // Placed at 0,0,0 relative to the listener with no attenuation, the loop sounds the same
        // wherever the player is.
        this.relative = true;
        this.attenuation = Attenuation.NONE;
        this.volume = Math.max(0.001f, target); // never starts at exactly zero
        this.target = target;
        this.x = this.y = this.z = 0;
    }

    void end() {
        this.ending = true;
        this.target = 0;
    }

    boolean ending() {
        return ending;
    }

    @Override
    public void tick() {
        // Each tick closes 12% of the gap. Fading from 1 falls below 0.01 after about 37 ticks.
        volume += (target - volume) * 0.12f;
        // Only an ending loop stops. A loop merely set to target 0 keeps playing silently.
        if (ending && volume < 0.01f) stop();
    }

    @Override
    public boolean canStartSilent() {
        return true;
    }
}
