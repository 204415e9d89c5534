/*
 * A lazily created singleton that holds the most recent role data a game submitted, so other code
 * can read it later through getExtraData. getExtraData returns null until the first submit, and
 * each submit replaces the earlier data.
 */
package com.fensatia.gamesdk.connect;

import com.fensatia.game.sdk.BzSDK;
import com.fensatia.game.sdk.BzUserExtraData;

/**
 * Keeps the role data a game submits and announces it to the host's listeners as result 41.
 */
public class BzConnectSDK {

    private static BzConnectSDK instance;

    private BzUserExtraData extraData;

    public static BzConnectSDK getInstance() {
        if (instance == null) {
            instance = new BzConnectSDK();
        }
        return instance;
    }

    public BzUserExtraData getExtraData() {
        return extraData;
    }

    /**
     * Keeps the game's role data, then tells the host's listeners it was submitted.
     */
    public void submitExtraData(BzUserExtraData extraData) {
        this.extraData = extraData;
        // The data is stored before the result is raised, so a listener that calls getExtraData
        // from inside onResult sees the new values.
        BzSDK.getInstance().onResult(41, "extra data submitted");
    }
}
