// Stand-in for NeoForge: an amount of a fluid in millibuckets.
package net.neoforged.neoforge.fluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public boolean isEmpty() {
        return fluid == Fluids.EMPTY || amount <= 0;
    }

    /**
     * Unlike NeoForge, copies here keep no data components, and an empty stack is not returned as
     * EMPTY.
     */
    public FluidStack copyWithAmount(int newAmount) {
        return new FluidStack(fluid, newAmount);
    }

    public FluidStack copy() {
        return copyWithAmount(amount);
    }
}
