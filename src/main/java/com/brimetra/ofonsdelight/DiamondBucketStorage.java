/*
 * Reads, checks and rewrites the diamond bucket's stored entries, which live in the CONTAINER
 * component with a CUSTOM_MODEL_DATA value derived from mode and entry count. read turns a stack
 * into an immutable Snapshot, and classify requires every entry to be a single item of one shared
 * mode. prepare turns a proposed list into an Update, and commit writes it, restoring the old
 * components if a write throws. sameStorage compares a fresh read with an earlier Snapshot so
 * callers can reject stale state before committing. Malformed data gives INVALID or null rather
 * than an exception.
 */
package com.brimetra.ofonsdelight;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemContainerContents;

final class DiamondBucketStorage {
    /**
     * rawSlots stays -1 when reading stopped before the slot count was known; original and
     * originalModel hold the components as found and are compared by sameStorage.
     */
    record Snapshot(
            DiamondBucketItem.BucketMode status,
            List<ItemStack> entries,
            int rawSlots,
            ItemContainerContents original,
            CustomModelData originalModel,
            int stackCount) {

        /**
         * Each stack is copied and the list frozen, so later changes to the caller's list or
         * stacks cannot alter the snapshot.
         */
        Snapshot { entries = List.copyOf(copies(entries)); }

        /**
         * Returns a fresh mutable copy on every call, so callers cannot change the snapshot's
         * stacks.
         */
        @Override public List<ItemStack> entries() { return copies(entries); }
        boolean valid() { return status != DiamondBucketItem.BucketMode.INVALID; }
        int size() { return entries.size(); }
        List<ItemStack> mutableCopy() { return copies(entries); }
    }

    /**
     * When empty is true, commit removes both components and contents and model are null.
     */
    record Update(ItemContainerContents contents, CustomModelData model, boolean empty) {
        boolean commit(ItemStack bucket) {
            // The old values are captured before writing so a failed set can be rolled back.
            ItemContainerContents oldContents = bucket.get(DataComponents.CONTAINER);
            CustomModelData oldModel = bucket.get(DataComponents.CUSTOM_MODEL_DATA);
            try {
                if (empty) {
                    bucket.remove(DataComponents.CONTAINER);
                    bucket.remove(DataComponents.CUSTOM_MODEL_DATA);
                } else {
                    bucket.set(DataComponents.CONTAINER, contents);
                    bucket.set(DataComponents.CUSTOM_MODEL_DATA, model);
                }
                return true;
            } catch (RuntimeException ex) {
                restore(bucket, oldContents, oldModel);
                return false;
            }
        }
    }

    static Snapshot read(ItemStack bucket) {
        int slots = -1;
        // A null bucket reads as count 0, which the next check rejects.
        int count = bucket == null ? 0 : bucket.getCount();
        ItemContainerContents component = null;
        CustomModelData model = null;
        try {
            if (bucket == null || !(bucket.getItem() instanceof DiamondBucketItem) || count < 1 || count > DiamondBucketItem.EMPTY_STACK_LIMIT) {
                return invalid(slots, component, model, count);
            }
            component = bucket.get(DataComponents.CONTAINER);
            model = bucket.get(DataComponents.CUSTOM_MODEL_DATA);
            // A stack of several buckets is valid only as plain empty buckets with no container,
            // model or custom name.
            if (count > 1) {
                return component == null && model == null && bucket.get(DataComponents.CUSTOM_NAME) == null
                        ? new Snapshot(DiamondBucketItem.BucketMode.EMPTY, List.of(), 0, null, null, count)
                        : invalid(slots, component, model, count);
            }
            if (component == null) {
                // A single bucket without a container is EMPTY but keeps whatever model it
                // carries, so sameStorage can still compare it.
                return new Snapshot(DiamondBucketItem.BucketMode.EMPTY, List.of(), 0, null, model, count);
            }
            slots = component.getSlots();
            if (slots < 0 || slots > DiamondBucketItem.CAPACITY) return invalid(slots, component, model, count);
            List<ItemStack> entries = new ArrayList<>(slots);
            for (int i = 0; i < slots; i++) {
                ItemStack entry = component.getStackInSlot(i);
                // Every slot must hold exactly one item; one empty slot or a count of 2 makes the
                // whole bucket invalid.
                if (entry == null || entry.isEmpty() || entry.getCount() != 1) {
                    return invalid(slots, component, model, count);
                }
                entries.add(entry.copy());
            }
            DiamondBucketItem.BucketMode status = classify(entries);
            return status == DiamondBucketItem.BucketMode.INVALID
                    ? invalid(slots, component, model, count)
                    : new Snapshot(status, entries, slots, component, model, count);
        } catch (RuntimeException malformed) {
            // A throw while reading keeps whatever slots and components were already gathered in
            // the invalid snapshot.
            return invalid(slots, component, model, count);
        }
    }

    private static Snapshot invalid(int slots, ItemContainerContents component, CustomModelData model, int count) {
        return new Snapshot(DiamondBucketItem.BucketMode.INVALID, List.of(), slots, component, model, count);
    }

