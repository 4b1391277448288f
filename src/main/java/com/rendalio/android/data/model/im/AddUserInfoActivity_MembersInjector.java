/*
 * Assigns the given DataManager to an AddUserInfoActivity's dataManager field.
 */
package com.rendalio.android.data.model.im;

import app.net.factory.DataManager;

public final class AddUserInfoActivity_MembersInjector {
    public static void injectDataManager(AddUserInfoActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
