/*
 * Stores the supplied DataManager in the dataManager field of a given OpenPacketDetailActivity and
 * does no other setup.
 */
package app.inject.packet;

import app.net.factory.DataManager;

import com.rendalio.android.features.packet.OpenPacketDetailActivity;

public final class OpenPacketDetailActivityMembersInjector {
    public static void injectRepository(OpenPacketDetailActivity instance, DataManager dataManager) {
        instance.dataManager = dataManager;
    }
}
