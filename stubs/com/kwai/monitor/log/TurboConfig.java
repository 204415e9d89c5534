/** Stand-in for the Kuaishou monitor SDK (not served by any registry): holds what TurboAgent.init is given. */
package com.kwai.monitor.log;

import android.content.Context;

/**
 * Settings handed to TurboAgent.init, made through TurboConfigBuilder.
 */
public class TurboConfig {

    private final String appId;
    private final String appName;
    private final boolean enableDebug;

    private TurboConfig(String appId, String appName, boolean enableDebug) {
        this.appId = appId;
        this.appName = appName;
        this.enableDebug = enableDebug;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    /**
     * Builds a TurboConfig.
     */
    public static class TurboConfigBuilder {

        private String appId;
        private String appName;
        private boolean enableDebug;

        public static TurboConfigBuilder create(Context context) {
            return new TurboConfigBuilder();
        }

        public TurboConfigBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TurboConfigBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public TurboConfigBuilder setEnableDebug(boolean enableDebug) {
            this.enableDebug = enableDebug;
            return this;
        }

        public TurboConfig build() {
            return new TurboConfig(appId, appName, enableDebug);
        }
    }
}
