package com.jd.util;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;

public class JsonUtil {

	/**
	 * Reads the next object from the stream into a new instance of load, filling the declared
	 * fields that have the same names as the keys. Unknown keys and values that don't fit are
	 * skipped. Null when load has no public no-argument constructor (the object is skipped then).
	 */
	public static <T> T parseJSON(JsonReader reader, Class<T> load) throws IOException {
		T entity;
		try {
			entity = load.getConstructor().newInstance();
		} catch (Exception e) {
			reader.skipValue();
			return null;
		}
		reader.beginObject();
		while (reader.hasNext()) {
			String name = reader.nextName();
			JsonToken token = reader.peek();
			String value = null;
			if (token == JsonToken.NULL) {
				reader.nextNull();
			} else if (token == JsonToken.BOOLEAN) {
				value = String.valueOf(reader.nextBoolean());
			} else if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
				value = reader.nextString();
			} else {
				reader.skipValue();
				continue;
			}
			try {
				Field field = load.getDeclaredField(name);
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (value == null) {
					field.set(entity, null);
				} else if (type == Integer.class || type == int.class) {
					field.set(entity, Integer.valueOf(value));
				} else if (type == Long.class || type == long.class) {
					field.set(entity, Long.valueOf(value));
				} else if (type == Boolean.class || type == boolean.class) {
					field.set(entity, Boolean.valueOf(value));
				} else {
					field.set(entity, value);
				}
			} catch (Exception e) {
				// no such field, or a value of another type
			}
		}
		reader.endObject();
		return entity;
	}
}
