/*
 * Outcome callback passed on to the payment helpers.
 */
package com.melvotix.common.pay;

public interface PayListener {
    void onSuccess();

    void onFailure();
}
