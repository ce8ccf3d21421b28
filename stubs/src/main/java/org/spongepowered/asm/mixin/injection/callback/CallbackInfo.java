// Stand-in for Mixin's CallbackInfo: only what Sydevex and the agent use.
package org.spongepowered.asm.mixin.injection.callback;

/** Passed to an injection handler; cancelling makes a cancellable target return at once. */
public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void cancel() {
        if (!this.cancellable) {
            throw new IllegalStateException("The call " + this.name + " is not cancellable.");
        }
        this.cancelled = true;
    }
}
