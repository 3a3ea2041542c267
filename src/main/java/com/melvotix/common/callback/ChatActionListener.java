package com.melvotix.common.callback;

/**
 * Emoji panel clicks: a face with its text and image resource, or the delete key.
 */
public interface ChatActionListener {
	void onFaceClick(String text, int resId);

	void onFaceDeleteClick();
}
