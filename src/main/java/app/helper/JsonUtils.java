/*
 * Converts between Gson JSON trees or strings and model objects through one shared Gson built when
 * the class loads. The JsonObject parse helpers return null instead of throwing. BaseModel
 * wrappers are parsed by building the full generic type at runtime with ParameterizedTypeImpl,
 * because a Class alone would lose the type argument. toJsonString flattens JSON that was stored
 * as escaped strings inside string values, and toJsonTree turns a list back into a JsonArray.
 */
package app.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.util.Logger;
import app.util.ParameterizedTypeImpl;

import com.rendalio.android.data.model.BaseModel;
import com.rendalio.android.data.model.UserLikeModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @desc 解析Json
 */

public class JsonUtils {

    /**
     * Built once in the static block; every method here checks it for null before using it.
     */
    public static Gson gson ;
    static {
        GsonBuilder builder = new GsonBuilder();
        // Gson skips fields that carry any of the three listed modifier bits, both when writing
        // JSON and when filling objects.
        builder.excludeFieldsWithModifiers(16, 128, 8);
        gson = builder.create();
    }

    public static  <T> T fromJson(String json, Class<T> clzss) {
        if (gson != null) {
            // Unlike the JsonObject helpers, parse errors here propagate to the caller.
            return gson.fromJson(json, clzss);
        }
        return null;
    }

    public static  <T> BaseModel<T> parseBaseModel(JsonObject result, Class<T> clz){
        BaseModel<T> model = null;
        try {
            if (gson != null) {
                // Describes BaseModel<clz>, such as BaseModel<UserLikeModel>, so Gson builds the
                // type argument as clz instead of as generic maps.
                ParameterizedTypeImpl type = new ParameterizedTypeImpl(BaseModel.class, new Class[]{clz});
                model = gson.fromJson(result,type);
            }
        }catch (Throwable e){
            // Throwable is caught, so even errors end as a null result.
            e.printStackTrace();
        }
        return model;
    }

    public static  <T> BaseModel<List<T>> parseBaseModelList(JsonObject result, Class<T> clz){
        BaseModel<List<T>> model = null;
        try {
            if (gson != null) {
                ParameterizedTypeImpl inner = new ParameterizedTypeImpl(List.class, new Class[] { clz });
                // Nests List<clz> inside BaseModel, giving BaseModel<List<clz>>.
                ParameterizedTypeImpl outter = new ParameterizedTypeImpl(BaseModel.class, new Type[] { inner });    // 带全部类型的Moudle
                Type type = outter;
                model = gson.fromJson(result, type);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return model;
    }

    public static <T> T fromJsonObject(JsonObject result , Class<T> clz){
        T model = null;
        try {
            if (gson != null) {
                model = gson.fromJson(result,clz);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return model;
    }


    public static String toJsonString(JsonObject result) {
        // A null object yields an empty string here and null from the method.
        String jsonStr = result == null ? "" : result.toString();
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // The replacements undo string-embedded JSON: {"a":"[{\"b\":1}]"} becomes {"a":[{"b":1}]},
        // and the string "null" becomes a JSON null. They are purely textual, so any value text
        // that contains these patterns is changed as well.
        String replaceStr = jsonStr.replace("\"[{", "[{").replace("\\\"", "\"").
                replace("}]\"", "}]").replace("\"{", "{").
                replace("}\"", "}").replace("\"null\"", "null");
        Logger.log("replaceStringJson",replaceStr);
        return replaceStr;
    }

    /**
     * 解析点赞数据
     */
    public static UserLikeModel parseUserLikeModel(JsonObject result){
        UserLikeModel model = null;
        try {
            if (gson != null) {
                model = gson.fromJson(result,UserLikeModel.class);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 处理泛型jsonTree
     */
    public static <T> JsonArray toJsonTree(List<T> value) {
        JsonArray jsonElement = null;
        if (gson != null) {
            // The TypeToken is created inside a generic method where T is erased, so elements are
            // serialized by their runtime class; a null list gives a JsonNull, on which
            // getAsJsonArray throws.
            jsonElement = gson.toJsonTree
                    (value, new TypeToken<List<T>>() {
                    }.getType()).getAsJsonArray();
        }
        return jsonElement;
    }
}
