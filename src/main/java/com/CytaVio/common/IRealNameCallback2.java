/*
 * Receives a real-name result: a text when unverified, or the name, age and code when verified.
 */
package com.CytaVio.common;

public interface IRealNameCallback2 {

    void notRealName(String text);
    void realName(String name, int age, int code);
}
