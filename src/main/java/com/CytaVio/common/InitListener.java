/*
 * LSDK.initInterface calls Success once the init answer arrives, or fail with the error text.
 */
package com.CytaVio.common;

/**
 * Hears the answer to Lgame.init.
 */
public interface InitListener {

    void Success(String msg);
    void fail(String msg);
}
