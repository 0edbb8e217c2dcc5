/*
 * Exposes a handheld product's handheld controller, looked up in the inherited component map by
 * the HandHeldController key and cast to its type.
 */
package dji.sdk.Products;

import dji.sdk.HandheldController.DJIHandheldController;
import dji.sdk.base.DJIBaseProduct;

/** A handheld product: besides the common components it has a handheld controller. */
public class DJIHandHeld extends DJIBaseProduct {

    public DJIHandHeld() {
        super();
    }

    public DJIHandheldController getHandHeldController() {
        return (DJIHandheldController) mComponentMap.get(DJIComponentKey.HandHeldController);
    }
}
