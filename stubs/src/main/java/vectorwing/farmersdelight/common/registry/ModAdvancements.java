// Stand-in for Farmer's Delight: its advancement triggers.
package vectorwing.farmersdelight.common.registry;

import java.util.function.Supplier;

import net.minecraft.advancements.CriterionTrigger;

public final class ModAdvancements {
    private static final CriterionTrigger CUTTING_BOARD_TRIGGER = new CriterionTrigger();
    /**
     * A fixed, unregistered trigger; Farmer's Delight registers its own cutting board trigger.
     */
    public static final Supplier<CriterionTrigger> USE_CUTTING_BOARD = () -> CUTTING_BOARD_TRIGGER;

    private ModAdvancements() {
    }
}
