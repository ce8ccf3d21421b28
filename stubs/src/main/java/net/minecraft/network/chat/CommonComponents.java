// Stand-in for Minecraft 1.20.1's CommonComponents: only what Sydevex and the stand-in's widgets show.
package net.minecraft.network.chat;

public final class CommonComponents {
    public static final Component f_130655_ = Component.m_237115_("gui.done");
    public static final Component OPTION_ON = Component.m_237115_("options.on");
    public static final Component OPTION_OFF = Component.m_237115_("options.off");

    private CommonComponents() {
    }
}
