// Stand-in for Minecraft: particle type names.
package net.minecraft.core.particles;

public final class ParticleTypes {
    public static final String ITEM = "minecraft:item";

    private ParticleTypes() {
    }
}
