/*
 * A web view screen flagged as a payment view, whose back button always closes the screen instead
 * of using the inherited back handling.
 */
package com.brivonex.marriage.platform.activity;

import android.os.Bundle;

public class WebViewPayActivity extends WebViewActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected boolean statusPayWebview() {
        return true;
    }
}
