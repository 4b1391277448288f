package jiguang.chat.utils;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.model.Message;
import jiguang.chat.model.MsgTaskBean;

/**
 * Reads the app's own payload out of a custom message: its messageType ("redpack", "gift",
 * "pullnotify", "activity", "task") and the party fields a task card carries as extras.
 */
public class CustomMsgUtil {

    public static MsgTaskBean getMsgGiftModel(Message message) {
        MessageContent content = message.getContent();
        String type = content.getStringExtra("messageType");
        Number giftNum = content.getNumberExtra("partyGiftNum");
        String partyId = content.getStringExtra("partyId");
        String partyName = content.getStringExtra("partyName");
        int id = 0;
        if (partyId != null) {
            try {
                id = Integer.parseInt(partyId);
            } catch (NumberFormatException ignored) {
            }
        }
        return new MsgTaskBean(type == null ? "" : type, giftNum == null ? 0 : giftNum.intValue(), id,
                partyName == null ? "" : partyName);
    }
}
