package com.garsavik.ui.photoView.gestures;

import android.content.Context;
import android.os.Build;

public final class VersionedGestureDetector {

    /**
     * Always returns a FroyoGestureDetector, whatever the SDK level, with the listener already
     * attached.
     */
    public static GestureDetector newInstance(Context context,
            OnGestureListener listener) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        GestureDetector detector;

            detector = new FroyoGestureDetector(context);

        detector.setOnGestureListener(listener);

        return detector;
    }

}
