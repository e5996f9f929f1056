// Stand-in for Minecraft: a mob that can be carried in a bucket.
package net.minecraft.world.entity.animal;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public interface Bucketable {
    boolean fromBucket();

    void setFromBucket(boolean fromBucket);

    void saveToBucketTag(ItemStack stack);

    void loadFromBucketTag(CompoundTag tag);

    ItemStack getBucketItemStack();

    SoundEvent getPickupSound();

    static void saveDefaultDataToBucketTag(LivingEntity mob, ItemStack stack) {
        // Saves only Health here; Minecraft also saves flags such as NoAI and Silent.
        CustomData.update(DataComponents.BUCKET_ENTITY_DATA, stack, tag -> tag.putFloat("Health", mob.getHealth()));
    }

    static void loadDefaultDataFromBucketTag(LivingEntity mob, CompoundTag tag) {
        if (tag.contains("Health")) {
            mob.setHealth(tag.getFloat("Health"));
        }
    }
}
