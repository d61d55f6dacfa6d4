/*
 * Lazily builds one shared Jackson ObjectMapper and configures it on first use. When reading,
 * unknown JSON properties are ignored. When writing, numbers become JSON strings. Dates use the
 * pattern yyyy-MM-dd HH:mm.
 */
package com.norratro.appstoreapplication.common.utils;

import java.text.SimpleDateFormat;

import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class ObjectMapperFactory {
	private static ObjectMapper mapper = null;

	public static ObjectMapper getInstance() {
		if (mapper == null) {
			mapper = new ObjectMapper();// 转换器
			DeserializationConfig dc = mapper.getDeserializationConfig();
			dc = dc.without(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES);
			mapper.setDeserializationConfig(dc);
			mapper.configure(JsonGenerator.Feature.WRITE_NUMBERS_AS_STRINGS,
					true);
			mapper.setDateFormat(new SimpleDateFormat(
					"yyyy-MM-dd HH:mm"));
		}
		return mapper;
	}
}
