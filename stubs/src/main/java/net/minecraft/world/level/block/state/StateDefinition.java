// Stand-in for Minecraft: all states of a block, one canonical instance per combination of values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public S any() {
        return (S) states.values().iterator().next();
    }

    BlockState find(Map<Property<?>, Comparable<?>> values) {
        return states.get(values);
    }

    public static final class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        public Builder<O, S> add(Property<?>... added) {
            // Adds without checks; the game's builder rejects a property whose name is already
            // added.
            properties.addAll(List.of(added));
            return this;
        }

        public StateDefinition<O, S> create() {
            List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
            combinations.add(new LinkedHashMap<>());
            for (Property<?> property : properties) {
                List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<Property<?>, Comparable<?>> partial : combinations) {
                    for (Comparable<?> value : property.getPossibleValues()) {
                        Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(partial);
                        extended.put(property, value);
                        next.add(extended);
                    }
                }
                combinations = next;
            }
            StateDefinition<O, S> definition = new StateDefinition<>();
            for (Map<Property<?>, Comparable<?>> values : combinations) {
                definition.states.put(values, new BlockState((Block) owner, values, definition));
            }
            return definition;
        }
    }
}
