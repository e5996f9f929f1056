// Stand-in for Minecraft: item crumb particles.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public record ItemParticleOption(String type, ItemStack item) implements ParticleOptions {
}
