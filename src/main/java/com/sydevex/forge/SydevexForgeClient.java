/*
 * Forge client event handlers that pass game events to the shared client code. init runs from the
 * mod constructor and binds the Forge client network adapter before shared client setup. The
 * annotated static methods are subscribed on the Forge bus, on the client only. They route level
 * rendering, right-clicks on blocks, login, logout and chunk loads to the nameplate renderer, the
 * client logic and the client networking.
 */
package com.sydevex.forge;

import com.sydevex.client.SydevexClient;
import com.sydevex.client.chest.ClientOfflineNames;
import com.sydevex.client.network.SydevexClientNetworking;
import com.sydevex.client.render.ChestNameplateRenderer;
import com.sydevex.forge.network.ForgeClientNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "sydevex", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class SydevexForgeClient {

    private SydevexForgeClient() {
    }

    /**
     * Binding comes first so that SydevexClient.init already has a network adapter to use.
     */
    static void init() {
        SydevexClientNetworking.bind(new ForgeClientNetwork());
        SydevexClient.init();
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Nameplates are drawn at a single render stage, after translucent blocks, and every other
        // stage returns early.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        // No client level exists while no world is loaded, so there is nothing to render.
        ClientLevel clientLevel = Minecraft.m_91087_().f_91073_;
        if (clientLevel == null) {
            return;
        }
        ChestNameplateRenderer.render(clientLevel, event.getCamera(), event.getFrustum(), event.getPoseStack());
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        SydevexClient.onUseBlock(event.getEntity(), event.getLevel(), event.getPos());
    }

    @SubscribeEvent
    public static void onLoggingIn(ClientPlayerNetworkEvent.LoggingIn event) {
        // The join handler is queued through the client's execute rather than run directly inside
        // the event callback.
        Minecraft.m_91087_().execute(SydevexClientNetworking::onClientJoin);
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        SydevexClientNetworking.onClientDisconnect();
    }

    @SubscribeEvent
    public static void onChunkLoad(ChunkEvent.Load event) {
        if (!(event.getLevel() instanceof ClientLevel clientLevel) || event.getChunk() == null) {
            return;
        }
        // Names are applied from loaded chunks only while the client is in offline mode.
        if (!ClientOfflineNames.isOfflineMode()) {
            return;
        }
        // Only full LevelChunk instances are handled, and any other chunk type is skipped.
        if (event.getChunk() instanceof LevelChunk levelChunk) {
            ClientOfflineNames.applyChunk(clientLevel, levelChunk);
        }
    }

}
