package com.sydevex.chest;

/**
 * Rename UI mode for an open block container.
 */
public enum RenameUiMode {
    NONE,
    /** Container menu title (chest, Sophisticated Storage, …). */
    TITLE,
    /** Side panel (generic {@link net.minecraft.world.Nameable} containers). */
    SIDE
}
