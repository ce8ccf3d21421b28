// Stand-in for Minecraft 1.20.1's CompoundTag: only what Sydevex and the stand-in's chunk data call.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean m_128471_(String key) {
        return values.get(key) instanceof Boolean value && value;
    }

    public String getString(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    /**
     * Gives Java's map form, such as {key=value}, unlike Minecraft's SNBT text.
     */
    @Override
    public String toString() {
        return values.toString();
    }
}
