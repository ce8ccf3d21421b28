// Stand-in for Minecraft 1.20.1's TranslatableContents: only what Sydevex calls.
package net.minecraft.network.chat.contents;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public class TranslatableContents implements ComponentContents {
    private final String key;
    private final Object[] args;

    public TranslatableContents(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public String m_237508_() {
        return key;
    }

    /** The language's text for the key with each %s (or %1$s) replaced by its argument, "%%" by "%". */
    @Override
    public String text() {
        Object[] resolved = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            resolved[i] = args[i] instanceof Component component ? component.getString() : args[i];
        }
        String format = Language.getInstance().getOrDefault(key);
        try {
            // %d is read as %s here; Minecraft rejects it and shows the raw text.
            return String.format(format.replaceAll("%(\\d+\\$)?[sd]", "%$1s"), resolved);
        } catch (java.util.IllegalFormatException e) {
            return format;
        }
    }
}
