/*
 * Reports a component swap to a product listener: run calls onComponentChange with the component
 * key and the old and new components captured at posting time. Built by postComponentChange, it
 * reaches the listener only when the dispatcher's handler runs it, not during the post call.
 */
package dji.internal.callback;

import dji.sdk.base.DJIBaseComponent;
import dji.sdk.base.DJIBaseProduct;

class ComponentChangeRunnable implements Runnable {
    private final DJIBaseProduct.DJIBaseProductListener listener;
    private final DJIBaseProduct.DJIComponentKey key;
    private final DJIBaseComponent oldComponent;
    private final DJIBaseComponent newComponent;

    ComponentChangeRunnable(DJIBaseProduct.DJIBaseProductListener listener, DJIBaseProduct.DJIComponentKey key, DJIBaseComponent oldComponent, DJIBaseComponent newComponent) {
        this.listener = listener;
        this.key = key;
        this.oldComponent = oldComponent;
        this.newComponent = newComponent;
    }

    @Override
    public void run() {
        this.listener.onComponentChange(this.key, this.oldComponent, this.newComponent);
    }
}
