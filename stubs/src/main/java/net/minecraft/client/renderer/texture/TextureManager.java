// Stand-in for Minecraft 1.20.1's TextureManager: the textures made in memory, by the name each was registered under.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    /** Registers a texture as "minecraft:dynamic/<name>_<n>", n counting from 1 for each name. */
    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        int id = counters.merge(name, 1, Integer::sum);
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + id);
        textures.put(location, texture);
        return location;
    }

    /** The texture registered under a name, or null. */
    public DynamicTexture getTexture(ResourceLocation location) {
        return textures.get(location);
    }
}
