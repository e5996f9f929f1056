// Stand-in for Minecraft: the game's advancement triggers.
package net.minecraft.advancements;

public final class CriteriaTriggers {
    public static final CriterionTrigger FILLED_BUCKET = new CriterionTrigger();
    public static final CriterionTrigger CONSUME_ITEM = new CriterionTrigger();

    private CriteriaTriggers() {
    }
}
