package com.melvotix.common.callback;

/**
 * Soft keyboard watcher (LoadingHelper): told the keyboard state (1 shown, 0 hidden) and height,
 * and asked whether the keyboard is showing.
 */
public interface ProgressListener {
	void onKeyboardHeightChanged(int state, int height);

	boolean isSoftInputShowed();
}
