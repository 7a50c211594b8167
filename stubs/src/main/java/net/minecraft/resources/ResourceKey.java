// Stand-in for Minecraft's ResourceKey (Minecraft cannot be had here): the id of a registered thing, such as a dimension.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
