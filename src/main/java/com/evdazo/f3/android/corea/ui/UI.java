package com.evdazo.f3.android.corea.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evdazo.f3.android.util.EasyToast;

/**
 * The app's base screen. Subclasses set their layout before calling onCreate and handle their own clicks.
 */
public class UI extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each screen's creation so that EasyToast.showShort(int) has a context. The
        // application context outlives any one screen.
        EasyToast.init(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
        // no view of the base screen takes clicks
    }
}
