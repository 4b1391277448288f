// Stand-in for openinstall's com.fm.openinstall.listener.AppWakeUpAdapter (the openinstall SDK is served
// by no registry). Receives the wake-up data OpenInstall.getWakeUp found.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;

public abstract class AppWakeUpAdapter {

    public abstract void onWakeUp(AppData appData);
}
