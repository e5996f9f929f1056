// Stand-in for NeoForge: the capabilities the mod asks blocks for.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class Capabilities {
    public static final class FluidHandler {
        public static final BlockCapability<IFluidHandler, Direction> BLOCK = BlockCapability.create();

        private FluidHandler() {
        }
    }

    private Capabilities() {
    }
}
