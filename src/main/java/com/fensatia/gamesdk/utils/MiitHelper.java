/*
 * Asks the miitmdid device identifier library for the OAID, VAID and AAID and hands them to an
 * AppIdsUpdater. getDeviceIds initialises the library, then calls InitSdk with this object as the
 * identifier listener. Immediate failure codes call onFailed, while the identifiers themselves
 * arrive later through OnSupport, which forwards them to OnIdsAvalid.
 */
package com.fensatia.gamesdk.utils;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;
    private static final String TAG = MiitHelper.class.getSimpleName();

    public MiitHelper(AppIdsUpdater callback) {
        _listener = callback;
    }

    /**
     * Passing this as the listener is what routes the identifiers back into OnSupport.
     */
    private int CallFromReflect(Context cx) {
        return MdidSdkHelper.InitSdk(cx, true, this);
    }

    private int DirectCall(Context cx) {
        return 0;
    }

    @Override
    public void OnSupport(boolean support, IdSupplier idSupplier) {
        // A null supplier ends the call with neither OnIdsAvalid nor onFailed invoked; the support
        // flag is not checked, so ids are forwarded whatever its value.
        if (idSupplier == null) {
            return;
        }
        String oaid = idSupplier.getOAID();
        String vaid = idSupplier.getVAID();
        String aaid = idSupplier.getAAID();

        if (_listener != null) {
            _listener.OnIdsAvalid(oaid, vaid, aaid);
        }
    }

    public void getDeviceIds(Context cx) {
        try {
            // A failure here is only printed, and InitSdk is still attempted afterwards.
            JLibrary.InitEntry(cx);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int code = CallFromReflect(cx);

        // result codes returned by MdidSdkHelper.InitSdk
        if (code == 1008612) {
            Log.e(TAG, "不支持的设备");
            _listener.onFailed();
        } else if (code == 1008613) {
            Log.e(TAG, "加载配置文件出错");
            _listener.onFailed();
        } else if (code == 1008611) {
            Log.e(TAG, "不支持的设备厂商");
            _listener.onFailed();

        } else if (code == 1008614) {
            // This code is not treated as a failure: the ids arrive later through OnSupport,
            // possibly on a worker thread, so onFailed is not called.
            Log.e(TAG, "获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程");
        } else if (code == 1008615) {
            Log.e(TAG, "反射调用出错");
            _listener.onFailed();
        }
        // Any code not matched above is only logged, with no call to the listener from this
        // method.
        Log.d(getClass().getSimpleName(), "return value: " + code);
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid, String vaid, String aaid);

        void onFailed();
    }
}
