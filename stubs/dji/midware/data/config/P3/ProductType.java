/* Stand-in for the drone's device layer (the maker's link to the aircraft is not available): written from its callers. */
package dji.midware.data.config.P3;

/** Which aircraft is at the other end of the link; None while the drone has not said. */
public enum ProductType {
    None, Grape2, N1, BigBanana, Orange, Longan, litchiS, litchiC, litchiX
}
