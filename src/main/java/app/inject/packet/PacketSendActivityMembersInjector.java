/*
 * Stores the supplied DataManager in the dataManager field of a given PacketSendActivity and does
 * no other setup.
 */
package app.inject.packet;

import app.net.factory.DataManager;

import com.rendalio.android.features.packet.PacketSendActivity;

public final class PacketSendActivityMembersInjector {
    public static void injectRepository(PacketSendActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
