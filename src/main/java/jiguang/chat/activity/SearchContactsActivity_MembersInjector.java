package jiguang.chat.activity;

import app.net.factory.DataManager;

public final class SearchContactsActivity_MembersInjector {
    public static void injectDataManager(SearchContactsActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
