// Stand-in for JMessage IM's cn.jpush.im.android.api.content.PromptContent (the JMessage Android SDK is
// served by no registry). A notice shown in a conversation (e.g. a retracted message).
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {

    private String promptText;

    public PromptContent(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.prompt;
    }

    @Override
    protected void writeFields(JSONObject json) throws JSONException {
        json.put("promptText", promptText);
    }

    @Override
    protected void readFields(JSONObject json) {
        promptText = json.optString("promptText", "");
    }
}
