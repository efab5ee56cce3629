// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes.
package net.minecraft.core.particles;

public final class ParticleTypes {
    /**
     * Unregistered here, unlike Minecraft's.
     */
    public static final SimpleParticleType SMOKE = new SimpleParticleType();

    private ParticleTypes() {
    }
}
