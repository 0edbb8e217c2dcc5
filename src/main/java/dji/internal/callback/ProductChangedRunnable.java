/*
 * Tells the SDK manager callback that the product changed: run calls onProductChanged with the old
 * and new product captured by postProductChanged, both passed through unchecked.
 */
package dji.internal.callback;

import dji.sdk.SDKManager.DJISDKManager;
import dji.sdk.base.DJIBaseProduct;

class ProductChangedRunnable implements Runnable {
    private final DJISDKManager.DJISDKManagerCallback callback;
    private final DJIBaseProduct oldProduct;
    private final DJIBaseProduct newProduct;

    ProductChangedRunnable(DJISDKManager.DJISDKManagerCallback callback, DJIBaseProduct oldProduct, DJIBaseProduct newProduct) {
        this.callback = callback;
        this.oldProduct = oldProduct;
        this.newProduct = newProduct;
    }

    @Override
    public void run() {
        this.callback.onProductChanged(this.oldProduct, this.newProduct);
    }
}
