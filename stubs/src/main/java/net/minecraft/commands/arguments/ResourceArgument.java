// Stand-in for Minecraft: a command argument naming an entry of a registry by its id.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class ResourceArgument {
    /**
     * Takes the registry directly, unlike Minecraft, which takes a build context and a registry
     * key.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArgumentType<Holder.Reference<T>> resource(Registry<T> registry) {
        return reader -> {
            String id = reader.readUnquotedString();
            return registry.getHolder(ResourceLocation.parse(id))
                    .orElseThrow(() -> new CommandSyntaxException("Can't find element '" + id + "' of type '" + registry.key().location() + "'"));
        };
    }

    private ResourceArgument() {
    }
}
