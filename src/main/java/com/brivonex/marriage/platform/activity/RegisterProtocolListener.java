package com.brivonex.marriage.platform.activity;

import android.content.Intent;
import android.view.View;

import com.brivonex.marriage.platform.common.ApiUrls;

/**
 * Shows the user protocol in the web view, as the questionnaire screens do.
 */
class RegisterProtocolListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterProtocolListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url", ApiUrls.getProtocolUrl());
        activity.startActivity(intent);
    }
}
