/*
 * Reports a transfer outcome: an ImFileBean on success, or a code and message.
 */
package com.melvotix.common.callback;

import com.melvotix.common.bean.ImFileBean;

public interface FileTransferListener {
	void onSuccess(ImFileBean file);

	void onError(int errorCode, String errorMsg);
}
