package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.request.callback.RequestCallback;

import de.greenrobot.event.EventBus;

/**
 * Profile update callback. On success it closes the dialog, posts UpdateUserEvent for other
 * screens and finishes task "4". On failure it only shows a toast.
 */
class ProfileActivity$14 implements RequestCallback<OString> {
    final ProfileActivity this$0;

    ProfileActivity$14(ProfileActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onSuccess(OString result) {
        this$0.cancelLoadingDialog();
        EventBus.getDefault().post(new UpdateUserEvent());
        this$0.finishTask("4");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        this$0.cancelLoadingDialog();
        ToastLess.$(this$0, this$0.getStringByIds(R.string.updata, R.string.faiture));
    }
}
