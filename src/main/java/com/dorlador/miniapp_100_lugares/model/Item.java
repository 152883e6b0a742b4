/*
 * Holds a place both as the backend sends it and as it is stored locally: Gson fills the server
 * fields, while key and favorite are local. Equality depends on _id alone, so a refreshed copy of
 * an item equals the stale one it replaces, even when votes or texts differ. Being Serializable,
 * NotificationActivity can pass it to the detail screen as an extra.
 */
package com.dorlador.miniapp_100_lugares.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A place: its server row, the local key and the local favourite flag.
 */
public class Item implements Serializable {

	private static final long serialVersionUID = 1L;

	private int key;
	/**
	 * The server id, used by equals, hashCode, getItemDetail's ids list and the "item" key of push
	 * payloads.
	 */
	private String _id;
	/**
	 * Comes with id and order in the item list answer, so it can change without a detail fetch.
	 */
	private int votes;
	/**
	 * Set by the item list call on items changed after the ts that was sent.
	 */
	private boolean mod;
	private String category;
	private int category_order;
	private int order;
	private String mainImageThumbnail;
	private String mainImage;
	private String title;
	private String subTitle;
	private String appId;
	private int __v;
	/**
	 * Read from epoch milliseconds by WebServiceRequest's Gson; null when the key is absent.
	 */
	private Date createdAt;
	private Date updatedAt;
	private String description;
	/**
	 * A boxed Double, so an item without a position keeps null rather than 0.0, which is a real
	 * coordinate.
	 */
	private Double poiLat;
	private Double poiLong;
	private String poiTitle;
	private String poiSubTitle;
	/**
	 * Kept locally; a server row leaves it false unless its JSON carries the key.
	 */
	private boolean favorite;
	private String url;
	private String phone;
	private String date;
	private String author;

	/**
	 * Items are the same place when their server ids match; lists that also hold ads find an item
	 * by this.
	 */
	@Override
	public boolean equals(Object o) {
		// An item with a null _id equals no other item, so a list search never finds it.
		return o instanceof Item && _id != null && _id.equals(((Item) o)._id);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal _ids give equal hashes, and a null _id hashes to 0.
		return _id == null ? 0 : _id.hashCode();
	}

	public int getKey() {
		return key;
	}

	public void setKey(int key) {
		this.key = key;
	}

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public int getVotes() {
		return votes;
	}

	public void setVotes(int votes) {
		this.votes = votes;
	}

	public boolean isMod() {
		return mod;
	}

	public void setMod(boolean mod) {
		this.mod = mod;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public int getCategory_order() {
		return category_order;
	}

	public void setCategory_order(int category_order) {
		this.category_order = category_order;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public String getMainImageThumbnail() {
		return mainImageThumbnail;
	}

	public void setMainImageThumbnail(String mainImageThumbnail) {
		this.mainImageThumbnail = mainImageThumbnail;
	}

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int get__v() {
		return __v;
	}

	public void set__v(int __v) {
		this.__v = __v;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Double getPoiLat() {
		return poiLat;
	}

	public void setPoiLat(Double poiLat) {
		this.poiLat = poiLat;
	}

	public Double getPoiLong() {
		return poiLong;
	}

	public void setPoiLong(Double poiLong) {
		this.poiLong = poiLong;
	}

	public String getPoiTitle() {
		return poiTitle;
	}

	public void setPoiTitle(String poiTitle) {
		this.poiTitle = poiTitle;
	}

	public String getPoiSubTitle() {
		return poiSubTitle;
	}

	public void setPoiSubTitle(String poiSubTitle) {
		this.poiSubTitle = poiSubTitle;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}
}
