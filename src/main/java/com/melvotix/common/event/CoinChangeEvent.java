/*
 * Immutable event carrying the new coin balance as a string plus a charge-success flag; only the
 * balance has a getter.
 */
package com.melvotix.common.event;

/**
 * Posted by PayManager.refreshCoin when the balance went up after a payment.
 */
public class CoinChangeEvent {

    private String coin;
    private boolean chargeSuccess;//是否为充值成功

    public CoinChangeEvent(String coin, boolean chargeSuccess) {
        this.coin = coin;
        this.chargeSuccess = chargeSuccess;
    }

    public String getCoin() {
        return coin;
    }
}
