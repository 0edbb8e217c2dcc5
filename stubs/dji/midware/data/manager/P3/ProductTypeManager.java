/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.manager.P3;

import dji.midware.data.config.P3.ProductType;

/** Reports the connected aircraft's product type, as the drone stand-in holds it under "product.type". */
public final class ProductTypeManager {
    private static final ProductTypeManager INSTANCE = new ProductTypeManager();

    private ProductTypeManager() {}

    public static ProductTypeManager getInstance() {
        return INSTANCE;
    }

    public ProductType getProductType() {
        return DroneStandIn.getInstance().get("product.type", ProductType.None);
    }
}
