// Stand-in for Minecraft: a kind of statistic, such as items used.
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

public final class StatType<T> {
    private final String name;
    private final Map<T, Stat<T>> stats = new HashMap<>();

    public StatType(String name) {
        this.name = name;
    }

    public Stat<T> get(T value) {
        return stats.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    @Override
    public String toString() {
        return name;
    }
}
