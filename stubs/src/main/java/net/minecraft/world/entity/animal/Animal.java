// Stand-in for Minecraft: a breedable mob with love time.
package net.minecraft.world.entity.animal;

import javax.annotation.Nullable;

import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private int inLove;

    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
    }

    public boolean canFallInLove() {
        return inLove <= 0;
    }

    public void setInLove(@Nullable Player player) {
        // The love time never counts down here, unlike in Minecraft, so isInLove stays true once
        // set.
        inLove = 600;
    }

    public boolean isInLove() {
        return inLove > 0;
    }
}
