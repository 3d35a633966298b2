/*
 * Thin Gson helpers that parse a JSON array into a list, serialize any object, and gather an
 * object's fields up its class chain.
 */
package com.sollarex.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class XmlUtil {
	public static Object getJsonObject(String jsonStr,Class<?> cl) throws JSONException {
		Gson gson=new Gson();
        // With an ArrayList<?> target, Gson fills the list with generic values, such as maps for
        // objects and Double for numbers.
        Type type=new TypeToken<ArrayList<?>>(){}.getType();
        List<?> ob=gson.fromJson(jsonStr, type);
		return  ob;
	}
	
	public static String toJson(Object obj){
		Gson gson=new Gson();
		return gson.toJson(obj);
	}

	public static <T> List<T> getGson(String jsonStr,Class<T> cl) {
		Gson gson=new Gson();
		// getParameterized builds the List<cl> type at runtime, so the elements become cl
		// instances; a null jsonStr yields null.
		List<T> list=gson.fromJson(jsonStr, TypeToken.getParameterized(List.class, cl).getType());
		return list;
	} 
	
	
	/**
	 * 获得obj中本类及所有父类的属性
	 * @param obj
	 * @return
	 */
	private static Field[] getFields(Object obj) {

		// Two passes: first collect each class's declared fields (any access, static included) and
		// their total count, then copy them into one array, subclass first. For example, B with 2
		// fields extending A with 3 gives 5, with B's two first.
		ArrayList<Field[]> fieldArray = new ArrayList<Field[]>();
		Class tempCls = obj.getClass();
		int size = 0;
		while(!tempCls.equals(Object.class)) {
			//获得当前类中的属性
			Field[] field = tempCls.getDeclaredFields();
			size+=field.length;
			fieldArray.add(field);
			tempCls = tempCls.getSuperclass();
		}
		
		Field[] fields = new Field[size];
		int i = 0;
		for(Field[] field:fieldArray) {
			for(Field f:field) {
				fields[i] = f;
				i++;
			}
		}

		return fields;		
	}

}
