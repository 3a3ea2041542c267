package com.melvotix.common.callback;

/**
 * Reports progress as value out of max; isCancelled says whether to stop.
 */
public interface ProgressListener {
	void onProgress(int value, int max);

	boolean isCancelled();
}
