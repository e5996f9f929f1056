// Stand-in for Minecraft: the set of registries a world uses.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/**
 * A final class here, unlike Minecraft, where RegistryAccess is an interface.
 */
public final class RegistryAccess implements HolderLookup.Provider {
    private final Map<ResourceKey<?>, Registry<?>> dataRegistries;

    public RegistryAccess(Map<ResourceKey<?>, Registry<?>> dataRegistries) {
        this.dataRegistries = dataRegistries;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> Optional<? extends HolderLookup.RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey) {
        Registry<?> registry = dataRegistries.get(registryKey);
        if (registry == null) {
            registry = BuiltInRegistries.byKey(registryKey.location());
        }
        return Optional.ofNullable((HolderLookup.RegistryLookup<T>) registry);
    }
}
