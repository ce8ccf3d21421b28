/*
 * Calls the server's rename handler directly, as the server player of a Fabric singleplayer world,
 * and reads back the custom names it leaves on block entities. Before each test a new world is
 * started, a double chest is placed at LEFT and RIGHT, lone chests, barrels and stone are placed
 * around it, and the double chest is opened so that the player has a container menu. The refusal
 * cases depend on that open menu and on where the player stands. A null name means no custom name
 * is set.
 */
package com.sydevex.chest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sydevex.TestGame;
import com.sydevex.network.SydevexNetworking;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The server's rename rules, and the double-chest merge. */
class ChestRenameTest {
    /**
     * LEFT and RIGHT, the block east of it, make up the double chest that is opened before each
     * test.
     */
    private static final BlockPos LEFT = new BlockPos(0, 64, 3);
    private static final BlockPos RIGHT = new BlockPos(1, 64, 3);
    /**
     * A lone chest three blocks south of the double chest, and never the container that is open.
     */
    private static final BlockPos OTHER_CHEST = new BlockPos(0, 64, 6);
    /**
     * A separate chest directly above LEFT, and not part of the opened menu.
     */
    private static final BlockPos CHEST_ABOVE = new BlockPos(0, 65, 3);
    /**
     * Twelve blocks north of the double chest's row. It is refused once from the start position
     * and once after the player moves near it while the chest menu is still open.
     */
    private static final BlockPos FAR_BARREL = new BlockPos(0, 64, -9);
    private static final BlockPos NEAR_BARREL = new BlockPos(3, 64, 3);
    private static final BlockPos STONE = new BlockPos(-2, 64, 3);

    private Minecraft mc;
    private ServerLevel level;
    private ServerPlayer player;

    @BeforeEach
    void openTheDoubleChest() throws Exception {
        mc = TestGame.play("fabric");
        level = mc.getServer().overworld();
        player = mc.getServerPlayer();
        TestGame.placeDoubleChest(mc, LEFT);
        mc.place(OTHER_CHEST, Blocks.CHEST);
        mc.place(CHEST_ABOVE, Blocks.CHEST);
        mc.place(FAR_BARREL, Blocks.BARREL);
        mc.place(NEAR_BARREL, Blocks.BARREL);
        mc.place(STONE, Blocks.STONE);
        mc.use(LEFT);
        TestGame.ticks(mc, 2);
    }

    /**
     * The cast to Nameable would fail on stone, which has no block entity, so STONE is checked
     * through m_7702_ directly.
     */
    private String name(BlockPos pos) {
        Component name = ((Nameable) level.m_7702_(pos)).m_7770_();
        return name == null ? null : name.getString();
    }

    /**
     * The handler runs in the same call, so a read straight after it sees the result.
     */
    private void rename(BlockPos pos, String name) {
        SydevexNetworking.handleRenameRequest(player, pos, name);
    }

    @Test
    void requestsOutsideTheRulesAreRefused() {
        // Each case breaks one rule, tries the rename and puts the state back before asserting, so
        // the next case starts with the chest menu still open.
        player.setSpectator(true);
        rename(LEFT, "Spectator");
        player.setSpectator(false);
        assertNull(name(LEFT));

        // At width 4 the border leaves LEFT outside. The width is restored before the assert.
        level.m_6857_().setSize(4.0);
        rename(LEFT, "Outside");
        level.m_6857_().setSize(59999968.0);
        assertNull(name(LEFT));

        rename(FAR_BARREL, "Far");
        assertNull(name(FAR_BARREL));

        rename(STONE, "Stone");
        assertNull(level.m_7702_(STONE));

        // Both are nearby chests but neither belongs to the open menu, so being close to a chest
        // is not enough to rename it.
        rename(OTHER_CHEST, "Other");
        rename(CHEST_ABOVE, "Above");
        assertNull(name(OTHER_CHEST));
        assertNull(name(CHEST_ABOVE));

        rename(NEAR_BARREL, "Not opened");
        assertNull(name(NEAR_BARREL));

        // With no menu open, even the chest that was just used is refused. The chest is then
        // reopened so that the last case runs with a menu open.
        player.closeContainer();
        rename(LEFT, "Inventory only");
        rename(NEAR_BARREL, "Inventory only");
        assertNull(name(LEFT));
        assertNull(name(NEAR_BARREL));
        mc.use(LEFT);
        TestGame.ticks(mc, 2);

        // The player now stands about three and a half blocks from FAR_BARREL, but the open menu
        // belongs to the double chest, so being close still does not pass.
        player.moveTo(0.5, 64.0, -5.5);
        rename(FAR_BARREL, "Invalid menu");
        assertNull(name(FAR_BARREL));
    }

    @Test
    void theNameIsCleanedAndSharedByThePartner() {
        // The request names RIGHT, yet both halves take the name. The section sign turns into a
        // space, the letter after it stays, and the outer spaces are trimmed.
        rename(RIGHT, "  Ore\u00A7bcave  ");
        assertEquals("Ore bcave", name(LEFT));
        assertEquals("Ore bcave", name(RIGHT));

        // Sixty characters are cut to the first fifty, and the partner chest shows the cut name.
        rename(LEFT, "x".repeat(60));
        assertEquals("x".repeat(50), name(RIGHT));

        // A name that trims to empty clears both halves instead of setting a blank name.
        rename(LEFT, "   ");
        assertNull(name(LEFT));
        assertNull(name(RIGHT));
    }

    @Test
    void aChestPlacedBesideANamedOneTakesItsName() {
        // The lone chest is opened first so that the rename passes the open-menu rule. The chest
        // placed east of it then joins it, and the last assert reads the new half through
        // mc.f_91073_ instead of the server level.
        mc.use(OTHER_CHEST);
        TestGame.ticks(mc, 2);
        rename(OTHER_CHEST, "Wool");
        BlockPos beside = new BlockPos(1, 64, 6);
        mc.place(beside, Blocks.CHEST);
        TestGame.ticks(mc, 2);
        assertEquals("Wool", name(OTHER_CHEST));
        assertEquals("Wool", name(beside));
        assertEquals("Wool", ((ChestBlockEntity) mc.f_91073_.m_7702_(beside)).m_7770_().getString());
    }
}
