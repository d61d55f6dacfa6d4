/*
 * Callback contract: implementers receive a map of named values through update.
 */
package com.norratro.appstoreapplication.common.utils.observer;

import java.util.Map;

public interface Observer {
	void update(Map<String, Object> map);
}
