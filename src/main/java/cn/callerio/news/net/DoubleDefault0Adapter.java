/*
 * Gson adapter for Double fields. It turns an empty string or the text null into 0.0, parses
 * anything else as a double, and writes values back as plain JSON numbers.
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

public class DoubleDefault0Adapter implements JsonDeserializer<Double>, JsonSerializer<Double>  {

    /**
     * Example: "" and "null" give 0.0, "3.5" gives 3.5, and "abc" ends in a JsonSyntaxException.
     */
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Exceptions from reading the element as a string are swallowed, so the numeric parse
        // below decides the outcome.
        try {
            if (json.getAsString().equals("") || json.getAsString().equals("null")) {// 定义为double类型,如果后台返回""或者null,则返回0.00
                return 0.00;
            }
        } catch (Exception ignore) {
        }

        try {
            return json.getAsDouble();
        } catch (NumberFormatException e) {
            // Wrapping the error as JsonSyntaxException lets Gson report it as a parse error.
            throw new JsonSyntaxException(e);

        }

    }

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }

}
