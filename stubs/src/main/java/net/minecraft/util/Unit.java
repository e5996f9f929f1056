// Stand-in for Minecraft: the single marker value.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
