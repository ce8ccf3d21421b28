// Stand-in for Minecraft 1.20.1's ComponentContents: what a component holds before its siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
    String text();
}
