/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.link;

/** How this device reaches the remote controller. */
public enum LinkType {
    USB, ADB
}
