/*
 * Builds a FroyoGestureDetector for the context and attaches the given listener before returning
 * it, with no version check made.
 */
package com.garsavik.ui.photoView.gestures;

import android.content.Context;

public final class VersionedGestureDetector {

    public static GestureDetector newInstance(Context context,
            OnGestureListener listener) {
        GestureDetector detector = new FroyoGestureDetector(context);

        detector.setOnGestureListener(listener);

        return detector;
    }

}
