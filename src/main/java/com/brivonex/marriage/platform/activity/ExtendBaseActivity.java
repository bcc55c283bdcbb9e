/*
 * Base activity that adds a reusable CommonDialog prompt for privilege-gated actions. Each show
 * method builds a new dialog of one message type and passes a privilege-info URL to
 * setPermissionAction, which calls showBaseCommonDialog to fill in listeners and display it.
 * Confirm logs a buy event and opens the URL in WebViewActivity; cancel logs a cancel event and
 * dismisses.
 */
package com.brivonex.marriage.platform.activity;

import android.view.View;

import com.brivonex.marriage.platform.common.ApiUrls;
import com.brivonex.marriage.platform.widget.CommonDialog;

public class ExtendBaseActivity extends BaseActivity {

    /**
     * Holds the dialog from the latest show call; each call replaces it with a new instance.
     */
    protected CommonDialog commonDialog;

    /**
     * A null title keeps whatever title the dialog already has, and each null listener becomes one
     * that just dismisses with animation.
     */
    protected void showBaseCommonDialog(final CommonDialog customCommonDialog,
                                        String title,
                                        View.OnClickListener confirmListener,
                                        View.OnClickListener cancelListener) {
        if (title != null) {
            customCommonDialog.setTitleText(title);
        }
        if (confirmListener == null) {
            customCommonDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customCommonDialog.dismissWithAnimation();
                }
            });
        } else {
            customCommonDialog.setConfirmListener(confirmListener);
        }
        if (cancelListener == null) {
            customCommonDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customCommonDialog.dismissWithAnimation();
                }
            });
        } else {
            customCommonDialog.setCancelListener(cancelListener);
        }
        customCommonDialog.show();

    }

    protected void showVipCommonDialog(String content, String eventIdentiName) {
        commonDialog = new CommonDialog(this);
        commonDialog.configureTypeMessage(1);
        setPermissionAction(commonDialog, content, eventIdentiName, ApiUrls
                .getPrivilegeInfoUrl(1));
    }

    protected void showMessageCommonDialog(String content, String eventIdentiName) {
        commonDialog = new CommonDialog(this);
        commonDialog.configureTypeMessage(2);
        setPermissionAction(commonDialog, content, eventIdentiName, ApiUrls
                .getPrivilegeInfoUrl(2));
    }

    protected void showGoldCommonDialog(String content, String eventIdentiName) {
        commonDialog = new CommonDialog(this);
        commonDialog.configureTypeMessage(3);
        // Unlike the other two, the privilege id here does not match the message type: type 3 asks
        // for id 99999.
        setPermissionAction(commonDialog, content, eventIdentiName, ApiUrls
                .getPrivilegeInfoUrl(99999));
    }

    /**
     * The anonymous listeners capture the parameter, so they act on the dialog created in this
     * call even if the commonDialog field is replaced later.
     */
    private void setPermissionAction(final CommonDialog commonDialog, String content, final String eventIdentiName, final String url) {
        commonDialog.setContentText(content);
        showBaseCommonDialog(commonDialog, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event(eventIdentiName, "result", "buy");
                WebViewActivity
                        .startWebView(ExtendBaseActivity.this, url, "");
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                event(eventIdentiName, "result", "cancel");
                commonDialog.dismissWithAnimation();
            }
        });
    }
}
