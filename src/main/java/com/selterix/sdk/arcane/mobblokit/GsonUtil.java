/*
 * Reads typed values out of Gson trees strictly: each single-element method checks the element's
 * JSON kind and throws IllegalStateException on a mismatch instead of converting the value. The
 * keyed overloads look up a member of a JsonObject, throw when the key is absent, and then pass
 * the element to the matching single-element method, so both layers share one type check.
 */
package com.selterix.sdk.arcane.mobblokit;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public class GsonUtil {

	/**
	 * A JSON null yields Java null here, so callers must check for it. A Java null argument fails
	 * on the first call with NullPointerException.
	 */
	public static JsonObject getAsJsonObject(JsonElement je) {
		JsonObject obj = null;
		if (je.isJsonNull()) obj = null;
		else if (je.isJsonObject()) obj = (JsonObject) je;
		else throw new IllegalStateException("JsonElement 인스턴스가 JsonObject형식이 아닙니다.");
		return obj;
	}

	public static JsonArray getAsJsonArray(JsonElement je) {
		JsonArray jar = null;
		if (je.isJsonNull()) jar = null;
		else if (je.isJsonArray()) jar = (JsonArray) je;
		else throw new IllegalStateException("JsonElement 인스턴스가 JsonArray형식이 아닙니다.");
		return jar;
	}

	public static boolean getAsBoolean(JsonElement je) {
		// Only a real boolean primitive passes, so the string "true" or a JSON null throws rather
		// than being converted.
		if (je.isJsonPrimitive() && ((JsonPrimitive) je).isBoolean()) return je.getAsBoolean();
		else throw new IllegalStateException("JsonElement 인스턴스가 Boolean형식이 아닙니다.");
	}
	
	public static Number getAsNumber(JsonElement je) {
		// Only numeric primitives pass, so "5" stored as a string throws. Unlike the object, array
		// and string getters, a JSON null also throws here.
		if (je.isJsonPrimitive() && ((JsonPrimitive) je).isNumber()) return je.getAsNumber();
		else throw new IllegalStateException("JsonElement 인스턴스가 Number형식이 아닙니다.");
	}

	public static String getAsString(JsonElement je) {
		String str = null;
		if (je.isJsonNull()) str = null;
		else if (je.isJsonPrimitive() && ((JsonPrimitive) je).isString()) str = je.getAsString();
		else throw new IllegalStateException("JsonElement 인스턴스가 String형식이 아닙니다.");
		return str;
	}


	public static JsonObject getAsJsonObject(JsonObject je, String sName) {
		// get returns null only for an absent key. For {"a":null}, getAsString(obj, "a") returns
		// null while getAsString(obj, "b") throws.
		JsonElement jeProperty = je.get(sName);
		if (jeProperty == null) throw new IllegalStateException("key '" + sName + "'가 존재하지 않습니다.");
		return getAsJsonObject(jeProperty);
	}

	public static JsonArray getAsJsonArray(JsonObject je, String sName) {
		JsonElement jeProperty = je.get(sName);
		if (jeProperty == null) throw new IllegalStateException("key '" + sName + "'가 존재하지 않습니다.");
		return getAsJsonArray(jeProperty);
	}

	public static boolean getAsBoolean(JsonObject je, String sName) {
		JsonElement jeProperty = je.get(sName);
		if (jeProperty == null) throw new IllegalStateException("key '" + sName + "'가 존재하지 않습니다.");
		return getAsBoolean(jeProperty);
	}
	
	public static Number getAsNumber(JsonObject je, String sName) {
		JsonElement jeProperty = je.get(sName);
		if (jeProperty == null) throw new IllegalStateException("key '" + sName + "'가 존재하지 않습니다.");
		return getAsNumber(jeProperty);
	}

	public static String getAsString(JsonObject je, String sName) {
		JsonElement jeProperty = je.get(sName);
		if (jeProperty == null) throw new IllegalStateException("key '" + sName + "'가 존재하지 않습니다.");
		return getAsString(jeProperty);
	}

}//public class GsonUtil
