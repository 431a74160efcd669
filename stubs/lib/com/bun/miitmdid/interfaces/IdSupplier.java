// Stand-in for the MSA device-identifier SDK (not served by any registry): gives the device's identifiers.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
