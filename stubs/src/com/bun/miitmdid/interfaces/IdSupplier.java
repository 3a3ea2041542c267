package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (not served): the device ids the SDK hands to its listener. */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
