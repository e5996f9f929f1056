// Stand-in for Minecraft: the vibrations a world records.
package net.minecraft.world.level.gameevent;

/**
 * Only a name here; the game's events carry a notification radius.
 */
public record GameEvent(String name) {
    public static final GameEvent BLOCK_CHANGE = new GameEvent("block_change");
    public static final GameEvent BLOCK_PLACE = new GameEvent("block_place");
    public static final GameEvent BLOCK_DESTROY = new GameEvent("block_destroy");
    public static final GameEvent FLUID_PICKUP = new GameEvent("fluid_pickup");
    public static final GameEvent FLUID_PLACE = new GameEvent("fluid_place");
    public static final GameEvent ENTITY_INTERACT = new GameEvent("entity_interact");
    public static final GameEvent EAT = new GameEvent("eat");
    public static final GameEvent DRINK = new GameEvent("drink");
}
