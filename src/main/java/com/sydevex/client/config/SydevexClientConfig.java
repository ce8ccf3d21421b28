/*
 * Keeps the client's nameplate styles in static state: one global NameplateStyle and up to 256
 * overrides keyed by dimension and position. These are persisted as pretty-printed JSON in
 * sydevex-client.json under the config directory. load() rebuilds both from disk, writing defaults
 * when the file is absent, and save() writes them back. The setters do not call save(), so changes
 * stay in memory until save() runs. Lookups map a position to the position
 * RenameableStorage.resolveStylePos gives, then also try the raw position and a double-chest
 * partner, so both halves of a chest find one style.
 */
package com.sydevex.client.config;

import com.sydevex.Sydevex;
import com.sydevex.chest.RenameableStorage;
import com.sydevex.platform.Services;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public final class SydevexClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The cap is applied in two places: by stopping early in load() and by eviction in
     * setLocalStyle().
     */
    private static final int MAX_LOCAL_OVERRIDES = 256;

    public static final float MIN_NAMEPLATE_SCALE = 0.5f;
    public static final float MAX_NAMEPLATE_SCALE = 2.0f;
    public static final float DEFAULT_NAMEPLATE_SCALE = 1.0f;
    public static final int DEFAULT_NAMEPLATE_COLOR = 0xFFFFFF;
    public static final float MIN_NAMEPLATE_OFFSET = -1.0f;
    public static final float MAX_NAMEPLATE_OFFSET = 1.0f;
    public static final float MIN_NAMEPLATE_ROTATION = -180.0f;
    public static final float MAX_NAMEPLATE_ROTATION = 180.0f;

    private static NameplateStyle globalStyle = new NameplateStyle();
    /**
     * Insertion order serves as age for eviction; setLocalStyle removes an existing key before
     * re-putting it, so an updated entry moves to the newest end.
     */
    private static final LinkedHashMap<String, NameplateStyle> localStyles = new LinkedHashMap<>();

    private SydevexClientConfig() {
    }

    private static Path path() {
        return Services.getConfigDir().resolve("sydevex-client.json");
    }

    public static void load() {
        // Resetting first keeps entries from an earlier load from surviving into this one.
        globalStyle = new NameplateStyle();
        localStyles.clear();
        Path path = path();
        // With no file, save() writes the defaults just set, creating the file for the next load.
        if (!Files.isRegularFile(path)) {
            save();
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(path)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("globalStyle") && json.get("globalStyle").isJsonObject()) {
                globalStyle = NameplateStyle.fromJson(json.getAsJsonObject("globalStyle"));
                // The top-level showChestNameplates flag is only a fallback, used when the style
                // object itself has no show field.
                if (!json.getAsJsonObject("globalStyle").has("show")
                        && json.has("showChestNameplates")) {
                    globalStyle.show = json.get("showChestNameplates").getAsBoolean();
                }
            } else {
                // Without a globalStyle object, the whole top-level object is handed to
                // fromLegacyGlobal.
                globalStyle = NameplateStyle.fromLegacyGlobal(json);
            }
            if (json.has("localStyles") && json.get("localStyles").isJsonObject()) {
                JsonObject locals = json.getAsJsonObject("localStyles");
                for (Map.Entry<String, JsonElement> entry : locals.entrySet()) {
                    // Non-object values are skipped and do not count toward the cap.
                    if (!entry.getValue().isJsonObject()) {
                        continue;
                    }
                    NameplateStyle local = NameplateStyle.fromJson(entry.getValue().getAsJsonObject());
                    if (!entry.getValue().getAsJsonObject().has("show")
                            && json.has("showChestNameplates")) {
                        local.show = json.get("showChestNameplates").getAsBoolean();
                    }
                    localStyles.put(entry.getKey(), local);
                    // The check runs after put, so at most 256 entries load; later entries in the
                    // file are dropped.
                    if (localStyles.size() >= MAX_LOCAL_OVERRIDES) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Sydevex.LOGGER.warn("Failed to load client config; using defaults", e);
            globalStyle = new NameplateStyle();
            localStyles.clear();
        }
    }

    public static void save() {
        JsonObject json = new JsonObject();
        // The top-level flag mirrors globalStyle.show; load() reads it back only for styles
        // lacking their own show field.
        json.addProperty("showChestNameplates", globalStyle.show);
        json.add("globalStyle", globalStyle.toJson());
        JsonObject locals = new JsonObject();
        for (Map.Entry<String, NameplateStyle> entry : localStyles.entrySet()) {
            locals.add(entry.getKey(), entry.getValue().toJson());
        }
        json.add("localStyles", locals);

        try {
            Path path = path();
            // Creating the parent directories lets the first save succeed on a fresh install.
            Files.createDirectories(path.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(path)) {
                GSON.toJson(json, writer);
            }
        } catch (IOException e) {
            Sydevex.LOGGER.warn("Failed to save client config", e);
        }
    }

    /**
     * This returns the stored instance itself, so mutating it changes the active global style
     * without going through setGlobalStyle's clamp.
     */
    public static NameplateStyle globalStyle() {
        return globalStyle;
    }

    public static void setGlobalStyle(NameplateStyle style) {
        // The style is stored as copy() and then clamped.
        globalStyle = style.copy();
        globalStyle.clamp();
    }

    public static NameplateStyle resolveStyle(Level level, BlockPos pos) {
        NameplateStyle local = findLocalStyle(level, pos);
        // Unlike getLocalStyle, this returns the stored instance rather than a copy.
        return local != null ? local : globalStyle;
    }

    /** True when any rendered chest should use a nameplate (global or any local override). */
    public static boolean anyNameplatesEnabled() {
        if (globalStyle.show) {
            return true;
        }
        // This scan covers at most 256 overrides.
        for (NameplateStyle style : localStyles.values()) {
            if (style.show) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasLocalStyle(Level level, BlockPos pos) {
        return findLocalStyle(level, pos) != null;
    }

    @Nullable
    public static NameplateStyle getLocalStyle(Level level, BlockPos pos) {
        NameplateStyle local = findLocalStyle(level, pos);
        return local != null ? local.copy() : null;
    }

    public static void setLocalStyle(Level level, BlockPos pos, NameplateStyle style) {
        BlockEntity blockEntity = level.m_7702_(pos);
        // With no block entity at pos, pos itself is used as the canonical position.
        BlockPos canonical = blockEntity != null
                ? RenameableStorage.resolveStylePos(blockEntity)
                : pos;
        ResourceKey<Level> dimension = level.m_46472_();

        // Stale entries under the partner and raw-position keys are removed, so only the canonical
        // key holds this chest's style and findLocalStyle's fallbacks cannot pick up an old one.
        if (blockEntity != null) {
            BlockPos partner = RenameableStorage.doubleChestPartnerPos(blockEntity);
            if (partner != null) {
                localStyles.remove(styleKey(dimension, partner));
            }
        }
        if (!canonical.equals(pos)) {
            localStyles.remove(styleKey(dimension, pos));
        }

        String key = styleKey(dimension, canonical);
        NameplateStyle copy = style.copy();
        copy.clamp();
        // For a new key, the oldest entries are evicted first; with 256 stored, one is removed,
        // leaving 255, and the put brings it back to 256.
        if (!localStyles.containsKey(key)) {
            // Evict the oldest entries to stay within the override limit
            while (localStyles.size() >= MAX_LOCAL_OVERRIDES) {
                Iterator<String> iterator = localStyles.keySet().iterator();
                if (!iterator.hasNext()) {
                    break;
                }
                iterator.next();
                iterator.remove();
            }
        } else {
            // Removing an existing key before put moves it to the end of insertion order, so it
            // becomes the last candidate for eviction.
            localStyles.remove(key);
        }
        localStyles.put(key, copy);
    }

    public static boolean clearLocalStyle(Level level, BlockPos pos) {
        ResourceKey<Level> dimension = level.m_46472_();
        BlockEntity blockEntity = level.m_7702_(pos);
        BlockPos canonical = blockEntity != null
                ? RenameableStorage.resolveStylePos(blockEntity)
                : pos;
        // The result is true if any of up to three keys (canonical, raw, partner) was removed.
        boolean removed = localStyles.remove(styleKey(dimension, canonical)) != null;
        if (!canonical.equals(pos)) {
            removed |= localStyles.remove(styleKey(dimension, pos)) != null;
        }
        if (blockEntity != null) {
            BlockPos partner = RenameableStorage.doubleChestPartnerPos(blockEntity);
            if (partner != null) {
                removed |= localStyles.remove(styleKey(dimension, partner)) != null;
            }
        }
        return removed;
    }

    @Nullable
    private static NameplateStyle findLocalStyle(Level level, BlockPos pos) {
        ResourceKey<Level> dimension = level.m_46472_();
        BlockEntity blockEntity = level.m_7702_(pos);
        BlockPos canonical = blockEntity != null
                ? RenameableStorage.resolveStylePos(blockEntity)
                : pos;

        NameplateStyle local = localStyles.get(styleKey(dimension, canonical));
        if (local != null) {
            return local;
        }
        if (!canonical.equals(pos)) {
            local = localStyles.get(styleKey(dimension, pos));
            if (local != null) {
                return local;
            }
        }
        if (blockEntity != null) {
            BlockPos partner = RenameableStorage.doubleChestPartnerPos(blockEntity);
            if (partner != null) {
                return localStyles.get(styleKey(dimension, partner));
            }
        }
        return null;
    }

    /**
     * For a dimension whose id prints as d and a position whose three int parts are 10, 64 and -3,
     * the key is d|10|64|-3.
     */
    public static String styleKey(ResourceKey<Level> dimension, BlockPos pos) {
        ResourceLocation id = dimension.m_135782_();
        return id + "|" + pos.m_123341_() + "|" + pos.m_123342_() + "|" + pos.m_123343_();
    }
}
