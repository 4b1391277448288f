package jiguang.chat.activity;

import app.net.factory.DataManager;

public final class ChatDetailActivity_MembersInjector {
    public static void injectDataManager(ChatDetailActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
