// Stand-in for openinstall's com.fm.openinstall.model.AppData (the openinstall SDK is served by no
// registry). Wake-up data: the channel code and the custom parameters as JSON.
package com.fm.openinstall.model;

public class AppData {

    private final String channel;
    private final String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    public boolean isEmpty() {
        return channel == null && data == null;
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
