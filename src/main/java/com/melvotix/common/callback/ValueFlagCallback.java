/*
 * Abstract callback that delivers a value of type T together with a boolean flag.
 */
package com.melvotix.common.callback;

public abstract class ValueFlagCallback<T> {
	public abstract void onValue(T value, boolean flag);
}
