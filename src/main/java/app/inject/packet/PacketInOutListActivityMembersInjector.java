/*
 * Stores the supplied DataManager in the dataManager field of a given PacketInOutListActivity and
 * does no other setup.
 */
package app.inject.packet;

import app.net.factory.DataManager;

import com.rendalio.android.features.packet.PacketInOutListActivity;

public final class PacketInOutListActivityMembersInjector {
    public static void injectRepository(PacketInOutListActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
