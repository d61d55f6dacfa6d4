/*
 * Thin wrappers over the shared ObjectMapper from ObjectMapperFactory. The TypeReference overload
 * keeps generic types such as lists intact, and the Class overload covers plain types. Parse and
 * write errors surface as IOException.
 */
package com.norratro.appstoreapplication.common.utils;

import java.io.IOException;

import org.codehaus.jackson.type.TypeReference;

/**
 * json 与实体互转
 */
public class JSONUtil {

	public static <T> T parseJSONString(String json, TypeReference<T> typeReference) throws IOException {
		return ObjectMapperFactory.getInstance().readValue(json, typeReference);
	}

	public static <T> T parseJSONString(String json, Class<T> c) throws IOException {
		return ObjectMapperFactory.getInstance().readValue(json, c);
	}

	public static String writeEntityToJSONString(Object entity) throws IOException {
		return ObjectMapperFactory.getInstance().writeValueAsString(entity);
	}
}
