package com.melvotix.common.callback;

/**
 * Receives chat input text with its type; also told when dismissed.
 */
public interface ChatActionListener {
	void onAction(String text, int type);

	void onDismiss();
}
