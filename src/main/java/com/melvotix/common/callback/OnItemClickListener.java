/*
 * Click callback that receives the clicked item and its adapter position.
 */
package com.melvotix.common.callback;

public interface OnItemClickListener<T> {

	void onItemClick(T data, int position);
}
