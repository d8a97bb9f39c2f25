// Stand-in for Mixin's CallbackInfo.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    /**
     * Does nothing here; in Mixin it cancels, or throws if not cancellable.
     */
    public void cancel() {}
}
