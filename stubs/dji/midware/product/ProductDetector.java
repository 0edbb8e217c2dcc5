/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.product;

import android.content.Context;

import de.greenrobot.event.EventBus;

/**
 * Tells which kind of product answers on the link. A detection (fed by the stand-in drone) is
 * posted on EventBus, where the SDK manager builds the matching product.
 */
public class ProductDetector {
    private static final ProductDetector INSTANCE = new ProductDetector();

    public enum ProductType {
        None, P3x, P3s, P3c, P3w, Inspire, P4, M100, LB2, OSMO
    }

    /** Posted when the link changes without a new type being known. */
    public enum ProductEvent {
        Connected, Disconnected
    }

    private volatile ProductType currentType;
    private volatile ProductType fallbackType = ProductType.None;

    public static ProductDetector getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    /** The type detected on the link now; null while nothing answers. */
    public ProductType getCurrentType() {
        return currentType;
    }

    /** The last type that was detected. */
    public ProductType getFallbackType() {
        return fallbackType;
    }

    /** The product answered as this type (null: it went away); the change is posted. */
    public void detect(ProductType type) {
        currentType = type;
        if (type != null) {
            fallbackType = type;
            EventBus.getDefault().post(type);
        } else {
            EventBus.getDefault().post(ProductEvent.Disconnected);
        }
    }
}
