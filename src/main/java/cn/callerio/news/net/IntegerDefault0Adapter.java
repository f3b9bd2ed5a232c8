/*
 * Gson adapter for Integer fields. It maps an empty string or the text null to 0, reads any other
 * value with getAsInt, and serializes back as a JSON number.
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

public class IntegerDefault0Adapter implements JsonDeserializer<Integer>, JsonSerializer<Integer> {

	/**
	 * Example: "" and "null" give 0, "12" gives 12, and "abc" raises a JsonSyntaxException.
	 */
	@Override
	public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		// A failed string read is ignored here, leaving getAsInt below to succeed or throw.
		try {
			if (json.getAsString().equals("") || json.getAsString().equals("null")) {// 定义为int类型,如果后台返回""或者null,则返回0
				return 0;
			}
		} catch (Exception ignore) {
		}

		try {
			return json.getAsInt();
		} catch (NumberFormatException e) {
			// A NumberFormatException is rethrown as Gson's own syntax error type.
			throw new JsonSyntaxException(e);

		}

	}

	@Override
	public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
		return new JsonPrimitive(src);
	}

}
