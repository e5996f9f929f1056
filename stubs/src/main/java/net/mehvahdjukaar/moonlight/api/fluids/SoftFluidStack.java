// Stand-in for Moonlight: an amount of a fluid counted in bottles.
package net.mehvahdjukaar.moonlight.api.fluids;

public record SoftFluidStack(String fluid, int count) {
    public static final SoftFluidStack EMPTY = new SoftFluidStack("empty", 0);

    public boolean isEmpty() {
        return count <= 0;
    }
}
