// Stand-in for Minecraft's DustParticleOptions.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    /**
     * The colour and scale are dropped here.
     */
    public DustParticleOptions(Vector3f colour, float scale) {}
}
