/*
 * Declares a single no-argument action, execute, for implementers to supply.
 */
package com.solnovan.solnoVan.myinterface;

public interface DeviceListItem {
     public void execute();
}
