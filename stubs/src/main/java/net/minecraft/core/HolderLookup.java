// Stand-in for Minecraft: lookups of registry entries by key.
package net.minecraft.core;

import java.util.NoSuchElementException;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/**
 * holder finds the registry named by the key's registry id, then the entry; the OrThrow forms
 * throw when absent.
 */
public interface HolderLookup<T> {
    Optional<Holder.Reference<T>> get(ResourceKey<T> key);

    default Holder.Reference<T> getOrThrow(ResourceKey<T> key) {
        return get(key).orElseThrow(() -> new IllegalStateException("Missing element " + key));
    }

    interface RegistryLookup<T> extends HolderLookup<T> {
    }

    interface Provider {
        <T> Optional<? extends RegistryLookup<T>> lookup(ResourceKey<? extends Registry<? extends T>> registryKey);

        default <T> RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> registryKey) {
            return this.<T>lookup(registryKey).orElseThrow(() -> new NoSuchElementException("Missing registry " + registryKey));
        }

        @SuppressWarnings("unchecked")
        default <T> Optional<Holder.Reference<T>> holder(ResourceKey<T> key) {
            return this.<T>lookup(ResourceKey.createRegistryKey(key.registry())).flatMap(lookup -> lookup.get(key));
        }
    }
}
