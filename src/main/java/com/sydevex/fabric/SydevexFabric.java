/*
 * Fabric common entrypoint that sets up platform services with the loader's config directory,
 * binds the Fabric server network implementation, then starts the shared mod core.
 */
package com.sydevex.fabric;

import com.sydevex.Sydevex;
import com.sydevex.fabric.network.FabricServerNetwork;
import com.sydevex.network.SydevexNetworking;
import com.sydevex.platform.Services;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

public class SydevexFabric implements ModInitializer {

	@Override
	public void onInitialize() {
		Services.init(FabricLoader.getInstance().getConfigDir());
		SydevexNetworking.bind(new FabricServerNetwork());
		Sydevex.init();
	}
}
