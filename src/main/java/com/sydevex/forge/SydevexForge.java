/*
 * Sets up the mod under Forge in a fixed order. The config directory goes to Services, the Forge
 * channel is registered, the server network adapter is bound and shared init runs. Client setup
 * follows only on the client distribution.
 */
package com.sydevex.forge;

import com.sydevex.Sydevex;
import com.sydevex.forge.network.ForgeNetworking;
import com.sydevex.forge.network.ForgeServerNetwork;
import com.sydevex.network.SydevexNetworking;
import com.sydevex.platform.Services;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;

@Mod("sydevex")
public class SydevexForge {
    public SydevexForge() {
        Services.init(FMLPaths.CONFIGDIR.get());
        ForgeNetworking.register();
        SydevexNetworking.bind(new ForgeServerNetwork());
        Sydevex.init();

        if (FMLEnvironment.dist == Dist.CLIENT) {
            SydevexForgeClient.init();
        }
    }
}