    static DiamondBucketItem.BucketMode classify(List<ItemStack> entries) {
        if (entries == null || entries.size() > DiamondBucketItem.CAPACITY) return DiamondBucketItem.BucketMode.INVALID;
        // family starts as EMPTY and takes the first entry's mode; each later entry must match it,
        // so modes A, A give A while A, B give INVALID. An empty list returns EMPTY.
        DiamondBucketItem.BucketMode family = DiamondBucketItem.BucketMode.EMPTY;
        try {
            for (ItemStack entry : entries) {
                if (entry == null || entry.isEmpty() || entry.getCount() != 1) {
                    return DiamondBucketItem.BucketMode.INVALID;
                }
                DiamondBucketItem.BucketMode next = DiamondBucketItem.modeForPayload(entry);
                if (next == DiamondBucketItem.BucketMode.EMPTY || next == DiamondBucketItem.BucketMode.INVALID) {
                    return DiamondBucketItem.BucketMode.INVALID;
                }
                if (family != DiamondBucketItem.BucketMode.EMPTY && family != next) {
                    return DiamondBucketItem.BucketMode.INVALID;
                }
                family = next;
            }
            return family;
        } catch (RuntimeException malformed) {
            return DiamondBucketItem.BucketMode.INVALID;
        }
    }

    static boolean canAccept(Snapshot snapshot, ItemStack payload) {
        // A full or invalid bucket accepts nothing; otherwise the payload must have a real mode
        // that is either the first or matches the stored one.
        if (!snapshot.valid() || snapshot.size() >= DiamondBucketItem.CAPACITY) return false;
        DiamondBucketItem.BucketMode next;
        try {
            next = DiamondBucketItem.modeForPayload(payload);
        } catch (RuntimeException malformed) {
            return false;
        }
        return next != DiamondBucketItem.BucketMode.EMPTY
                && next != DiamondBucketItem.BucketMode.INVALID
                && (snapshot.status() == DiamondBucketItem.BucketMode.EMPTY
                || snapshot.status() == next);
    }

    static Update prepare(List<ItemStack> entries) {
        DiamondBucketItem.BucketMode mode = classify(entries);
        if (mode == DiamondBucketItem.BucketMode.INVALID) return null;
        // An empty list prepares a removal rather than an empty container.
        if (mode == DiamondBucketItem.BucketMode.EMPTY) return new Update(null, null, true);
        try {
            List<ItemStack> safe = copies(entries);
            ItemContainerContents contents = ItemContainerContents.fromItems(safe);
            // The model value is the mode's base plus the entry count, so three milk entries give
            // MILK_MODEL_BASE + 3. A mode without a listed base throws, and the catch turns that
            // into null.
            int base = switch (mode) {
                case WATER -> DiamondBucketItem.WATER_MODEL_BASE;
                case LAVA -> DiamondBucketItem.LAVA_MODEL_BASE;
                case MILK -> DiamondBucketItem.MILK_MODEL_BASE;
                case POWDER_SNOW -> DiamondBucketItem.POWDER_SNOW_MODEL_BASE;
                default -> throw new IllegalStateException("Invalid prepared bucket mode");
            };
            return new Update(contents, new CustomModelData(base + safe.size()), false);
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    /** Writes the entries only onto a valid bucket stack of exactly one item. */
    static boolean write(ItemStack bucket, List<ItemStack> entries) {
        Update update = prepare(entries);
        // prepare runs first, so an unpreparable list never touches the bucket.
        return update != null && read(bucket).valid() && bucket.getCount() == 1 && update.commit(bucket);
    }

    static boolean sameStorage(ItemStack bucket, Snapshot expected) {
        if (!expected.valid()) return false;
        Snapshot current = read(bucket);
        // Cheap checks on count, mode, size and the raw components come first; sizes are equal
        // afterwards, so indexing both lists below stays in range.
        if (!current.valid() || current.stackCount() != expected.stackCount()
                || current.status() != expected.status() || current.size() != expected.size()
                || !Objects.equals(current.original(), expected.original())
                || !Objects.equals(current.originalModel(), expected.originalModel())) return false;
        try {
            List<ItemStack> actual = current.entries();
            List<ItemStack> original = expected.entries();
            for (int i = 0; i < actual.size(); i++) {
                // Entries must match in item and components; counts are already known to be 1.
                if (!ItemStack.isSameItemSameComponents(actual.get(i), original.get(i))) return false;
            }
            return true;
        } catch (RuntimeException malformed) {
            return false;
        }
    }

    /** Checks whether the bucket currently holds exactly the components of the prepared update. */
    static boolean samePrepared(ItemStack bucket, Update expected) {
        // An empty update expects both components to be absent.
        return Objects.equals(bucket.get(DataComponents.CONTAINER), expected.empty() ? null : expected.contents())
            && Objects.equals(bucket.get(DataComponents.CUSTOM_MODEL_DATA),
                expected.empty() ? null : expected.model());
    }

    static void restore(ItemStack bucket, ItemContainerContents contents, CustomModelData model) {
        try {
            // A null value means the component was absent before, so it is removed rather than
            // set.
            if (contents == null) bucket.remove(DataComponents.CONTAINER);
            else bucket.set(DataComponents.CONTAINER, contents);
            if (model == null) bucket.remove(DataComponents.CUSTOM_MODEL_DATA);
            else bucket.set(DataComponents.CUSTOM_MODEL_DATA, model);
        } catch (RuntimeException ignored) {
            // Best effort only; a failed rollback is ignored.
        }
    }

    private static List<ItemStack> copies(List<ItemStack> entries) {
        List<ItemStack> result = new ArrayList<>(entries.size());
        // Each stack is copied, so the result shares no stack with the input.
        for (ItemStack entry : entries) result.add(entry.copy());
        return result;
    }

    private DiamondBucketStorage() {}
}
