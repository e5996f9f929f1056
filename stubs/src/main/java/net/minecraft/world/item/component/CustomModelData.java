// Stand-in for Minecraft: the custom model number of an item.
package net.minecraft.world.item.component;

public record CustomModelData(int value) {
}
