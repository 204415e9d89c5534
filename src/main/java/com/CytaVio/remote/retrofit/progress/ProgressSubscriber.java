/*
 * Bridges RetrofitUtil's Rx callbacks to a SubscriberOnNextListener, optionally showing a
 * non-cancellable dialog during the call. RxJava calls onStart on the subscribing thread before
 * the request starts, so a caller asking for progress must subscribe on the main thread.
 * Completion and errors arrive on the main thread, where they dismiss the dialog.
 */
package com.CytaVio.remote.retrofit.progress;

import android.app.ProgressDialog;
import android.content.Context;

import rx.Subscriber;

/**
 * Shows a progress dialog while the call runs, when asked, and hands on the result or the error text.
 */
public class ProgressSubscriber<T> extends Subscriber<T> {

    private final SubscriberOnNextListener<T> mListener;
    private ProgressDialog mDialog;

    public ProgressSubscriber(boolean showProgress, Context context, SubscriberOnNextListener<T> listener) {
        mListener = listener;
        if (showProgress) {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("请稍候...");
            mDialog.setCancelable(false);
        }
    }

    @Override
    public void onStart() {
        if (mDialog != null) {
            mDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        mListener.onError(e.getMessage());
    }

    @Override
    public void onNext(T t) {
        mListener.onNext(t);
    }

    private void dismiss() {
        // The guard covers both the no-dialog case and a dialog that is already closed.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
