/*
 * Seven no-argument callbacks, one for each loading state or user action.
 */
package com.melvotix.common.callback;

public interface LoadStateListener {
	void  onLoading();
	void onLoadSuccess();
	void onLoadFailed();
	void onEmpty();
	void onRetry();
	void onLoadMore();
	void onRefresh();
}
