// Stand-in for JMessage IM's cn.jpush.im.android.api.content.MessageContent (the JMessage Android SDK is
// served by no registry). The body of a message: its kind, extras (string, number, boolean) and its JSON form.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {

    protected final Map<String, String> stringExtras = new HashMap<>();
    protected final Map<String, Number> numExtras = new HashMap<>();
    protected final Map<String, Boolean> booleanExtras = new HashMap<>();

    public abstract ContentType getContentType();

    public void setExtras(Map<String, String> extras) {
        stringExtras.clear();
        if (extras != null) stringExtras.putAll(extras);
    }

    public void setStringExtra(String key, String value) {
        if (key != null && value != null) stringExtras.put(key, value);
    }

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    public Map<String, String> getStringExtras() {
        return new HashMap<>(stringExtras);
    }

    public void setNumberExtra(String key, Number value) {
        if (key != null && value != null) numExtras.put(key, value);
    }

    public Number getNumberExtra(String key) {
        return numExtras.get(key);
    }

    public void setBooleanExtra(String key, Boolean value) {
        if (key != null && value != null) booleanExtras.put(key, value);
    }

    public Boolean getBooleanExtra(String key) {
        return booleanExtras.get(key);
    }

    /** The content's own fields; the extras are added by {@link #toJson()}. */
    protected abstract void writeFields(JSONObject json) throws JSONException;

    protected abstract void readFields(JSONObject json) throws JSONException;

    public String toJson() {
        try {
            JSONObject json = new JSONObject();
            writeFields(json);
            JSONObject extras = new JSONObject();
            for (Map.Entry<String, String> e : stringExtras.entrySet()) extras.put(e.getKey(), e.getValue());
            for (Map.Entry<String, Number> e : numExtras.entrySet()) extras.put(e.getKey(), e.getValue());
            for (Map.Entry<String, Boolean> e : booleanExtras.entrySet()) extras.put(e.getKey(), e.getValue());
            if (extras.length() > 0) json.put("extras", extras);
            return json.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /**
     * Builds content of the given kind from its JSON form; unreadable JSON gives empty content of that
     * kind.
     */
    public static MessageContent fromJson(String json, ContentType type) {
        MessageContent content;
        switch (type) {
            case text:
                content = new TextContent("");
                break;
            case prompt:
                content = new PromptContent("");
                break;
            // Every content kind except text and prompt becomes a CustomContent in this stub,
            // image, voice and file included, whereas the JMessage SDK has separate content
            // classes for such kinds, such as ImageContent and VoiceContent.
            default:
                content = new CustomContent();
                break;
        }
        if (json == null) return content;
        try {
            JSONObject object = new JSONObject(json);
            JSONObject extras = object.optJSONObject("extras");
            if (extras != null) {
                object.remove("extras");
                Iterator<String> keys = extras.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = extras.get(key);
                    if (value instanceof Boolean) content.booleanExtras.put(key, (Boolean) value);
                    else if (value instanceof Number) content.numExtras.put(key, (Number) value);
                    else content.stringExtras.put(key, String.valueOf(value));
                }
            }
            content.readFields(object);
        } catch (JSONException ignored) {
        }
        return content;
    }
}
