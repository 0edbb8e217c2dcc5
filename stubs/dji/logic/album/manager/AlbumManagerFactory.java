/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.logic.album.manager;

import dji.midware.data.config.P3.ProductType;

/** The album manager for a product: one camera album here. */
public class AlbumManagerFactory {
    public static AlbumManager getManager(ProductType productType) {
        return AlbumManager.getInstance(null);
    }
}
