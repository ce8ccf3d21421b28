/*
 * Fabric client entrypoint that binds the client network implementation before starting the client
 * core, then hooks chest nameplate drawing into world rendering and forwards block-use clicks to
 * the client core.
 */
package com.sydevex.fabric;

import com.sydevex.client.SydevexClient;
import com.sydevex.client.network.SydevexClientNetworking;
import com.sydevex.client.render.ChestNameplateRenderer;
import com.sydevex.fabric.network.FabricClientNetwork;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.world.InteractionResult;

public class SydevexFabricClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		SydevexClientNetworking.bind(new FabricClientNetwork());
		SydevexClient.init();

		WorldRenderEvents.AFTER_TRANSLUCENT.register(context ->
			ChestNameplateRenderer.render(context.world(), context.camera(), context.frustum(), null));

		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			SydevexClient.onUseBlock(player, world, hitResult.m_82425_());
			// Returning PASS leaves the click unconsumed, so normal block interaction and any
			// other registered callbacks still run.
			return InteractionResult.PASS;
		});
	}
}
