package com.melvilia.dyid.sdk.openapi;

/**
 * Stand-in for the maker's id/risk SDK callback: the request status and the risk content
 * (200 no risk, 100 at risk).
 */
public interface OnRiskCallback {
    void onRiskCallback(int status, int content);
}
