package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's listener (a device's identifier service: plain stand-in).
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
