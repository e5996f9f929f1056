// Stand-in for Minecraft: a player's food level and saturation.
package net.minecraft.world.food;

import net.minecraft.util.Mth;

/**
 * Has no exhaustion or ticking, so food and saturation change only through eat and the setters.
 */
public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public void eat(int nutrition, float saturation) {
        foodLevel = Mth.clamp(nutrition + foodLevel, 0, 20);
        saturationLevel = Mth.clamp(saturation + saturationLevel, 0.0F, foodLevel);
    }

    public void eat(FoodProperties food) {
        eat(food.nutrition(), food.saturation());
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void setSaturation(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }

    public boolean needsFood() {
        return foodLevel < 20;
    }
}
