/*
 * Declares a no-argument hook, invoke, that returns nothing.
 */
package dji.midware.util;

public interface Callback {
    void invoke();
}
