// Stand-in for Fabric API's WorldRenderEvents: only the AFTER_TRANSLUCENT stage Sydevex draws at.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;

public final class WorldRenderEvents {
    public static final Event<AfterTranslucent> AFTER_TRANSLUCENT = Event.create(AfterTranslucent.class, listeners -> context -> {
        for (AfterTranslucent listener : listeners) {
            listener.afterTranslucent(context);
        }
    });

    private WorldRenderEvents() {
    }

    public interface AfterTranslucent {
        void afterTranslucent(WorldRenderContext context);
    }
}
