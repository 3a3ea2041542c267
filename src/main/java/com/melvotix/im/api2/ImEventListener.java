/*
 * Declares no methods; it only names a type for event listeners.
 */
package com.melvotix.im.api2;

public interface ImEventListener {
}
