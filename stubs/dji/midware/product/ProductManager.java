/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.product;

import dji.midware.data.manager.P3.DroneStandIn;

/** Which product model is connected ("product.model", fed). */
public class ProductManager {
    private static final ProductManager INSTANCE = new ProductManager();

    public enum ProductType {
        None, P4, Other
    }

    public static ProductManager getInstance() {
        return INSTANCE;
    }

    public ProductType getProductType() {
        return DroneStandIn.getInstance().get("product.model", ProductType.None);
    }
}
