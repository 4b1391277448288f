// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelmsg.WXAppExtendObject (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// App data shown from WeChat.
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
    public String filePath;

    @Override
    public int type() {
        return TYPE_APPDATA;
    }

    @Override
    public boolean checkArgs() {
        return extInfo != null || filePath != null;
    }
}
