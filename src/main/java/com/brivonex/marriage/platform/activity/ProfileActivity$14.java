/*
 * Handles the reply to a profile update request, closing the loading dialog in both cases. On
 * success it posts an UpdateUserEvent on the default EventBus and calls finishTask with "4". On
 * failure it shows a toast built from two string resources.
 */
package com.brivonex.marriage.platform.activity;

import com.jayfeng.lesscode.core.ToastLess;
import com.brivonex.marriage.platform.R;
import com.brivonex.marriage.platform.event.UpdateUserEvent;
import com.brivonex.marriage.platform.model.OString;
import com.brivonex.marriage.platform.request.callback.RequestCallback;

import de.greenrobot.event.EventBus;

class ProfileActivity$14 implements RequestCallback<OString> {
    final ProfileActivity activity;

    ProfileActivity$14(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OString result) {
        activity.cancelLoadingDialog();
        EventBus.getDefault().post(new UpdateUserEvent());
        activity.finishTask("4");
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.cancelLoadingDialog();
        ToastLess.$(activity, activity.getStringByIds(R.string.updata, R.string.faiture));
    }
}
