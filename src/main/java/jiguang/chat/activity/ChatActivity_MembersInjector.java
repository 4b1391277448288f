package jiguang.chat.activity;

import app.net.factory.DataManager;

public final class ChatActivity_MembersInjector {
    public static void injectDataManager(ChatActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
