/*
 * Turns a resource name into its id through Resources.getIdentifier, using the package of the
 * Context passed in, so the SDK can find layouts, views and colours without referring to generated
 * R fields.
 */
package com.CytaVio.utils;

import android.content.Context;

/**
 * Looks resources up by name in the calling context's package.
 */
public class MResources {

    public static int getLayoutId(Context context, String name) {
        return getIdByName(context, "layout", name);
    }

    public static int getId(Context context, String name) {
        return getIdByName(context, "id", name);
    }

    public static int getColorId(Context context, String name) {
        return getIdByName(context, "color", name);
    }

    private static int getIdByName(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists in the context's
        // package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
