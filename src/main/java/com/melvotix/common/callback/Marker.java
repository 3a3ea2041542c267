/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.melvotix.common.callback;

public interface Marker {
}
