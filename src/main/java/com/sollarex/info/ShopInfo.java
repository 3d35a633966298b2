/*
 * One shop from a nearby-search result, carried between screens as a DataPacket. The fields are
 * named after the service's JSON keys, so Gson fills them by name, as the tests show when "title"
 * lands in title. Most values stay raw strings and are interpreted by the screens that read them.
 */
package com.sollarex.info;

/**
 * 说明：《 商家信息 》，来自周边检索结果的一条
 */
public class ShopInfo extends DataPacket
{
	private static final long serialVersionUID = 1L;
	private String sid;
	private String uid;
	private String province;
	private String geotable_id;
	private String modify_time;
	private String create_time;
	private String city;
	private String title;
	private String coord_type;
	private String type;
	/**
	 * Metres as text. The list row divides it by 1000, so "1820" appears as "<1.82千米", and the
	 * list tests expect rows in ascending order of this value.
	 */
	private String distance;
	private String weight;
	private String district;
	private String address;
	private String stel;
	/**
	 * A value of "1" shows the img_cu badge on the list row; rcd_2 drives img_tuan the same way.
	 */
	private String rcd_1;
	private String rcd_2;
	/**
	 * Drives the showroom row on the details screen: for a shop without one, that row is greyed
	 * and tapping it does nothing.
	 */
	private String showroom;
	private String magic_scene;
	private String promo;
	private String promo_url;
	private String money;
	/**
	 * Nested picture object; in the parsing test, an entry whose pic is not a JSON object does not
	 * reach the parsed list.
	 */
	private ImagePic pic;
	/**
	 * Text of the form "[lng,lat]", longitude first. LocationActivity strips brackets and spaces
	 * and splits on the comma, and it throws on anything else.
	 */
	private String location;

	public void setSid(String sid)
	{
		this.sid = sid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setProvince(String province)
	{
		this.province = province;
	}

	public void setGeotable_id(String geotable_id)
	{
		this.geotable_id = geotable_id;
	}

	public void setModify_time(String modify_time)
	{
		this.modify_time = modify_time;
	}

	public void setCreate_time(String create_time)
	{
		this.create_time = create_time;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setCoord_type(String coord_type)
	{
		this.coord_type = coord_type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getDistance()
	{
		return distance;
	}

	public void setDistance(String distance)
	{
		this.distance = distance;
	}

	public void setWeight(String weight)
	{
		this.weight = weight;
	}

	public String getDistrict()
	{
		return district;
	}

	public void setDistrict(String district)
	{
		this.district = district;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public String getStel()
	{
		return stel;
	}

	public void setStel(String stel)
	{
		this.stel = stel;
	}

	public String getRcd_1()
	{
		return rcd_1;
	}

	public void setRcd_1(String rcd_1)
	{
		this.rcd_1 = rcd_1;
	}

	public String getRcd_2()
	{
		return rcd_2;
	}

	public void setRcd_2(String rcd_2)
	{
		this.rcd_2 = rcd_2;
	}

	public String getShowroom()
	{
		return showroom;
	}

	public void setShowroom(String showroom)
	{
		this.showroom = showroom;
	}

	public String getMagic_scene()
	{
		return magic_scene;
	}

	public void setMagic_scene(String magic_scene)
	{
		this.magic_scene = magic_scene;
	}

	public String getPromo()
	{
		return promo;
	}

	public void setPromo(String promo)
	{
		this.promo = promo;
	}

	public String getPromo_url()
	{
		return promo_url;
	}

	public void setPromo_url(String promo_url)
	{
		this.promo_url = promo_url;
	}

	public String getMoney()
	{
		return money;
	}

	public void setMoney(String money)
	{
		this.money = money;
	}

	public ImagePic getPic()
	{
		return pic;
	}

	public void setPic(ImagePic pic)
	{
		this.pic = pic;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}
}
