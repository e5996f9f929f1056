// Stand-in for NeoForge: fluid amounts.
package net.neoforged.neoforge.fluids;

public final class FluidType {
    public static final int BUCKET_VOLUME = 1000;

    private FluidType() {
    }
}
