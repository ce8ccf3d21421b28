// Stand-in for Minecraft 1.20.1's client entry point: boots the mod as the named loader does and plays one short session, printing each result.
package net.minecraft.client.main;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Nameable;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.ModLoader;

/**
 * Unlike the game's client Main, which parses launch options and starts the game loop, this one
 * plays a scripted session. It needs exactly two arguments, then boots through the chosen loader
 * and starts a world. It places a double chest and a barrel, opens and renames the chest, turns
 * nameplates on in the settings screen and closes it. Finally it renders one frame and prints each
 * result, saving images of the screens on the way.
 */
public final class Main {
    private Main() {
    }

    /** Arguments: {@code fabric} or {@code forge}, then the name to give the chest. Writes into run/. */
    public static void main(String[] args) throws Exception {
        if (args.length != 2 || !args[0].matches("fabric|forge")) {
            System.err.println("usage: Main fabric|forge <chest name>");
            System.exit(2);
        }
        Path run = Path.of("run");
        Minecraft mc = args[0].equals("forge") ? ModLoader.launch(run) : FabricLoader.launch(run);
        System.out.println("booted as " + args[0] + ", config dir " + run.resolve("config"));

        mc.startSingleplayer("Example World");
        tick(mc);
        BlockPos left = new BlockPos(0, 64, 3);
        BlockPos right = new BlockPos(1, 64, 3);
        mc.place(left, Blocks.CHEST);
        mc.place(right, Blocks.CHEST);
        mc.place(new BlockPos(3, 64, 3), Blocks.BARREL);
        tick(mc);
        System.out.println("placed a double chest " + mc.f_91073_.m_8055_(left) + " and a barrel");

        mc.use(left);
        tick(mc);
        System.out.println("opened the chest: screen title \"" + mc.screen.getTitle().getString() + "\"");
        save(mc, run, "container.png");

        mc.clickWidget("Rename");
        mc.clickWidget("Rename");
        for (int i = 0; i < 50; i++) {
            mc.key(259);
        }
        mc.type(args[1]);
        save(mc, run, "renaming.png");
        mc.key(257);
        tick(mc);
        System.out.println("renamed: screen title \"" + mc.screen.getTitle().getString() + "\", server halves \""
            + name(mc.getServer().overworld().m_7702_(left)) + "\" and \"" + name(mc.getServer().overworld().m_7702_(right))
            + "\", client \"" + name(mc.f_91073_.m_7702_(left)) + "\"");

        mc.clickWidget("Settings");
        System.out.println("opened \"" + mc.screen.getTitle().getString() + "\"");
        System.out.println(mc.clickWidget("Show nameplates: OFF") ? "turned nameplates on" : "nameplates were on already");
        save(mc, run, "settings.png");
        mc.clickWidget("Done");
        System.out.println("pressed Done: back on \"" + mc.screen.getTitle().getString() + "\", wrote "
            + run.resolve("config/sydevex-client.json") + ":\n" + Files.readString(run.resolve("config/sydevex-client.json")));

        mc.key(256);
        tick(mc);
        System.out.println("closed the screen: open screen " + mc.screen + ", server menu " + mc.getServerPlayer().f_36096_.getClass().getSimpleName());

        for (Font.Drawn label : mc.renderFrame()) {
            if (label.mode() == Font.DisplayMode.NORMAL) {
                System.out.println("nameplate \"" + label.text().getString() + "\" at " + label.position());
            }
        }
        mc.leave();
        System.out.println("left the world");
    }

    private static void tick(Minecraft mc) {
        mc.tick();
        mc.tick();
    }

    private static String name(Object blockEntity) {
        Component name = ((Nameable) blockEntity).m_7770_();
        return name == null ? "" : name.getString();
    }

    private static void save(Minecraft mc, Path run, String file) {
        mc.saveScreen(run.resolve(file));
        System.out.println("saved " + run.resolve(file));
    }
}
