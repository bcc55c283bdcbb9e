package com.brivonex.marriage.platform.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jayfeng.lesscode.core.AppLess;
import com.brivonex.marriage.platform.common.AppConstants;
import com.brivonex.marriage.platform.common.AppSession;

/**
 * 调试面板：当前登录用户与渠道信息
 */
public class DebugUserActivity extends ExtendBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView infoView = new TextView(this);
        infoView.setText("user_id: " + AppSession.getUserId()
                + "\ntoken: " + AppSession.getToken()
                + "\nchannel: " + AppConstants.channel + "_" + AppConstants.marketChannel
                + "\nversion: " + AppLess.$vername());
        setContentView(infoView);
    }
}
