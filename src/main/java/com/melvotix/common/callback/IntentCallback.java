/*
 * Abstract callback taking a result Intent; onCancel is optional and does nothing by default.
 */
package com.melvotix.common.callback;

import android.content.Intent;

public abstract class IntentCallback {
	public abstract void onResult(Intent data);

	public void onCancel(){}

}
