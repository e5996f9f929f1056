// Stand-in for DataFixerUpper: a codec that always yields one value.
package com.mojang.serialization;

public final class MapCodec<T> {
    private final T value;

    private MapCodec(T value) {
        this.value = value;
    }

    public static <T> MapCodec<T> unit(T value) {
        return new MapCodec<>(value);
    }
}
