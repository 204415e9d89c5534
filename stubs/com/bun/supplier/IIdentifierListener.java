/** Stand-in for the device identifier service's callback (a device service): plain interface. */
package com.bun.supplier;

/**
 * Told whether the device supports the identifiers, and given them.
 */
public interface IIdentifierListener {

    void OnSupport(boolean support, IdSupplier idSupplier);
}
