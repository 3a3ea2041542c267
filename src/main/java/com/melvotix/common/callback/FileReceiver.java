/*
 * Single-method callback that hands a received File to its implementer.
 */
package com.melvotix.common.callback;

import java.io.File;

public interface FileReceiver {
	void onReceived(File file);
}
