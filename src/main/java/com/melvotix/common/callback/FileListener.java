/*
 * Two callbacks: onStart with no data, and onFinished carrying a File.
 */
package com.melvotix.common.callback;

import java.io.File;

public interface FileListener {
	void onStart();

	void onFinished(File file);
}
