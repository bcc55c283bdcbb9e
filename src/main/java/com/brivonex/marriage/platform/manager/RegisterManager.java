package com.brivonex.marriage.platform.manager;

import com.brivonex.marriage.platform.manager.callback.ResultCallback;
import com.brivonex.marriage.platform.model.Register;
import com.brivonex.marriage.platform.request.WebApi;
import com.octo.android.robospice.SpiceManager;

/**
 * 快速注册：按性别和年龄注册新用户
 */
public class RegisterManager {
    private static RegisterManager instance;

    private RegisterManager() {
    }

    public static RegisterManager getInstance() {
        if (instance == null) {
            synchronized (RegisterManager.class) {
                if (instance == null) {
                    instance = new RegisterManager();
                }
            }
        }
        return instance;
    }

    public void register(SpiceManager spiceManager, ResultCallback<Register> callback, String sex, int age) {
        WebApi.getInstance().register(spiceManager, callback, sex, age);
    }
}
