/** Stand-in for the Toutiao AppLog SDK (not served by any registry): the logger a config can carry. */
package com.bytedance.applog;

/**
 * Receives the SDK's own log lines.
 */
public interface ILogger {

    void log(String msg, Throwable throwable);
}
