package com.gartara.jhome.data.develop;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import cc.xiaojiang.lib.http.XJApiManager;

/**
 * The signed-in account: deleting it.
 */
public class UserViewModel extends ViewModel {
    private final MutableLiveData<Boolean> deleteAccountStatus = new MutableLiveData<>();

    /** True when the account was deleted, false when the cloud refused. */
    public LiveData<Boolean> getDeleteAccountStatusLiveData() {
        return deleteAccountStatus;
    }

    public void deleteAccount() {
        XJApiManager.getInstance().deleteAccount(DeviceModel.done(deleteAccountStatus));
    }
}
