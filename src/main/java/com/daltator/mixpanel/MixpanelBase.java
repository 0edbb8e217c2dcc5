/*
 * Base of every report; each subclass decides in send what goes out.
 */
package com.daltator.mixpanel;

/**
 * Something reported to Mixpanel through MixpanelManager's shared instance when it is sent.
 */
public abstract class MixpanelBase {
    public abstract void send();
}
