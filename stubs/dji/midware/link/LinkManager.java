/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.link;

/** The link this device uses to the remote controller: USB accessory. */
public class LinkManager {
    private static final LinkManager INSTANCE = new LinkManager();

    public static LinkManager getInstance() {
        return INSTANCE;
    }

    public LinkType getLinkType() {
        return LinkType.USB;
    }
}
