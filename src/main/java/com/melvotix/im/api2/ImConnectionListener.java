/*
 * Declares no methods; it only names a type for connection listeners.
 */
package com.melvotix.im.api2;

public interface ImConnectionListener {
}
