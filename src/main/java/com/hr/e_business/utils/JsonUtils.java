/*
 * Wraps one shared Jackson mapper set to ignore unknown properties for every type, not only
 * annotated beans.
 */
package com.hr.e_business.utils;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtils {

	private static ObjectMapper mapper = new ObjectMapper();

	static {
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	// 解析失败返回null
	public static <T> T deserializeAsObject(String json, Class<T> cls) {
		try {
			return mapper.readValue(json, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String seriazileAsString(Object o) {
		try {
			return mapper.writeValueAsString(o);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
