/*
 * Stands in for AndroidAutoSize (me.jessyan.autosize, not served by a registry): the Activities
 * (often a library's) given a design size without implementing anything.
 */
package me.jessyan.autosize.external;

import java.util.HashMap;
import java.util.Map;

public final class ExternalAdaptManager {
    private final Map<String, ExternalAdaptInfo> infos = new HashMap<>();

    public synchronized ExternalAdaptManager addExternalAdaptInfoOfActivity(Class<?> activityClass, ExternalAdaptInfo info) {
        infos.put(activityClass.getName(), info);
        return this;
    }

    public synchronized ExternalAdaptInfo getExternalAdaptInfoOfActivity(Class<?> activityClass) {
        return infos.get(activityClass.getName());
    }
}
