// Stand-in for Minecraft: a player's game-mode abilities.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean instabuild;
    public boolean mayBuild = true;
}
