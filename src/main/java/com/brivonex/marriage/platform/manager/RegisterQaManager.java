package com.brivonex.marriage.platform.manager;

import com.brivonex.marriage.platform.manager.callback.ResultCallback;
import com.brivonex.marriage.platform.model.RegisterQa;
import com.brivonex.marriage.platform.request.ApiRequests;
import com.octo.android.robospice.SpiceManager;

import java.util.List;

/**
 * 注册问卷：按性别加载注册时要回答的问题
 */
public class RegisterQaManager {
    private static RegisterQaManager instance;

    private RegisterQaManager() {
    }

    public static RegisterQaManager getInstance() {
        if (instance == null) {
            synchronized (RegisterQaManager.class) {
                if (instance == null) {
                    instance = new RegisterQaManager();
                }
            }
        }
        return instance;
    }

    public void loadRegisterQa(SpiceManager spiceManager, ResultCallback<List<RegisterQa>> callback, String sex) {
        ApiRequests.getInstance().loadRegisterQa(spiceManager, callback, sex);
    }
}
