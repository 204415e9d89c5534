/** Stand-in for the host framework that loads the plug-ins (plain stand-in): activity callback. */
package com.fensatia.game.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The host activity's life-cycle events, passed on to plug-ins.
 */
public interface BzActivityCallback {

    void onWindowFocusChanged(boolean hasFocus);

    void onStop();

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onRestart();

    void onResume();

    void onPause();

    void onNewIntent(Intent intent);

    void onDestroy();

    void onCreate(Bundle savedInstanceState);

    void onConfigurationChanged(Configuration newConfig);

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
