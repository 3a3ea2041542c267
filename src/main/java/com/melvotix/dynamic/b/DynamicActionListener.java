/*
 * Declares five no-argument callbacks, including onConfirm, onCancel and onRefresh.
 */
package com.melvotix.dynamic.b;

public interface DynamicActionListener {
    void onSelect();

    void onConfirm();

    void onCancel();

    void onDismiss2();

    void onRefresh();
}
