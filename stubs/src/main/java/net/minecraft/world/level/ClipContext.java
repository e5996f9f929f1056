// Stand-in for Minecraft: a view ray and which fluids it stops at.
package net.minecraft.world.level;

import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.Vec3;

public record ClipContext(Vec3 from, Vec3 to, Fluid fluid) {
    public enum Fluid {
        NONE, SOURCE_ONLY, ANY;

        public boolean canPick(FluidState state) {
            return this == ANY ? !state.isEmpty() : this == SOURCE_ONLY && state.isSource();
        }
    }
}
