/*
 * Keeps chest names on the client, per server, for sessions where the server has no Sydevex, and
 * stores them as JSON in the config directory. load fills an in-memory map from server key to
 * position-keyed names. onJoin picks the active server key and pushes that server's names into
 * ClientStorageNames and onto loaded block entities, and applyChunk repeats this for each chunk
 * that arrives. remember and syncDoubleChestMerge record renames and save after each change. The
 * static state is shared, and nothing is applied or recorded until onJoin has set offline mode and
 * a server key.
 */
package com.sydevex.client.chest;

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
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;

import org.jetbrains.annotations.Nullable;

/**
 * Client-local chest names for offline mode (no Sydevex on the server).
 * Stored per server in sydevex-client-names.json in the config directory.
 */
public final class ClientOfflineNames {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Cap on stored names per server key, enforced both when loading and when remember adds a new
     * key.
     */
    private static final int MAX_NAMES_PER_SERVER = 512;

    /**
     * Set only by onJoin and cleared by onDisconnect; remember and applyChunk do nothing while it
     * is false.
     */
    private static boolean offlineMode;
    /**
     * Empty means no session is active, since resolveServerKey always returns a non-empty key;
     * every method that reads or writes names checks this.
     */
    private static String activeServerKey = "";

    /**
     * Maps a server key to its names, each keyed by nameKey and holding plain text. Insertion
     * order doubles as age, so the first entry is the one evicted.
     */
    private static final Map<String, LinkedHashMap<String, String>> BY_SERVER = new LinkedHashMap<>();

    private ClientOfflineNames() {
    }

    private static Path path() {
        return Services.getConfigDir().resolve("sydevex-client-names.json");
    }

    public static void load() {
        // Clearing first means a missing or unreadable file leaves no names from an earlier load.
        BY_SERVER.clear();
        Path file = path();
        if (!Files.isRegularFile(file)) {
            return;
        }
        try (BufferedReader reader = Files.newBufferedReader(file)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // A root without a "servers" object is treated as an empty file rather than an error.
            if (!root.has("servers") || !root.get("servers").isJsonObject()) {
                return;
            }
            JsonObject servers = root.getAsJsonObject("servers");
            for (Map.Entry<String, JsonElement> serverEntry : servers.entrySet()) {
                if (!serverEntry.getValue().isJsonObject()) {
                    continue;
                }
                LinkedHashMap<String, String> names = new LinkedHashMap<>();
                JsonObject nameTable = serverEntry.getValue().getAsJsonObject();
                for (Map.Entry<String, JsonElement> nameEntry : nameTable.entrySet()) {
                    if (!nameEntry.getValue().isJsonPrimitive()) {
                        continue;
                    }
                    String displayName = nameEntry.getValue().getAsString();
                    // Blank names are skipped because set treats blank as removal, so storing them
                    // would have no effect.
                    if (displayName == null || displayName.isBlank()) {
                        continue;
                    }
                    names.put(nameEntry.getKey(), displayName);
                    // Reading stops after 512 kept names, so a file edited by hand with more
                    // entries keeps only the first 512 in file order.
                    if (names.size() >= MAX_NAMES_PER_SERVER) {
                        break;
                    }
                }
                // Servers left with no usable names are dropped, matching what save writes.
                if (!names.isEmpty()) {
                    BY_SERVER.put(serverEntry.getKey(), names);
                }
            }
        } catch (Exception e) {
            Sydevex.LOGGER.warn("Failed to load client offline names", e);
            // Any parse or read error discards the partial result, so either the whole file loads
            // or nothing does.
            BY_SERVER.clear();
        }
    }

    public static void save() {
        JsonObject root = new JsonObject();
        JsonObject servers = new JsonObject();
        for (Map.Entry<String, LinkedHashMap<String, String>> serverEntry : BY_SERVER.entrySet()) {
            // The whole map is rewritten on every save, and empty tables are omitted.
            if (serverEntry.getValue().isEmpty()) {
                continue;
            }
            JsonObject names = new JsonObject();
            for (Map.Entry<String, String> nameEntry : serverEntry.getValue().entrySet()) {
                names.addProperty(nameEntry.getKey(), nameEntry.getValue());
            }
            servers.add(serverEntry.getKey(), names);
        }
        root.add("servers", servers);

        try {
            Path file = path();
            Files.createDirectories(file.getParent());
            try (BufferedWriter writer = Files.newBufferedWriter(file)) {
                GSON.toJson(root, writer);
            }
        } catch (IOException e) {
            // Write failures are only logged; the in-memory names stay as they are.
            Sydevex.LOGGER.warn("Failed to save client offline names", e);
        }
    }

    public static boolean isOfflineMode() {
        return offlineMode;
    }

