/*
 * Immutable holder, built by the caller with a support flag and a link object for each of the
 * three link kinds; the getters return exactly what was passed.
 */
package dji.sdk.AirLink;

import dji.sdk.base.DJIBaseComponent;

/**
 * The product's air link: holds whichever of the Lightbridge, WiFi and auxiliary links the
 * product has (the others are null).
 */
public class DJIAirLink extends DJIBaseComponent {
    /**
     * Flags are stored as given and not derived from whether the matching link is null; nothing
     * here checks that they agree.
     */
    private final boolean mIsLBAirLinkSupported;
    private final boolean mIsWiFiLinkSupported;
    private final boolean mIsAuxLinkSupported;
    private final DJIWiFiLink mWiFiLink;
    private final DJILBAirLink mLBAirLink;
    private final DJIAuxLink mAuxLink;

    /**
     * The flags come in the order LB, WiFi, aux but the links in the order WiFi, LB, aux, so
     * swapped arguments still compile.
     */
    public DJIAirLink(boolean isLBAirLinkSupported, boolean isWiFiLinkSupported, boolean isAuxLinkSupported,
                      DJIWiFiLink wiFiLink, DJILBAirLink lbAirLink, DJIAuxLink auxLink) {
        mIsLBAirLinkSupported = isLBAirLinkSupported;
        mIsWiFiLinkSupported = isWiFiLinkSupported;
        mIsAuxLinkSupported = isAuxLinkSupported;
        mWiFiLink = wiFiLink;
        mLBAirLink = lbAirLink;
        mAuxLink = auxLink;
    }

    public boolean isLBAirLinkSupported() {
        return mIsLBAirLinkSupported;
    }

    public boolean isWiFiLinkSupported() {
        return mIsWiFiLinkSupported;
    }

    public boolean isAuxLinkSupported() {
        return mIsAuxLinkSupported;
    }

    public DJIWiFiLink getWiFiLink() {
        return mWiFiLink;
    }

    public DJILBAirLink getLBAirLink() {
        return mLBAirLink;
    }

    public DJIAuxLink getAuxLink() {
        return mAuxLink;
    }
}
