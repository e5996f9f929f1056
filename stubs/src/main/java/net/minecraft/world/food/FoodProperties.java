// Stand-in for Minecraft: what eating an item gives.
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds) {
    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0F);
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        // Saturation is nutrition times the modifier times two, as the game computes it.
        public FoodProperties build() {
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, 1.6F);
        }
    }
}
