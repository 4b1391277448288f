// Stand-in for JMessage IM's cn.jpush.im.android.api.content.TextContent (the JMessage Android SDK is
// served by no registry). A text message's body.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {

    private String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public ContentType getContentType() {
        return ContentType.text;
    }

    @Override
    protected void writeFields(JSONObject json) throws JSONException {
        json.put("text", text);
    }

    @Override
    protected void readFields(JSONObject json) {
        text = json.optString("text", "");
    }
}
