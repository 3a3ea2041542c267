/*
 * Abstract one-method callback that delivers a single value of type T.
 */
package com.melvotix.common.callback;

public abstract class ValueCallback2<T> {
	public abstract void onValue(T value);
}
