// Stand-in for Mixin's CallbackInfoReturnable: only what Sydevex and the agent use.
package org.spongepowered.asm.mixin.injection.callback;

/** The callback of a method that returns a value; setting the value also cancels, as in Mixin. */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return this.returnValue;
    }

    public void setReturnValue(R returnValue) {
        cancel();
        this.returnValue = returnValue;
    }
}
