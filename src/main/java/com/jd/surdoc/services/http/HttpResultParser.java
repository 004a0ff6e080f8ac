/*
 * Base for per-request result parsers: every hook returns null or false, and a subclass overrides
 * the ones for its reply format, which HttpRequestSyncHandler tries in turn. parseJSON is a
 * reflective helper that fills a new object from a JSON object by field name.
 */
package com.jd.surdoc.services.http;

import com.google.gson.stream.JsonReader;
import com.jd.surdoc.services.SurdocException;
import com.jd.util.SurdocLog;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;

public abstract class HttpResultParser {
	public HttpResult parseXMLResult(Document doc) {
		return null;
	}
	public HttpResult parseReaderResult(JsonReader reader) {
		return null;
	}
	public HttpResult parseJSONResult(JSONObject json) {
		return null;
	}
	
	public HttpResult parseJSONArrayResult(JSONArray jsonArray) {
		return null;
	}
	
	public  boolean hasXMLResult(){
		return false;
	}
	
	/**
	 * Must return true for handleCodeResult to call parseCodeResult.
	 */
	public  boolean hasCodeResult(){
		return false;
	}
	
	public SurdocException  parseExceptions(int code){
		return null;
	}
	
	@Deprecated
	public HttpResult parseIntegerResult(String code){
		return null;
	}
	
	public HttpResult parseCodeResult(String code){
		return null;
	}
	
	/**
	 * Needs a public no-argument constructor, otherwise returns null. Each declared field is read
	 * from the key with the same name: int, long, boolean and double and their wrappers use the
	 * typed getters, and any other type gets the value's toString, so a String field with {"id":5}
	 * gets "5". A missing key or failed conversion skips only that field and leaves its default.
	 */
	public <T> T parseJSON(JSONObject json,Class<T> load){
		int length = json.length();
		T entity=null;
		try {
			entity = load.getConstructor().newInstance();
			Field  fields[]=load.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
					try {
						if(field.getType().equals(Integer.class)||field.getType().equals(int.class)){
							field.set(entity, json.getInt(field.getName()));
						}else if(field.getType().equals(Long.class)||field.getType().equals(long.class)){
							field.set(entity, json.getLong(field.getName()));
						}else if(field.getType().equals(Boolean.class)||field.getType().equals(boolean.class)){
							field.set(entity, json.getBoolean(field.getName()));
						}else if(field.getType().equals(Double.class)||field.getType().equals(double.class)){
							field.set(entity, json.getDouble(field.getName()));
						}else{
							field.set(entity, json.get(field.getName()).toString());
						}
					} catch (Exception e) {
					}
			}
		} catch (Exception e) {
			SurdocLog.e("HttpResultParser",e.getMessage());
			e.printStackTrace();
			entity = null;
		}
		return entity;
	}
	
}
