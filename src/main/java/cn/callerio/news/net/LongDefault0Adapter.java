/*
 * Gson adapter for Long fields. It returns 0 for an empty string or the text null, otherwise
 * parses the element with getAsLong, and writes each value back as a JSON number primitive.
 */
package cn.callerio.news.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class LongDefault0Adapter implements JsonDeserializer<Long>, JsonSerializer<Long>  {

    /**
     * Example: "" and "null" give 0, "42" gives 42, and "x1" raises a JsonSyntaxException.
     */
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Errors from getAsString are swallowed so that the long parse below handles the element.
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {// 定义为long类型,如果后台返回""或者null,则返回0
                return 0l;
            }
        } catch (Exception ignore) {
        }

        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            // A NumberFormatException is rethrown as JsonSyntaxException so Gson treats it as
            // malformed input.
            throw new JsonSyntaxException(e);

        }

    }

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
