/*
 * Defines six selectable sides a nameplate can sit on, each with a stored id for saving and a
 * translation key for its on-screen label. byId turns a saved id back into a face, and toWorld
 * resolves a face against the block's facing into an absolute world direction.
 */
package com.sydevex.client.config;

import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;

public enum NameplateFace {
    FRONT("front", "sydevex.settings.nameplate.face.front"),
    LEFT("left", "sydevex.settings.nameplate.face.left"),
    RIGHT("right", "sydevex.settings.nameplate.face.right"),
    BACK("back", "sydevex.settings.nameplate.face.back"),
    TOP("top", "sydevex.settings.nameplate.face.top"),
    BOTTOM("bottom", "sydevex.settings.nameplate.face.bottom");

    private final String id;
    private final String langKey;

    NameplateFace(String id, String langKey) {
        this.id = id;
        this.langKey = langKey;
    }

    public String id() {
        return id;
    }

    public Component label() {
        return Component.m_237115_(langKey);
    }

    public Direction toWorld(Direction blockFacing) {
        return switch (this) {
            case FRONT -> blockFacing;
            case BACK -> blockFacing.m_122424_();
            case LEFT -> relativeSide(blockFacing, true);
            case RIGHT -> relativeSide(blockFacing, false);
            case TOP -> Direction.UP;
            case BOTTOM -> Direction.DOWN;
        };
    }

    private static Direction relativeSide(Direction blockFacing, boolean left) {
        // When the facing's axis check holds, NORTH replaces the facing as the base, so LEFT and
        // RIGHT still resolve from a fixed horizontal side.
        Direction horizontal = blockFacing.m_122434_().m_122478_() ? Direction.NORTH : blockFacing;
        return left ? horizontal.m_122427_() : horizontal.m_122428_();
    }

    /**
     * Falls back to FRONT for null, blank or unknown ids; matching ignores case, so "Left" gives
     * LEFT and "side" gives FRONT.
     */
    public static NameplateFace byId(String id) {
        if (id == null || id.isBlank()) {
            return FRONT;
        }
        for (NameplateFace face : values()) {
            if (face.id.equalsIgnoreCase(id)) {
                return face;
            }
        }
        return FRONT;
    }
}