    public static void onJoin(boolean hasSydevexServer) {
        offlineMode = !hasSydevexServer;
        activeServerKey = resolveServerKey();
        // Outside offline mode the key is still recorded, but no stored names are restored.
        if (!offlineMode || activeServerKey.isEmpty()) {
            return;
        }
        LinkedHashMap<String, String> names = BY_SERVER.get(activeServerKey);
        if (names == null || names.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        Level level = mc.f_91073_;
        // Every stored name is cached, but block entities are only touched for positions in the
        // dimension the player is in now.
        ResourceKey<Level> activeDimension = level != null ? level.m_46472_() : null;
        for (Map.Entry<String, String> entry : names.entrySet()) {
            ParsedKey key = ParsedKey.parse(entry.getKey());
            if (key == null) {
                continue;
            }
            Component name = Component.m_237113_(entry.getValue());
            ClientStorageNames.set(key.dimension, key.pos, name);
            if (level != null && key.dimension.equals(activeDimension)) {
                BlockEntity be = level.m_7702_(key.pos);
                ClientStorageNames.applyToStorageAndPartner(level, key.pos, be, name);
            }
        }
    }

    public static void onDisconnect() {
        offlineMode = false;
        activeServerKey = "";
    }

    public static void remember(Level level, BlockPos pos, @Nullable BlockEntity chest, @Nullable Component name) {
        if (!offlineMode || activeServerKey.isEmpty() || level == null) {
            return;
        }
        // Names are stored under the position that RenameableStorage resolves for the chest, so
        // both halves of a double chest share one entry.
        BlockPos canonical = chest != null ? RenameableStorage.resolveStylePos(chest) : pos.m_7949_();
        ResourceKey<Level> dimension = level.m_46472_();
        String key = nameKey(dimension, canonical);
        LinkedHashMap<String, String> names = BY_SERVER.computeIfAbsent(activeServerKey, ignored -> new LinkedHashMap<>());
        if (chest != null) {
            BlockPos partner = RenameableStorage.connectedStoragePartnerPos(chest);
            if (partner != null) {
                // Removing any entry under the partner's position or the raw position keeps only
                // one key per storage, so an older name cannot resurface.
                names.remove(nameKey(dimension, partner));
            }
        }
        if (!canonical.equals(pos)) {
            names.remove(nameKey(dimension, pos));
        }
        // A null or blank name deletes the entry, and a server left with no names is removed from
        // the map.
        if (name == null || name.getString().isBlank()) {
            names.remove(key);
            if (names.isEmpty()) {
                BY_SERVER.remove(activeServerKey);
            }
            save();
            return;
        }
        String plain = name.getString();
        // A new key evicts the oldest entries until there is room. An existing key is removed and
        // put back so it moves to the newest position. For example, with 512 names a new key
        // evicts one, leaving 511, then put brings the count back to 512.
        if (!names.containsKey(key)) {
            // Evict the oldest entries once the per-server limit is reached
            while (names.size() >= MAX_NAMES_PER_SERVER) {
                Iterator<String> it = names.keySet().iterator();
                if (!it.hasNext()) {
                    break;
                }
                it.next();
                it.remove();
            }
        } else {
            names.remove(key);
        }
        names.put(key, plain);
        save();
    }

    public static void applyChunk(Level level, LevelChunk chunk) {
        if (!offlineMode || activeServerKey.isEmpty() || level == null || chunk == null) {
            return;
        }
        LinkedHashMap<String, String> names = BY_SERVER.get(activeServerKey);
        if (names == null || names.isEmpty()) {
            return;
        }
        ResourceKey<Level> dimension = level.m_46472_();
        // A chunk spans 16 blocks on each axis, so a chunk starting at X 32 covers X 32 to 47
        // inclusive.
        int minX = chunk.m_7697_().m_45604_();
        int minZ = chunk.m_7697_().m_45605_();
        int maxX = minX + 15;
        int maxZ = minZ + 15;
        for (Map.Entry<String, String> entry : names.entrySet()) {
            ParsedKey key = ParsedKey.parse(entry.getKey());
            if (key == null || !key.dimension.equals(dimension)) {
                continue;
            }
            Component name = Component.m_237113_(entry.getValue());
            if (inChunk(key.pos, minX, maxX, minZ, maxZ)) {
                BlockEntity be = level.m_7702_(key.pos);
                ClientStorageNames.applyToStorageAndPartner(level, key.pos, be, name);
                continue;
            }
            // A stored position outside this chunk may still have its partner half inside it, for
            // example a double chest across a chunk border.
            hydratePartnerInChunk(level, dimension, key.pos, name, minX, maxX, minZ, maxZ);
        }
    }

    /**
     * Shares one name between two merged double-chest halves and remembers it.
     *
     * @param preferPartner true if the partner's name wins over the chest's own name
     */
    public static void syncDoubleChestMerge(
        Level level,
        BlockPos pos,
        BlockEntity chest,
        BlockEntity other,
        boolean preferPartner
    ) {
        // The server-key check is left to remember, so with no active key the name is still
        // applied locally but not stored.
        if (!offlineMode || level == null || chest == null || other == null) {
            return;
        }
        Component self = firstNonBlank(RenameableStorage.getCustomName(chest), ClientStorageNames.get(level, chest.m_58899_()));
        Component partner = firstNonBlank(RenameableStorage.getCustomName(other), ClientStorageNames.get(level, other.m_58899_()));
        // Each side prefers its block entity's custom name over the cached one, and a blank name
        // counts as absent; if the preferred side has nothing, the other side is used.
        Component chosen = preferPartner ? (partner != null ? partner : self) : (self != null ? self : partner);
        if (chosen == null) {
            return;
        }
        ClientStorageNames.applyToStorageAndPartner(level, pos, chest, chosen);
        remember(level, pos, chest, chosen);
    }

    private static void hydratePartnerInChunk(
        Level level,
        ResourceKey<Level> dimension,
        BlockPos storedPos,
        Component name,
        int minX,
        int maxX,
        int minZ,
        int maxZ
    ) {
        // Checks the four horizontal neighbours of the stored position that lie in this chunk. A
        // neighbour gets the name only if its own connected partner resolves back to the stored
        // position.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos partnerPos = storedPos.m_121945_(direction);
            if (!inChunk(partnerPos, minX, maxX, minZ, maxZ)) {
                continue;
            }
            BlockEntity partnerBe = level.m_7702_(partnerPos);
            if (partnerBe == null) {
                continue;
            }
            BlockPos resolved = RenameableStorage.connectedStoragePartnerPos(partnerBe);
            if (storedPos.equals(resolved)) {
                ClientStorageNames.set(dimension, storedPos, name);
                ClientStorageNames.apply(dimension, partnerPos, partnerBe, name);
            }
        }
    }

