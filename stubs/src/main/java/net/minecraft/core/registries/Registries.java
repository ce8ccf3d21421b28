// Stand-in for Minecraft 1.20.1's Registries: only what Sydevex calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class Registries {
    public static final ResourceKey<Registry<Level>> f_256858_ = ResourceKey.root(new ResourceLocation("minecraft", "dimension"));

    private Registries() {
    }
}
