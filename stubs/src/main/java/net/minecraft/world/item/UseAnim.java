// Stand-in for Minecraft: how an item in use is animated.
package net.minecraft.world.item;

public enum UseAnim {
    NONE, EAT, DRINK
}
