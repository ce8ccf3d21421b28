// Stand-in for Mixin's @At: only what Sydevex uses.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Where an injection goes: "HEAD", "TAIL" or "RETURN" (the only points the agent supports). */
@Retention(RetentionPolicy.RUNTIME)
public @interface At {
    String value();
}
