/*
 * Feeds hand-written JSON reply envelopes to JsonUtils.parseBaseModel and parseBaseModelList and
 * checks the BaseModel they return. The checks cover code and message, a result bound to a model
 * class or to a list of it, and the page block. A result whose shape does not fit the requested
 * model must give null.
 */
package app.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendalio.android.data.model.BaseModel;
import com.rendalio.android.data.model.TagModel;
import com.rendalio.android.data.model.account.AccountModel;

import java.util.List;

import org.junit.Test;

/** The reply envelope (code, message, result, page) read into the app's models. */
public class JsonUtilsTest {

    /**
     * getAsJsonObject throws if the parsed text is not a JSON object.
     */
    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void successEnvelopeBindsTheResultModel() {
        // The nested auth object binds into its own model, as the token check below shows.
        BaseModel<AccountModel> model = JsonUtils.parseBaseModel(json("{\"code\":200,\"message\":\"ok\","
                + "\"result\":{\"userName\":\"u1\",\"sex\":1,\"auth\":{\"token\":\"t1\"}}}"), AccountModel.class);

        assertEquals(Integer.valueOf(200), model.getCode());
        assertEquals("ok", model.getMessage());
        assertEquals("u1", model.getResult().getUserName());
        assertEquals(Integer.valueOf(1), model.getResult().getSex());
        assertEquals("t1", model.getResult().getAuth().getToken());
    }

    @Test
    public void listEnvelopeBindsEveryRowAndThePage() {
        BaseModel<List<TagModel>> model = JsonUtils.parseBaseModelList(json("{\"code\":200,"
                + "\"result\":[{\"id\":1,\"name\":\"a\"},{\"id\":2,\"name\":\"b\"}],"
                + "\"page\":{\"curPage\":1,\"pageSize\":20,\"pages\":1,\"total\":2}}"), TagModel.class);

        // The page block binds apart from result; its total of 2 matches the two rows.
        assertEquals(2, model.getResult().size());
        // each row is a TagModel, not a map
        TagModel second = model.getResult().get(1);
        assertEquals(Integer.valueOf(2), second.getId());
        assertEquals("b", second.getName());
        assertEquals(2, model.getPage().getTotal());
    }

    @Test
    public void malformedReplyGivesNull() {
        // A string where an object is expected, and an object where a list is expected, must each
        // give null.
        assertNull(JsonUtils.parseBaseModel(json("{\"code\":200,\"result\":\"not an account\"}"), AccountModel.class));
        assertNull(JsonUtils.parseBaseModelList(json("{\"code\":200,\"result\":{\"id\":1}}"), TagModel.class));
    }
}
