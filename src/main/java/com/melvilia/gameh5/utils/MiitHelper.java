/*
 * Starts the MSA SDK with this object as its listener, and passes the OAID on to the callback
 * given at construction when the SDK answers. getDeviceIds starts the request, and the answer
 * arrives through OnSupport.
 */
package com.melvilia.gameh5.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Asks the MSA SDK for the device's OAID and hands it on.
 */
public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater listener;

    public MiitHelper(AppIdsUpdater callback) {
        listener = callback;
    }

    public void getDeviceIds(Context context) {
        // The third argument registers this object, so the result comes back through OnSupport.
        MdidSdkHelper.InitSdk(context, true, this);
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // isSupport is not consulted; a non-null supplier alone decides whether the callback gets
        // the OAID.
        if (supplier != null && listener != null) {
            listener.OnIdsAvalid(supplier.getOAID());
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
