/*
 * getDeviceIds starts MdidSdkHelper with this object as its listener and reports the init return
 * code as text straight away. The ids arrive later in OnSupport. That callback always reports the
 * support flag first and then the OAID, VAID and AAID, in that order, but only when a supplier is
 * given. The AppIdsUpdater passed to the constructor receives every value as a string and is the
 * only place results go.
 */
package com.CytaVio.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

/**
 * Fetches OAID, VAID and AAID through MdidSdkHelper and hands on the init code, the support flag and
 * each id to the AppIdsUpdater.
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    public void getDeviceIds(Context cx) {
        int code = MdidSdkHelper.InitSdk(cx, true, this);
        _listener.OnOaidInitCode(String.valueOf(code));
    }

    @Override
    public void OnSupport(boolean support, IdSupplier idSupplier) {
        _listener.OnOAIDIsSupport(String.valueOf(support));
        // With a null supplier the method stops after the support flag, so none of the three id
        // callbacks fires for that answer.
        if (idSupplier == null) {
            return;
        }
        _listener.OnOAIDValid(idSupplier.getOAID());
        _listener.OnVAIDValid(idSupplier.getVAID());
        _listener.OnAAIDValid(idSupplier.getAAID());
    }

    public interface AppIdsUpdater {
        void OnOAIDIsSupport(String isSupport);

        void OnOAIDValid(String oaid);

        void OnVAIDValid(String vaid);

        void OnAAIDValid(String aaid);

        void OnOaidInitCode(String oaidInitCode);
    }
}
