/*
 * Declares the mod's deferred block and item registrations: twelve tiered cutting boards, a block
 * item for each, two flesh foods and a bucket. Each board passes through registerBoard, which
 * applies shared strength, sound, occlusion and piston settings, and then registerItem, which
 * wraps it in a 64-stack block item that is fire resistant only for netherite. Nothing here exists
 * until BLOCKS and ITEMS are attached to the mod event bus, which the mod constructor does, so the
 * holders' get() is usable only after registration. creativeBoardItems hands the board items, in a
 * fixed order, to the creative tab builder.
 */
package com.brimetra.ofonsdelight;

import java.util.List;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {
    /**
     * These two fields must stay above the board fields, because static initializers run in
     * textual order. If they were moved below, registerBoard would receive null for the metal and
     * netherite sounds.
     */
    private static final SoundType METAL_BOARD_SOUND = withoutPlaceSound(SoundType.METAL);
    private static final SoundType NETHERITE_BOARD_SOUND = withoutPlaceSound(SoundType.NETHERITE_BLOCK);

    /**
     * Both registers must be initialized before any register call below. Otherwise the board and
     * item initializers would throw a NullPointerException during class loading.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks(OfonsDelight.MOD_ID);
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems(OfonsDelight.MOD_ID);

    public static final DeferredBlock<TieredCuttingBoardBlock> GOLD_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.GOLD, METAL_BOARD_SOUND);
    public static final DeferredBlock<TieredCuttingBoardBlock> IRON_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.IRON, METAL_BOARD_SOUND);
    public static final DeferredBlock<TieredCuttingBoardBlock> COPPER_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.COPPER, METAL_BOARD_SOUND);
    /**
     * Diamond through crying obsidian use the plain amethyst sound, so they keep its placement
     * sound. Only the gold, iron, copper and netherite boards use the variants with the placement
     * sound removed.
     */
    public static final DeferredBlock<TieredCuttingBoardBlock> DIAMOND_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.DIAMOND, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> EMERALD_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.EMERALD, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> AMETHYST_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.AMETHYST, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> QUARTZ_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.QUARTZ, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> REDSTONE_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.REDSTONE, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> LAPIS_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.LAPIS, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> PRISMARINE_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.PRISMARINE, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> CRYING_OBSIDIAN_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.CRYING_OBSIDIAN, SoundType.AMETHYST);
    public static final DeferredBlock<TieredCuttingBoardBlock> NETHERITE_CUTTING_BOARD =
            registerBoard(CuttingBoardTier.NETHERITE, NETHERITE_BOARD_SOUND);

    /**
     * Item fields come after the block fields because registerItem needs each board's
     * DeferredBlock. Of the twelve calls, only the netherite one passes true for fire resistance.
     */
    public static final DeferredItem<BlockItem> GOLD_CUTTING_BOARD_ITEM = registerItem(GOLD_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> IRON_CUTTING_BOARD_ITEM = registerItem(IRON_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> COPPER_CUTTING_BOARD_ITEM = registerItem(COPPER_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> DIAMOND_CUTTING_BOARD_ITEM = registerItem(DIAMOND_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> EMERALD_CUTTING_BOARD_ITEM = registerItem(EMERALD_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> AMETHYST_CUTTING_BOARD_ITEM = registerItem(AMETHYST_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> QUARTZ_CUTTING_BOARD_ITEM = registerItem(QUARTZ_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> REDSTONE_CUTTING_BOARD_ITEM = registerItem(REDSTONE_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> LAPIS_CUTTING_BOARD_ITEM = registerItem(LAPIS_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> PRISMARINE_CUTTING_BOARD_ITEM = registerItem(PRISMARINE_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> CRYING_OBSIDIAN_CUTTING_BOARD_ITEM =
            registerItem(CRYING_OBSIDIAN_CUTTING_BOARD, false);
    public static final DeferredItem<BlockItem> NETHERITE_CUTTING_BOARD_ITEM = registerItem(NETHERITE_CUTTING_BOARD, true);
    public static final DeferredItem<Item> OFONS_FLESH = ITEMS.register(
            "ofons_flesh",
            () -> new OfonsFleshItem(new Item.Properties().stacksTo(64)));
    /**
     * Same 64-stack properties as the raw flesh, plus the extra OfonsFleshItem.CHOPPED_FOOD
     * argument passed to the constructor.
     */
    public static final DeferredItem<Item> CHOPPED_OFONS_FLESH = ITEMS.register(
            "chopped_ofons_flesh",
            () -> new OfonsFleshItem(new Item.Properties().stacksTo(64), OfonsFleshItem.CHOPPED_FOOD));
    /**
     * Built with default Item.Properties, so the stack size and other settings are the library
     * defaults rather than the explicit 64 used above.
     */
    public static final DeferredItem<DiamondBucketItem> DIAMOND_BUCKET = ITEMS.register(
            "diamond_bucket",
            () -> new DiamondBucketItem(new Item.Properties()));

    /**
     * The registry name comes from tier.id(). The lambda runs only when the registry event fires,
     * not when the field is initialized. It receives the empty BlockBehaviour.Properties.of()
     * passed last and adds hardness 3.0 and blast resistance 1200. noOcclusion keeps neighbouring
     * faces rendered around the board, and PushReaction.BLOCK stops pistons from moving it.
     */
    private static DeferredBlock<TieredCuttingBoardBlock> registerBoard(CuttingBoardTier tier, SoundType sound) {
        return BLOCKS.registerBlock(
                tier.id(),
                properties -> new TieredCuttingBoardBlock(
                        tier,
                        properties.strength(3.0F, 1_200.0F)
                                .sound(sound)
                                .noOcclusion()
                                .pushReaction(PushReaction.BLOCK)),
                BlockBehaviour.Properties.of());
    }

    private static DeferredItem<BlockItem> registerItem(
            DeferredBlock<TieredCuttingBoardBlock> block,
            boolean fireResistant) {
        // Starts from a 64-stack and layers fireResistant on top only when asked. Item.Properties
        // setters return the builder, so reassigning keeps the chain explicit.
        Item.Properties properties = new Item.Properties().stacksTo(64);
        if (fireResistant) {
            properties = properties.fireResistant();
        }
        return ITEMS.registerSimpleBlockItem(block, properties);
    }

    /**
     * Returns a new immutable list on each call, in declaration order, which is the order items
     * appear in the functional blocks tab. A new board item must be added here to show up there.
     */
    public static List<DeferredItem<BlockItem>> creativeBoardItems() {
        return List.of(
                GOLD_CUTTING_BOARD_ITEM,
                IRON_CUTTING_BOARD_ITEM,
                COPPER_CUTTING_BOARD_ITEM,
                DIAMOND_CUTTING_BOARD_ITEM,
                EMERALD_CUTTING_BOARD_ITEM,
                AMETHYST_CUTTING_BOARD_ITEM,
                QUARTZ_CUTTING_BOARD_ITEM,
                REDSTONE_CUTTING_BOARD_ITEM,
                LAPIS_CUTTING_BOARD_ITEM,
                PRISMARINE_CUTTING_BOARD_ITEM,
                CRYING_OBSIDIAN_CUTTING_BOARD_ITEM,
                NETHERITE_CUTTING_BOARD_ITEM);
    }

    /**
     * Copies volume, pitch and the break, step, hit and fall sounds from base. Only the placement
     * sound is replaced, with the one from SoundType.EMPTY.
     */
    private static SoundType withoutPlaceSound(SoundType base) {
        return new SoundType(
                base.getVolume(),
                base.getPitch(),
                base.getBreakSound(),
                base.getStepSound(),
                SoundType.EMPTY.getPlaceSound(),
                base.getHitSound(),
                base.getFallSound());
    }

    /**
     * Holds only static registrations, so instances are never created.
     */
    private ModBlocks() {
    }
}
