// Stand-in for Minecraft: a reference to a registry value.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/**
 * A bare Holder has no key, so is gives false; a Reference reports its key.
 */
public interface Holder<T> {
    T value();

    default Optional<ResourceKey<T>> unwrapKey() {
        return Optional.empty();
    }

    default boolean is(ResourceKey<T> key) {
        return unwrapKey().map(k -> k == key).orElse(false);
    }

    final class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }

        @Override
        public Optional<ResourceKey<T>> unwrapKey() {
            return Optional.of(key);
        }

        @Override
        public String toString() {
            return "Reference{" + key.location() + "}";
        }
    }
}