    private static boolean inChunk(BlockPos pos, int minX, int maxX, int minZ, int maxZ) {
        return pos.m_123341_() >= minX && pos.m_123341_() <= maxX && pos.m_123343_() >= minZ && pos.m_123343_() <= maxZ;
    }

    private static @Nullable Component firstNonBlank(@Nullable Component preferred, @Nullable Component fallback) {
        if (preferred != null && !preferred.getString().isBlank()) {
            return preferred;
        }
        if (fallback != null && !fallback.getString().isBlank()) {
            return fallback;
        }
        return null;
    }

    /**
     * Produces a key of the form "namespace:path|x|y|z", for example "ns:path|10|64|-3";
     * ParsedKey.parse reverses it, and ClientStorageNames.key builds the same string.
     */
    public static String nameKey(ResourceKey<Level> dimension, BlockPos pos) {
        ResourceLocation dimId = dimension.m_135782_();
        return dimId + "|" + pos.m_123341_() + "|" + pos.m_123342_() + "|" + pos.m_123343_();
    }

    private static String resolveServerKey() {
        Minecraft mc = Minecraft.m_91087_();
        // The first branch builds a "local:" key from the integrated server's name after sanitize.
        // Otherwise the ServerData string is lowercased under a "remote:" prefix, and "unknown" is
        // used when neither is available.
        if (mc.m_91090_()) {
            IntegratedServer server = mc.m_91092_();
            if (server != null) {
                return "local:" + sanitize(server.m_129910_().m_5462_());
            }
            return "local";
        }
        ServerData serverData = mc.m_91089_();
        if (serverData != null && serverData.f_105363_ != null && !serverData.f_105363_.isBlank()) {
            return "remote:" + serverData.f_105363_.toLowerCase(Locale.ROOT);
        }
        return "unknown";
    }

    private static String sanitize(String raw) {
        // Lowercases and then replaces every character outside a-z, 0-9, dot, underscore and
        // hyphen, so "My World!" becomes "my_world_".
        return raw.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._-]", "_");
    }

    private record ParsedKey(ResourceKey<Level> dimension, BlockPos pos) {
        static @Nullable ParsedKey parse(String raw) {
            // Negative coordinates parse normally. Keys without exactly four parts, with an
            // invalid dimension id or with non-numeric coordinates yield null, and callers skip
            // them.
            String[] parts = raw.split("\\|");
            if (parts.length != 4) {
                return null;
            }
            ResourceLocation dimId = ResourceLocation.m_135820_(parts[0]);
            if (dimId == null) {
                return null;
            }
            try {
                int x = Integer.parseInt(parts[1]);
                int y = Integer.parseInt(parts[2]);
                int z = Integer.parseInt(parts[3]);
                ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, dimId);
                return new ParsedKey(dimension, new BlockPos(x, y, z));
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
    }
}
