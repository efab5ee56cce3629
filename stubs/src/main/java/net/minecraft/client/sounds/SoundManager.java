// Stand-in for Minecraft's net.minecraft.client.sounds.SoundManager.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

/** Plays nothing aloud: prints each sound as it starts and keeps the playing ones, ticking the tickable ones. */
public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();

    public void play(SoundInstance sound) {
        if (!sound.canPlaySound()) return;
        if (sound.getVolume() <= 0 && !sound.canStartSilent()) return;
        System.out.printf(Locale.ROOT, "[sound] %s at %.1f %.1f %.1f%n", sound.getLocation(), sound.getX(), sound.getY(),
                sound.getZ());
        // Only looping or tickable sounds are kept, so isActive is false for a one-shot sound,
        // unlike Minecraft, where it holds while the sound plays.
        if (sound.isLooping() || sound instanceof TickableSoundInstance) playing.add(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.contains(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public void tick(boolean paused) {
        if (paused) return;
        for (SoundInstance s : List.copyOf(playing)) {
            if (s instanceof TickableSoundInstance t) {
                t.tick();
                if (t.isStopped()) playing.remove(s);
            }
        }
    }

    /** Host: the sounds playing now, with their volumes. */
    public List<String> describe() {
        List<String> out = new ArrayList<>();
        for (SoundInstance s : playing) {
            out.add(String.format(Locale.ROOT, "%s volume %.2f%s", s.getLocation(), s.getVolume(), s.isLooping() ? " (loop)" : ""));
        }
        return out;
    }
}
