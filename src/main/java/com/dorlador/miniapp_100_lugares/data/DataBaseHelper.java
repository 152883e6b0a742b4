/*
 * Keeps the app's places and their gallery pictures in a local SQLite database with two tables:
 * one row per Item and one per GalleryItem. Insert and Update turn a model object into
 * ContentValues. The read methods run SELECT * and pass each cursor row to getItem or
 * getGalleryItem, which read columns by position. Those readers therefore depend on the column
 * order declared in onCreate, and the two must change together. Delete and the gallery Update
 * match rows on the autoincrement key, while the item Update matches on the _id text instead.
 */
package com.dorlador.miniapp_100_lugares.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorlador.miniapp_100_lugares.model.GalleryItem;
import com.dorlador.miniapp_100_lugares.model.Item;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLiteOpenHelper calls onCreate the first time the database file is created, and onUpgrade when
 * DATABASE_VERSION is higher than the version recorded in the file.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "dbMiniApps";

	// Table names
	private static final String TABLE_ITEM = "\"ItemData\"";
	/**
	 * The table names carry their own double quotes, so they are already quoted identifiers
	 * wherever they are joined into SQL text.
	 */
	private static final String TABLE_GALLERY = "\"GalleryData\"";

	public DataBaseHelper(Context context) {
		// Nothing is opened here; the file is only created or opened on the first
		// getWritableDatabase or getReadableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Item table
		String CREATE_TABLE_ITEM = "create table if not exists "
				+ TABLE_ITEM
				+ " (\"key\" integer primary key autoincrement not null " // 0
																			// key,
																			// INTEGER
																			// PRIMARY
																			// KEY
																			// AUTOINCREMENT
																			// NOT
																			// NULL,
						+ ",\"_id\" varchar " // 1 _id,
						+ ",\"votes\" integer " // 2 votes,
						+ ",\"mod\" integer " // 3 mod,
						+ ",\"category\" varchar " // 4 category,
						+ ",\"mainImageThumbnail\" varchar " // 5
																// mainImageThumbnail,
						+ ",\"title\" varchar " // 6 title,
						+ ",\"subtitle\" varchar " // 7 subtitle,
						+ ",\"AppId\" varchar " // 8 AppId,
						+ ",\"__v\" integer " // 9 __v,
						+ ",\"createdAt\" integer " // 10 createdAt,
						+ ",\"description\" varchar " // 11 description,
						+ ",\"mainImage\" varchar " // 12 mainImage,
						+ ",\"updatedAt\" integer " // 13 updatedAt,
						+ ",\"poiLat\" real " // 14 poiLat,
						+ ",\"poiLong\" real " // 15 poiLong,
						+ ",\"poiTitle\" varchar " // 16 poiTitle,
						+ ",\"poiSubTitle\" varchar " // 17 poiSubTitle,
						+ ",\"favorite\" integer " // 18 favorite
						+ ",\"order\" integer " // 19 order,
						+ ",\"category_order\" integer " // 20 category_order,
						+ ",\"url\" varchar " // 21 url,
						+ ",\"phone\" varchar " // 22 phone,
						+ ",\"date\" varchar " // 23 date,
						+ ",\"author\" varchar " // 24 author,
						+ ")";
		// This column order is the contract for getItem(Cursor), because SELECT * returns columns
		// in declared order: key is position 0 and author is position 24. A new column must go at
		// the end, or every index in the reader shifts. Names are quoted because order is an SQL
		// keyword.
		db.execSQL(CREATE_TABLE_ITEM);

		// Gallery table
		String CREATE_TABLE_GALLERY = "create table if not exists "
				+ TABLE_GALLERY
				+ " (\"key\" integer primary key autoincrement not null " // 0
																			// key,
																			// INTEGER
																			// PRIMARY
																			// KEY
																			// AUTOINCREMENT
																			// NOT
																			// NULL,
				+ ",\"ItemId\" varchar " // 1 ItemId,
				+ ",\"_id\" varchar " // 2 _id,
				+ ",\"order\" integer " // 3 order,
				+ ",\"__v\" integer " // 4 __v,
				+ ",\"createdAt\" integer " // 5 createdAt,
				+ ",\"description\" varchar " // 6 description,
				+ ",\"image\" varchar " // 7 image,
				+ ",\"updatedAt\" integer " // 8 updatedAt,
				+ ",\"mod\" integer " // 9 mod,
				+ ",\"thumbail\" varchar " // 10 thumbail
				+ ")";
		// The same positional contract holds for getGalleryItem, with key at 0 and thumbail at 10.
		// That column name is used in both the insert and update code, so a rename must touch all
		// three places.
		db.execSQL(CREATE_TABLE_GALLERY);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// On upgrade drop older tables
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM);
		// Dropping both tables discards every stored row, favorite flags included, before onCreate
		// recreates them empty.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_GALLERY);

		// Create tables again
		onCreate(db);
	}

	// Inserting new item
	public void Insert(Item data) {
		// The key column is left out, so SQLite assigns the next autoincrement value. Each call
		// opens and closes its own connection.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("\"_id\"", data.get_id()); // 1
		values.put("\"votes\"", data.getVotes()); // 2
		// Booleans are stored as 1 or 0, and getItem maps only 1 back to true.
		if (data.isMod())
			values.put("\"mod\"", 1); // 3
		else
			values.put("\"mod\"", 0); // 3
		values.put("\"category\"", data.getCategory()); // 4
		values.put("\"mainImageThumbnail\"", data.getMainImageThumbnail()); // 5
		values.put("\"title\"", data.getTitle()); // 6
		values.put("\"subtitle\"", data.getSubTitle()); // 7
		values.put("\"AppId\"", data.getAppId()); // 8
		values.put("\"__v\"", data.get__v()); // 9
		// createdAt and updatedAt are not put here, so a freshly inserted row holds NULL in both.
		values.put("\"description\"", data.getDescription()); // 11
		values.put("\"mainImage\"", data.getMainImage()); // 12
		values.put("\"poiLat\"", data.getPoiLat()); // 14
		values.put("\"poiLong\"", data.getPoiLong()); // 15
		values.put("\"poiTitle\"", data.getPoiTitle()); // 16
		values.put("\"poiSubTitle\"", data.getPoiSubTitle()); // 17
		if (data.isFavorite())
			values.put("\"favorite\"", 1); // 18
		else
			values.put("\"favorite\"", 0); // 18
		values.put("\"order\"", data.getOrder()); // 19
		values.put("\"category_order\"", data.getCategory_order()); // 20
		values.put("\"url\"", data.getUrl()); // 21
		values.put("\"phone\"", data.getPhone()); // 22
		values.put("\"date\"", data.getDate()); // 23
		values.put("\"author\"", data.getAuthor()); // 24

		// Inserting Row
		db.insert(TABLE_ITEM, null, values);
		db.close(); // Closing database connection
	}

	public void Insert(GalleryItem data) {
		// As with items, key is left to autoincrement and the two date columns are not written.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("\"ItemId\"", data.getItemId()); // 1
		values.put("\"_id\"", data.get_id()); // 2
		values.put("\"order\"", data.getOrder()); // 3
		values.put("\"__v\"", data.get__v()); // 4
		values.put("\"description\"", data.getDescription()); // 6
		values.put("\"image\"", data.getImage()); // 7
		if (data.isMod())
			values.put("\"mod\"", 1); // 9
		else
			values.put("\"mod\"", 0); // 9
		values.put("\"thumbail\"", data.getThumbnail()); // 10

		// Inserting Row
		db.insert(TABLE_GALLERY, null, values);
		db.close(); // Closing database connection
	}

	public void InsertItems(List<Item> data) {
		// An empty list inserts nothing. Each element goes through Insert with its own connection
		// and no surrounding transaction, so if one insert throws, the rows before it stay stored.
		for (int i = 0; i < data.size(); i++) {
			Insert(data.get(i));
		}
	}

	public void InsertGallerys(List<GalleryItem> data) {
		// Same per-element behaviour as InsertItems, for gallery rows.
		for (int i = 0; i < data.size(); i++) {
			Insert(data.get(i));
		}
	}

	// Updating single item
	public int Update(Item data) {

		// -1 marks a failure. Any exception in the block is swallowed and leaves this value, for
		// example getCreatedAt() or getUpdatedAt() returning null so that getTime() throws.
		int result = -1;
		try {
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("\"_id\"", data.get_id()); // 1
			values.put("\"votes\"", data.getVotes()); // 2
			if (data.isMod())
				values.put("\"mod\"", 1); // 3
			else
				values.put("\"mod\"", 0); // 3
			values.put("\"category\"", data.getCategory()); // 4
			values.put("\"mainImageThumbnail\"", data.getMainImageThumbnail()); // 5
			values.put("\"title\"", data.getTitle()); // 6
			values.put("\"subtitle\"", data.getSubTitle()); // 7
			values.put("\"AppId\"", data.getAppId()); // 8
			values.put("\"__v\"", data.get__v()); // 9
			// Dates are stored as milliseconds since the epoch, and getItem turns them back into
			// Date objects with new Date(getLong).
			values.put("\"createdAt\"", data.getCreatedAt().getTime()); // 10
			values.put("\"description\"", data.getDescription()); // 11
			values.put("\"mainImage\"", data.getMainImage()); // 12
			values.put("\"updatedAt\"", data.getUpdatedAt().getTime()); // 13
			values.put("\"poiLat\"", data.getPoiLat()); // 14
			values.put("\"poiLong\"", data.getPoiLong()); // 15
			values.put("\"poiTitle\"", data.getPoiTitle()); // 16
			values.put("\"poiSubTitle\"", data.getPoiSubTitle()); // 17
			if (data.isFavorite())
				values.put("\"favorite\"", 1); // 18
			else
				values.put("\"favorite\"", 0); // 18
			values.put("\"order\"", data.getOrder()); // 19
			values.put("\"category_order\"", data.getCategory_order()); // 20
			values.put("\"url\"", data.getUrl()); // 21
			values.put("\"phone\"", data.getPhone()); // 22
			values.put("\"date\"", data.getDate()); // 23
			values.put("\"author\"", data.getAuthor()); // 24

			// updating row
			result = db.update(TABLE_ITEM, values, "\"_id\" = ?",
					new String[] { String.valueOf(data.get_id()) });
		} catch (Exception e) {
		}
		// On success this is the count of rows whose _id matched. A result of 0 means no row had
		// that id, and 2 means two rows shared the id and both were overwritten.
		return result;
	}

	// Updating single item
	public int Update(GalleryItem data) {
		// Unlike the item update, this one matches on key and lets exceptions reach the caller.
		// The GalleryItem must therefore carry a key read back from this table.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The key is written back to its own value, since the WHERE clause selects the row by that
		// same key.
		values.put("\"key\"", data.getKey()); // 0
		values.put("\"ItemId\"", data.getItemId()); // 1
		values.put("\"_id\"", data.get_id()); // 2
		values.put("\"order\"", data.getOrder()); // 3
		values.put("\"__v\"", data.get__v()); // 4
		values.put("\"createdAt\"", data.getCreatedAt().getTime()); // 5
		values.put("\"description\"", data.getDescription()); // 6
		values.put("\"image\"", data.getImage()); // 7
		values.put("\"updatedAt\"", data.getUpdatedAt().getTime()); // 8
		if (data.isMod())
			values.put("\"mod\"", 1); // 9
		else
			values.put("\"mod\"", 0); // 9
		values.put("\"thumbail\"", data.getThumbnail()); // 10

		// updating row
		return db.update(TABLE_GALLERY, values, "\"key\" = ?",
				new String[] { String.valueOf(data.getKey()) });
	}

	// Deleting single item
	public void Delete(Item data) {
		// Matching is on the local key, not _id, so the Item's key must hold a value read from
		// this table for it to point at a row.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ITEM, "\"key\" = ?",
				new String[] { String.valueOf(data.getKey()) });
		db.close();
	}

	// Deleting single item
	public void Delete(GalleryItem data) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_GALLERY, "\"key\" = ?",
				new String[] { String.valueOf(data.getKey()) });
		db.close();
	}

	// Getting All items
	public ArrayList<Item> GetAllItems() {
		// There is no ORDER BY, so rows arrive in whatever order SQLite returns them. An empty
		// table gives an empty list, because moveToFirst returns false.
		ArrayList<Item> list = new ArrayList<Item>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_ITEM;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				list.add(getItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	// Getting all favorite items
	public ArrayList<Item> GetAllFavoriteItems() {
		ArrayList<Item> list = new ArrayList<Item>();
		// Select favorites Query
		String selectQuery = "SELECT  * FROM " + TABLE_ITEM
				+ " where favorite = 1";

		// Insert and Update store favorite as 0 or 1, so this filter matches exactly the rows
		// saved with the flag true.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				list.add(getItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	// Getting all gallery items
	public ArrayList<GalleryItem> GetAllGallerys() {
		ArrayList<GalleryItem> list = new ArrayList<GalleryItem>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_GALLERY;

		// An empty gallery table yields an empty list, for the same reason as GetAllItems.
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				list.add(getGalleryItem(cursor));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public void DeleteAllItems() {
		// With no WHERE clause every row goes. AUTOINCREMENT keeps its counter, so keys assigned
		// afterwards continue upward rather than restarting at 1.
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_ITEM, null, null);
	}

	public void DeleteAllGallerys() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_GALLERY, null, null);
	}

	/**
	 * Columns are read by position in the order onCreate declares. Text columns are checked with
	 * isNull so that a NULL stays null, while numeric columns are read directly with getInt,
	 * getLong or getDouble.
	 */
	private Item getItem(Cursor cursor) {
		Item item = new Item();
		// Key key,
		item.setKey(cursor.getInt(0));
		// String _id,
		if (cursor.isNull(1))
			item.set_id(null);
		else
			item.set_id(cursor.getString(1));
		// int votes,
		item.setVotes(cursor.getInt(2));
		// boolean mod,
		int mod = cursor.getInt(3);
		// Any stored value other than 1 gives false, so 0 or an unexpected 2 both read as not mod.
		if (mod == 1)
			item.setMod(true);
		else
			item.setMod(false);
		// String category,
		if (cursor.isNull(4))
			item.setCategory(null);
		else
			item.setCategory(cursor.getString(4));
		// String mainImageThumbnail,
		if (cursor.isNull(5))
			item.setMainImageThumbnail(null);
		else
			item.setMainImageThumbnail(cursor.getString(5));
		// String title,
		if (cursor.isNull(6))
			item.setTitle(null);
		else
			item.setTitle(cursor.getString(6));
		// String subTitle,
		if (cursor.isNull(7))
			item.setSubTitle(null);
		else
			item.setSubTitle(cursor.getString(7));
		// String appId,
		if (cursor.isNull(8))
			item.setAppId(null);
		else
			item.setAppId(cursor.getString(8));
		// int __v,
		item.set__v(cursor.getInt(9));
		// Date createdAt,
		item.setCreatedAt(new Date(cursor.getLong(10)));
		// String description,
		if (cursor.isNull(11))
			item.setDescription(null);
		else
			item.setDescription(cursor.getString(11));
		// String mainImage,
		if (cursor.isNull(12))
			item.setMainImage(null);
		else
			item.setMainImage(cursor.getString(12));
		// Date updatedAt,
		item.setUpdatedAt(new Date(cursor.getLong(13)));
		// double poiLat,
		item.setPoiLat(cursor.getDouble(14));
		// double poiLong,
		item.setPoiLong(cursor.getDouble(15));
		// String poiTitle,
		if (cursor.isNull(16))
			item.setPoiTitle(null);
		else
			item.setPoiTitle(cursor.getString(16));
		// String poiSubTitle,
		if (cursor.isNull(17))
			item.setPoiSubTitle(null);
		else
			item.setPoiSubTitle(cursor.getString(17));
		// boolean favorite,
		int fav = cursor.getInt(18);
		if (fav == 1)
			item.setFavorite(true);
		else
			item.setFavorite(false);
		// int order,
		item.setOrder(cursor.getInt(19));
		// int category_order,
		item.setCategory_order(cursor.getInt(20));
		// url, phone, date and author are the last four columns, at positions 21 to 24; each
		// becomes null when the column is NULL.
		if (cursor.isNull(21))
			item.setUrl(null);
		else
			item.setUrl(cursor.getString(21));
		if (cursor.isNull(22))
			item.setPhone(null);
		else
			item.setPhone(cursor.getString(22));
		if (cursor.isNull(23))
			item.setDate(null);
		else
			item.setDate(cursor.getString(23));
		if (cursor.isNull(24))
			item.setAuthor(null);
		else
			item.setAuthor(cursor.getString(24));
		return item;
	}

	/**
	 * Uses the same positional reading as getItem, following the gallery table's column order from
	 * onCreate.
	 */
	private GalleryItem getGalleryItem(Cursor cursor) {
		GalleryItem item = new GalleryItem();

		// Key key,
		item.setKey(cursor.getInt(0));
		// String ItemId,
		if (cursor.isNull(1))
			item.setItemId(null);
		else
			item.setItemId(cursor.getString(1));
		// String _id,
		if (cursor.isNull(2))
			item.set_id(null);
		else
			item.set_id(cursor.getString(2));
		// int order,
		item.setOrder(cursor.getInt(3));
		// int __v,
		item.set__v(cursor.getInt(4));
		// Date createdAt,
		item.setCreatedAt(new Date(cursor.getLong(5)));
		// String description,
		if (cursor.isNull(6))
			item.setDescription(null);
		else
			item.setDescription(cursor.getString(6));
		// String image,
		if (cursor.isNull(7))
			item.setImage(null);
		else
			item.setImage(cursor.getString(7));
		// Date updatedAt,
		item.setUpdatedAt(new Date(cursor.getLong(8)));
		// boolean mod,
		int mod = cursor.getInt(9);
		// As for items, only a stored 1 becomes true.
		if (mod == 1)
			item.setMod(true);
		else
			item.setMod(false);
		// String thumbnail
		if (cursor.isNull(10))
			item.setThumbnail(null);
		else
			item.setThumbnail(cursor.getString(10));
		return item;
	}

	/**
	 * The id is bound as an argument rather than joined into the SQL. A null id binds the text
	 * "null", because String.valueOf on a null object returns that string.
	 */
	public Item getItem(String id) {
		// Select by _id; the id is bound as a parameter
		String selectQuery = "SELECT  * FROM " + TABLE_ITEM
				+ " WHERE _id LIKE ?";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(id) });
		Item item = null;
		// Only the first matching row is turned into an Item. When nothing matches the method
		// returns null, not an empty Item.
		if (cursor.moveToFirst()) {
			item = getItem(cursor);
		}
		cursor.close();
		return item;
	}

}
