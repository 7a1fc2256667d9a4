package com.talvivo.sdk.internal;

import android.view.View;

/**
 * Base for screens shown full screen: the status and navigation bars stay hidden (immersive).
 */
public abstract class FullScreenActivity extends BaseActivity {

    @Override
    public void onResume() {
        super.onResume();

        updateSystemUiVisibility();
    }

    /**
     * The system can clear the flags, e.g. after a dialog, so they are set again when focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            updateSystemUiVisibility();
        }
    }

    protected void updateSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
}
