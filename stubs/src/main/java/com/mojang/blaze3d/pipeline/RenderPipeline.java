// Stand-in for the game's RenderPipeline (Minecraft cannot be had here): a named way of drawing.
package com.mojang.blaze3d.pipeline;

public record RenderPipeline(String name) {
}
