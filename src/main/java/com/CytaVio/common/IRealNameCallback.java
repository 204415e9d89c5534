/*
 * LSDK hands it unchanged to FuseSDK.getRealnameInfo and never calls its methods itself.
 */
package com.CytaVio.common;

/**
 * Callback for Lgame.isReal and Lgame.getRealNameInfo, carrying the real-name query outcome.
 */
public interface IRealNameCallback {

    void notRealName(String text);
    void realName(String name, int age);
}
