package com.evdazo.f3.android.util;

import android.content.Context;
import android.widget.Toast;

public class EasyToast {

    private static Context sContext;

    /**
     * Hands over the context that showShort(int) uses; the app's screens do it when they are created.
     */
    public static void init(Context context) {
        sContext = context;
    }

    public static void showShort(int resId) {
        // Uses the context stored by init. Before any init it is null.
        Toast.makeText(sContext, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
