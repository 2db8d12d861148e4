package com.bun.supplier;

/**
 * Stand-in for the MSA OAID SDK's id supplier: only the OAID is read here.
 */
public interface IdSupplier {
    String getOAID();
}
