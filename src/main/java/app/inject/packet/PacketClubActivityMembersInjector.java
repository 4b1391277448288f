/*
 * Stores the supplied DataManager in the dataManager field of a given PacketClubActivity and does
 * no other setup.
 */
package app.inject.packet;

import app.net.factory.DataManager;

import com.rendalio.android.features.packet.PacketClubActivity;

public final class PacketClubActivityMembersInjector {
    public static void injectRepository(PacketClubActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
