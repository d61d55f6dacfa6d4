/*
 * Declares an empty utility class with no fields or methods.
 */
package com.norratro.appstoreapplication.common.utils;

public class ViewUtils {
	
}
