// Stand-in for the WeChat OpenSDK's com.tencent.mm.opensdk.modelpay.PayReq (the WeChat OpenSDK only answers through an installed WeChat app, which this machine has none of).
// A payment request for a prepared WeChat order.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }

    @Override
    public boolean checkArgs() {
        return prepayId != null && !prepayId.isEmpty();
    }
}
