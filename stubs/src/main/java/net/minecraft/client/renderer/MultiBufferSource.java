// Stand-in for Minecraft's renderer: where draw calls put their vertices.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
