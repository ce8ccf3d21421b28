// Stand-in for Minecraft 1.20.1's Options: only what Sydevex calls.
package net.minecraft.client;

public class Options {
    /** The text background opacity; with the default "chat only" setting the caller's default applies. */
    public float m_92141_(float defaultOpacity) {
        return defaultOpacity;
    }
}
