/** Stand-in for the device identifier service's id holder (a device service): plain interface. */
package com.bun.supplier;

/**
 * The identifiers a device hands out.
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
