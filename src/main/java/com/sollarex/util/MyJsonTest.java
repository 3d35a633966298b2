/*
 * Turns a JSON response holding a "contents" array into a list of ShopInfo, one per array entry.
 * It copies string fields by key and parses the nested "pic" string into an ImagePic with Gson.
 */
package com.sollarex.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.sollarex.info.ImagePic;
import com.sollarex.info.ShopInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJsonTest {
	public MyJsonTest() {
	}

	/**
	 * Returns null when the response cannot be parsed or lacks a "contents" array. Otherwise it
	 * returns the entries read before the first failure; for example, three entries where the
	 * second lacks "city" give a one-element list.
	 */
	public List<ShopInfo> getShopList(String response) {
		List<ShopInfo> shopList = null;
		Log.d("MyJson", response);
		try {
			JSONObject jo = new JSONObject(response);
			JSONArray jay = jo.getJSONArray("contents");
			shopList = new ArrayList<ShopInfo>();
			for (int i = 0; i < jay.length(); i++) {
				JSONObject job = jay.getJSONObject(i);
				ShopInfo shopInfo = new ShopInfo();
				// sid is the entry's position in the array ("0", "1", ...), not a value taken from
				// the response.
				shopInfo.setSid(String.valueOf(i));
				// getString throws JSONException for a missing key and converts non-string values
				// to their string form.
				shopInfo.setUid(job.getString("uid"));
				shopInfo.setProvince(job.getString("province"));
				shopInfo.setGeotable_id(job.getString("geotable_id"));
				shopInfo.setModify_time(job.getString("modify_time"));
				shopInfo.setCreate_time(job.getString("create_time"));
				shopInfo.setCity(job.getString("city"));
				shopInfo.setTitle(job.getString("title"));
				shopInfo.setCoord_type(job.getString("coord_type"));
				shopInfo.setType(job.getString("type"));
				shopInfo.setDistance(job.getString("distance"));
				shopInfo.setWeight(job.getString("weight"));
				shopInfo.setDistrict(job.getString("district"));
				shopInfo.setAddress(job.getString("address"));
				// The "telephone" key feeds setStel.
				shopInfo.setStel(job.getString("telephone"));								
				shopInfo.setRcd_1(job.getString("rcd_1"));
				shopInfo.setRcd_2(job.getString("rcd_2"));
				shopInfo.setShowroom(job.getString("showroom"));	
				shopInfo.setMagic_scene(job.getString("magic_scene"));
				shopInfo.setPromo(job.getString("promo"));
				shopInfo.setPromo_url(job.getString("promo_url"));					
				shopInfo.setMoney(job.getString("money"));
				String images = job.getString("pic");
				Gson gson=new Gson();
		        Type type=new TypeToken<ImagePic>(){}.getType();
				// "pic" holds a nested JSON string. A malformed one throws Gson's unchecked
				// exception, which, like a missing key, ends parsing at this item.
				ImagePic pic=gson.fromJson(images, type);
				shopInfo.setPic(pic);
				
				String location = job.getString("location");
				shopInfo.setLocation(location);
				
				shopList.add(shopInfo);
			}
			return shopList;
		} catch (JSONException | JsonSyntaxException e) {
			e.printStackTrace();
		}
		return shopList;
	}

}
