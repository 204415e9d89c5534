/*
 * A lazily created singleton that holds one BzPayParams. getPayParams returns null until
 * setPayParams is first called, and each call replaces the earlier value.
 */
package com.fensatia.gamesdk.connect;

import com.fensatia.game.sdk.BzPayParams;

/**
 * Holds the current payment's params, read by the pay results (10, 42).
 */
public class BzControlCenter {

    private static BzControlCenter instance;

    private BzPayParams payParams;

    public static BzControlCenter getInstance() {
        if (instance == null) {
            instance = new BzControlCenter();
        }
        return instance;
    }

    public BzPayParams getPayParams() {
        return payParams;
    }

    public void setPayParams(BzPayParams payParams) {
        this.payParams = payParams;
    }
}
