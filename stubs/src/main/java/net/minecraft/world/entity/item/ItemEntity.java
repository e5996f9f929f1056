// Stand-in for Minecraft: an item lying in the world.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Delta movement starts at zero here, unlike the game, whose constructor gives a small random
 * toss.
 */
public class ItemEntity extends Entity {
    private final ItemStack item;
    private Vec3 deltaMovement = new Vec3(0, 0, 0);

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(null, level);
        this.item = item;
        setPos(x, y, z);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        deltaMovement = new Vec3(dx, dy, dz);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }
}
