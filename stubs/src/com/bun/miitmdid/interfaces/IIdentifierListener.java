package com.bun.miitmdid.interfaces;

/** Stand-in for the MSA OAID SDK (not served): told whether the device supports the ids. */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
