/*
 * Shared nameplate tests: each subclass names a loader, and each test gets the game for that
 * loader, starts a new world, turns nameplates on in the global style and renames a chest through
 * its screen. Labels come from one rendered frame, and only normal-mode draws are kept. The first
 * test moves the player and the camera and toggles style flags between frames. The second test
 * checks that a double chest gets a single label.
 */
package com.sydevex.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sydevex.TestGame;
import com.sydevex.client.config.NameplateStyle;
import com.sydevex.client.config.SydevexClientConfig;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** What a frame shows of named chests, run on the loader each subclass boots. */
abstract class NameplateChecks {
    /**
     * The named chest stands south of the player; its north face, at z 3, is the face toward the
     * player.
     */
    private static final BlockPos CHEST = new BlockPos(0, 64, 3);
    private static final Vec3 CHEST_CENTRE = Vec3.atCenterOf(CHEST);

    protected abstract String loader();

    @Test
    void labelsANamedChestOnItsFrontFaceWhenShownNearAndInSight() throws Exception {
        Minecraft mc = TestGame.play(loader());
        style(style -> style.show = true);
        mc.place(CHEST, Blocks.CHEST);
        mc.tick();
        Gui.rename(mc, CHEST, "Loot");
        mc.lookAt(CHEST_CENTRE);

        List<Font.Drawn> labels = labels(mc);
        assertEquals(1, labels.size());
        assertEquals("Loot", labels.get(0).text().getString());
        Vec3 at = labels.get(0).position();
        assertEquals(64.5625, at.f_82480_, 0.01, "a sixteenth above the centre");
        assertEquals(2.9375, at.f_82481_, 0.01, "just off the north face, toward the player");
        assertTrue(at.f_82479_ > 0.5 && at.f_82479_ < 1.0, "text starts right of the face's centre: " + at);

        // A point at z -10 lies north, away from the chest at z 3, so the chest falls behind the
        // camera.
        mc.lookAt(new Vec3(0.5, 65.62, -10));
        assertEquals(0, labels(mc).size(), "behind the camera");
        mc.lookAt(CHEST_CENTRE);

        // Each style change takes effect in the very next rendered frame, with no tick in between.
        style(style -> style.show = false);
        assertEquals(0, labels(mc).size(), "show off");
        style(style -> style.show = true);

        // From (-9.5, -9.5), the chest centre (0.5, 3.5) is 10 and 13 blocks off, about 16.4
        // blocks. From (-15.5, -15.5) it is 16 and 19 blocks off, about 24.8. The cut-off
        // therefore lies between those two distances.
        seeFrom(mc, -9.5, -9.5);
        assertEquals(1, labels(mc).size(), "16 blocks away");
        seeFrom(mc, -15.5, -15.5);
        assertEquals(0, labels(mc).size(), "24 blocks away");
        // Back three blocks north of the chest centre, the two stacked stones at z 1 stand between
        // the eye and the chest.
        seeFrom(mc, 0.5, 0.5);

        mc.place(new BlockPos(0, 65, 1), Blocks.STONE);
        mc.place(new BlockPos(0, 64, 1), Blocks.STONE);
        assertEquals(0, labels(mc).size(), "behind stone");
        // seeThroughWalls is reset afterwards so that the style is left as this test found it.
        style(style -> style.seeThroughWalls = true);
        assertEquals(1, labels(mc).size(), "behind stone, seen through");
        style(style -> style.seeThroughWalls = false);
    }

    @Test
    void labelsADoubleChestOnce() throws Exception {
        Minecraft mc = TestGame.play(loader());
        style(style -> style.show = true);
        mc.place(CHEST, Blocks.CHEST);
        mc.place(CHEST.m_121945_(Direction.EAST), Blocks.CHEST);
        mc.tick();
        Gui.rename(mc, CHEST, "Ores");
        // Aiming at x 1.0, the seam between the halves, keeps both halves in view, and the frame
        // must still hold exactly one label.
        mc.lookAt(new Vec3(1.0, 64.5, 3.5));

        List<Font.Drawn> labels = labels(mc);
        assertEquals(1, labels.size());
        assertEquals("Ores", labels.get(0).text().getString());
    }

    /**
     * The player moves, one tick passes, then the camera aims back at the chest centre, so each
     * distance check looks straight at the chest.
     */
    private static void seeFrom(Minecraft mc, double x, double z) {
        mc.moveTo(x, 64, z);
        mc.tick();
        mc.lookAt(CHEST_CENTRE);
    }

    /** The labels drawn in a frame, each once (the mod draws a faint see-through pass and a normal one). */
    private static List<Font.Drawn> labels(Minecraft mc) {
        return mc.renderFrame().stream().filter(drawn -> drawn.mode() == Font.DisplayMode.NORMAL).toList();
    }

    private static void style(Consumer<NameplateStyle> change) {
        // The change is made on a copy, and the copy replaces the stored style through one
        // setGlobalStyle call.
        NameplateStyle style = SydevexClientConfig.globalStyle().copy();
        change.accept(style);
        SydevexClientConfig.setGlobalStyle(style);
    }
}
