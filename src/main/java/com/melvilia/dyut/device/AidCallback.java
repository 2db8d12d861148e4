package com.melvilia.dyut.device;

/**
 * Passed by UTDevice.getAidAsync to AidManager to receive a result code and message.
 */
public interface AidCallback {
    void onResult(int code, String msg);
}
