/*
 * Mirrors a gallery row from the backend, plus a local key. WebServiceRequest's Gson fills it, and
 * the setters let other code build or update it. Being Serializable, it can be passed in intents
 * or saved state.
 */
package com.dorlador.miniapp_100_lugares.model;

import java.io.Serializable;
import java.util.Date;

/**
 * One image of an item's gallery.
 */
public class GalleryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private int key;
	/**
	 * The server id; getGalleryDetails joins these ids into its ids parameter.
	 */
	private String _id;
	private String itemId;
	private int order;
	private int __v;
	/**
	 * Marks rows the backend reports as changed after the timestamp sent with getAppGallery.
	 */
	private boolean mod;
	/**
	 * Read from epoch milliseconds by WebServiceRequest's Gson; null when the key is absent.
	 */
	private Date createdAt;
	private Date updatedAt;
	private String description;
	private String image;
	private String thumbnail;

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

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int get__v() {
		return __v;
	}

	public void set__v(int __v) {
		this.__v = __v;
	}

	public boolean isMod() {
		return mod;
	}

	public void setMod(boolean mod) {
		this.mod = mod;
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
