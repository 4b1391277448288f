package app.inject.packet;

import app.net.factory.DataManager;

import com.rendalio.android.features.packet.PacketSendActivity;

import dagger.MembersInjector;

public final class PacketSendActivityMembersInjector implements MembersInjector<PacketSendActivity> {
    public static void injectRepository(PacketSendActivity instance, DataManager dataManager) {
        // Writes the DataManager directly into the activity's dataManager field.
        instance.dataManager = dataManager;
    }
}
