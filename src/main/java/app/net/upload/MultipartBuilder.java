/*
 * Packs one file into a multipart/form-data body with two parts: the raw content under "file", and
 * a JSON text part "params" that holds the file's name.
 */
package app.net.upload;

import com.google.gson.JsonObject;

import java.io.File;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultipartBuilder {

    public static MultipartBody buildMultipart(File file, RequestBody requestBody) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        JsonObject params = new JsonObject();
        params.addProperty("fileName", file.getName());
        builder.addFormDataPart(
                "file",
                file.getName(),
                requestBody);
        builder.addFormDataPart("params", params.toString());
        // FORM gives the body the multipart/form-data content type; without this call OkHttp's
        // builder uses multipart/mixed.
        builder.setType(MultipartBody.FORM);

        return builder.build();
    }

}
