// Stand-in for JMessage IM's cn.jpush.im.android.api.content.CustomContent (the JMessage Android SDK is
// served by no registry). A custom message's body (the app's red packets and task cards): named string,
// number and boolean values.
package cn.jpush.im.android.api.content;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {

    private final Map<String, String> stringValues = new HashMap<>();
    private final Map<String, Number> numberValues = new HashMap<>();
    private final Map<String, Boolean> booleanValues = new HashMap<>();

    public CustomContent() {
    }

    @Override
    public ContentType getContentType() {
        return ContentType.custom;
    }

    public void setStringValue(String key, String value) {
        if (key != null && value != null) stringValues.put(key, value);
    }

    public String getStringValue(String key) {
        return stringValues.get(key);
    }

    public void setNumberValue(String key, Number value) {
        if (key != null && value != null) numberValues.put(key, value);
    }

    public Number getNumberValue(String key) {
        return numberValues.get(key);
    }

    public void setBooleanValue(String key, Boolean value) {
        if (key != null && value != null) booleanValues.put(key, value);
    }

    public Boolean getBooleanValue(String key) {
        return booleanValues.get(key);
    }

    /** Takes each value by its type: text, number or boolean; other values as their text. */
    public void setAllValues(Map<? extends String, ?> values) {
        if (values == null) return;
        for (Map.Entry<? extends String, ?> e : values.entrySet()) {
            Object value = e.getValue();
            if (value instanceof Boolean) booleanValues.put(e.getKey(), (Boolean) value);
            else if (value instanceof Number) numberValues.put(e.getKey(), (Number) value);
            else if (value != null) stringValues.put(e.getKey(), String.valueOf(value));
        }
    }

    public Map<String, String> getAllStringValues() {
        return new HashMap<>(stringValues);
    }

    public Map<String, Number> getAllNumberValues() {
        return new HashMap<>(numberValues);
    }

    public Map<String, Boolean> getAllBooleanValues() {
        return new HashMap<>(booleanValues);
    }

    @Override
    protected void writeFields(JSONObject json) throws JSONException {
        for (Map.Entry<String, String> e : stringValues.entrySet()) json.put(e.getKey(), e.getValue());
        for (Map.Entry<String, Number> e : numberValues.entrySet()) json.put(e.getKey(), e.getValue());
        for (Map.Entry<String, Boolean> e : booleanValues.entrySet()) json.put(e.getKey(), e.getValue());
    }

    @Override
    protected void readFields(JSONObject json) throws JSONException {
        Map<String, Object> values = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            values.put(key, json.get(key));
        }
        setAllValues(values);
    }
}
