// Stand-in for Minecraft 1.20.1's Minecraft (the client): only what Sydevex calls, and the host's actions (join, place, use, input, tick, render, leave).
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.thread.BlockableEventLoop;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class Minecraft extends BlockableEventLoop {
    private static Minecraft instance;

    public final Path gameDirectory;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public Screen screen;
    public final GameRenderer gameRenderer = new GameRenderer(this);
    private final TextureManager textureManager = new TextureManager();
    private final GameProfile profile = new GameProfile("Player");
    private int guiWidth = 480;
    private int guiHeight = 270;
    private MinecraftServer server;
    private ServerPlayer serverPlayer;
    private ServerData currentServer;
    private ClientPacketListener connection;

    public Minecraft(Path gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public void m_91152_(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public Entity m_91288_() {
        return f_91074_;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public IntegratedServer m_91092_() {
        return server instanceof IntegratedServer integrated ? integrated : null;
    }

    public boolean m_91090_() {
        return m_91092_() != null;
    }

    public ServerData m_91089_() {
        return currentServer;
    }

    /** The server the client is connected to, or null. */
    public MinecraftServer getServer() {
        return server;
    }

    /** The player's counterpart on the connected server. */
    public ServerPlayer getServerPlayer() {
        return serverPlayer;
    }

    public int getGuiWidth() {
        return guiWidth;
    }

    public int getGuiHeight() {
        return guiHeight;
    }

    /** Resizes the scaled GUI; the open screen is laid out again. */
    public void resize(int width, int height) {
        guiWidth = width;
        guiHeight = height;
        if (screen != null) {
            screen.m_6575_(this, width, height);
        }
    }

    /** Starts a singleplayer world on an integrated server and joins it. */
    public IntegratedServer startSingleplayer(String levelName) {
        IntegratedServer integrated = new IntegratedServer(levelName);
        join(integrated, null);
        return integrated;
    }

    /** Joins a server; {@code serverData} names a remote one (null for singleplayer). The login is handled on the next tick. */
    public void join(MinecraftServer target, ServerData serverData) {
        Connection[] ends = Connection.pair(this, target);
        ends[0].setRemoteChannels(target.getChannels());
        server = target;
        currentServer = serverData;
        f_91073_ = new ClientLevel();
        connection = new ClientPacketListener(this, ends[0], f_91073_);
        f_91074_ = new LocalPlayer(f_91073_, profile, connection);
        f_91074_.moveTo(0.5, 64.0, 0.5);
        serverPlayer = target.placeNewPlayer(ends[1], profile, 0.5, 64.0, 0.5);
    }

    public void leave() {
        m_91152_(null);
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(connection, this);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        connection.m_104910_().disconnect();
        server.removePlayer(serverPlayer);
        server = null;
        serverPlayer = null;
        currentServer = null;
        connection = null;
        f_91073_ = null;
        f_91074_ = null;
    }

    /** One game tick: the client's queued tasks and packets, the open screen, then the server's tick. */
    public void tick() {
        runAllTasks();
        if (screen != null) {
            screen.m_86600_();
        }
        if (server != null) {
            server.tick();
        }
    }

    public void moveTo(double x, double y, double z) {
        f_91074_.moveTo(x, y, z);
        connection.send((ServerGamePacketListener listener) -> listener.handleMovePlayer(x, y, z));
    }

    public void lookAt(Vec3 target) {
        f_91074_.lookAt(target);
    }

    /** Places a block as the player: predicted on the client, done by the server on its tick. */
    public void place(BlockPos pos, Block block) {
        f_91073_.placeBlock(pos, block, f_91074_);
        connection.send((ServerGamePacketListener listener) -> listener.handlePlaceBlock(pos, block));
    }

    /** Right-clicks a block: the loaders' use events on the client, then the server opens its menu. */
    public void use(BlockPos pos) {
        BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(pos), pos, false);
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(f_91074_, f_91073_, InteractionHand.MAIN_HAND, hit);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(f_91074_, InteractionHand.MAIN_HAND, pos, hit));
        if (result == InteractionResult.PASS) {
            connection.send((ServerGamePacketListener listener) -> listener.handleUseItemOn(pos));
        }
    }

    /** A left click (press and release) at a point of the open screen. */
    public void click(double x, double y) {
        screen.m_6375_(x, y, 0);
        screen.m_6348_(x, y, 0);
    }

    /** Clicks the middle of the first visible widget whose message or tooltip starts with {@code label}; false when there is none. */
    public boolean clickWidget(String label) {
        AbstractWidget widget = screen.findWidget(label);
        if (widget != null) {
            click(widget.m_252754_() + widget.m_5711_() / 2.0, widget.m_252907_() + widget.m_93694_() / 2.0);
        }
        return widget != null;
    }

    public void press(double x, double y) {
        screen.m_6375_(x, y, 0);
    }

    public void drag(double x, double y, double dx, double dy) {
        screen.m_7979_(x, y, 0, dx, dy);
    }

    public void release(double x, double y) {
        screen.m_6348_(x, y, 0);
    }

    public void scroll(double x, double y, double delta) {
        screen.m_6050_(x, y, delta);
    }

    public void key(int keyCode) {
        screen.m_7933_(keyCode, 0, 0);
    }

    public void type(String text) {
        for (char c : text.toCharArray()) {
            screen.m_5534_(c, 0);
        }
    }

    /** Renders the world as the loaders' render hooks see it, and returns the labels drawn. */
    public List<Font.Drawn> renderFrame() {
        return gameRenderer.renderLevel();
    }

    /** Draws the open screen and writes it as a PNG. */
    public void saveScreen(Path png) {
        gameRenderer.saveScreen(png);
    }
}
