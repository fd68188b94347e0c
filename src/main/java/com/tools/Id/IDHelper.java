package com.tools.Id;

import android.content.Context;

/**
 * Looks resource ids up by name in the context's own package.
 */
public class IDHelper {

    public static int getViewID(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getMipmap(Context context, String name) {
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
