/*
 * Runs DataHandler.createOrUpdateData against the fake backend and checks its result right away,
 * so the sync completes inside the call here. The first sync fills the database, categories,
 * galleries and timestamps. A second sync merges the backend's changes: removals, additions,
 * rewrites of items marked changed and list fields of others, while favorites survive. A stopped
 * server or an exception mid-run ends as an error that keeps the data and the timestamp.
 * changeFavorite either writes the flag or reverts it.
 */
package com.dorlador.miniapp_100_lugares.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorlador.miniapp_100_lugares.AppTestSupport;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest extends AppTestSupport {

	/**
	 * Linear search by _id; returns null when the id is absent, which the tests use to prove
	 * removal.
	 */
	static Item find(List<Item> items, String id) {
		for (Item item : items)
			if (item.get_id().equals(id))
				return item;
		return null;
	}

	/**
	 * Returns the live row inside server.data, so edits to it change what the backend serves on
	 * the next sync.
	 */
	JsonObject serverItem(String id) {
		for (JsonElement row : server.data.getAsJsonArray("items"))
			if (row.getAsJsonObject().get("_id").getAsString().equals(id))
				return row.getAsJsonObject();
		return null;
	}

	@Test
	public void firstSyncFillsDatabaseListsCategoriesAndTimestamps() {
		DataHandler.createOrUpdateData(app);

		assertFalse(DataHandler.getErrorDescription(), DataHandler.isError());
		// True means a sync has finished.
		assertTrue(DataHandler.setDataListener(null));
		// Categories come back in this order, not sorted alphabetically.
		assertEquals(Arrays.asList("Restaurantes", "Tiendas", "Rincones"), DataHandler.getCategories());
		assertEquals(8, DataHandler.getItems().size());
		assertEquals(8, new DataBaseHelper(app).GetAllItems().size());
		List<Item> restaurants = DataHandler.getItems("Restaurantes");
		// Five restaurants, from "Casa Lucio" at index 0 to "Lhardy" at index 4, in the order
		// DataHandler returns them.
		assertEquals("Casa Lucio", restaurants.get(0).getTitle());
		assertEquals("Lhardy", restaurants.get(4).getTitle());
		assertEquals(40.4118, find(new DataBaseHelper(app).GetAllItems(), "r1").getPoiLat(), 1e-9);
		// r1 owns 4 of the 5 stored gallery entries.
		assertEquals(4, DataHandler.getGalleryItems("r1").size());
		assertEquals(5, new DataBaseHelper(app).GetAllGallerys().size());
		assertTrue(SettingsManager.getItemsTimestamp(app) > 0);
		assertTrue(SettingsManager.getGalleriesTimestamp(app) > 0);
	}

	@Test
	public void secondSyncMergesChangesAndKeepsFavorites() {
		DataHandler.createOrUpdateData(app);
		DataBaseHelper db = new DataBaseHelper(app);
		// 1 means the flag was written to one row.
		assertEquals(1, DataHandler.changeFavorite(app, find(db.GetAllItems(), "r1"), true));
		assertEquals(1, DataHandler.changeFavorite(app, find(db.GetAllItems(), "r2"), true));
		// r2 unchanged: new votes and order come in the list, its text is not fetched again
		serverItem("r2").addProperty("votes", 99);
		serverItem("r2").addProperty("order", 9);
		serverItem("r2").addProperty("title", "sin marcar como cambiado");
		// r1 goes through modifyItem, so its new title is fetched, unlike the r2 title set
		// directly above.
		server.modifyItem("r1", "title", "Casa Lucio (reformada)");
		server.removeItem("t2");
		// A deep copy keeps c2 from sharing JSON objects with c1.
		JsonObject added = serverItem("c1").deepCopy();
		added.addProperty("_id", "c2");
		added.addProperty("title", "Jardín del Príncipe de Anglona");
		server.addItem(added);
		long firstTs = SettingsManager.getItemsTimestamp(app);

		DataHandler.createOrUpdateData(app);

		assertFalse(DataHandler.isError());
		List<Item> stored = db.GetAllItems();
		// Still 8: t2 removed and c2 added.
		assertEquals(8, stored.size());
		assertNull(find(stored, "t2"));
		assertEquals("Jardín del Príncipe de Anglona", find(stored, "c2").getTitle());
		Item r1 = find(stored, "r1");
		assertEquals("Casa Lucio (reformada)", r1.getTitle());
		// The rewritten r1 keeps its favorite flag, and so does r2, for 2 favorites in all.
		assertTrue(r1.isFavorite());
		Item r2 = find(stored, "r2");
		assertEquals("Sobrino de Botín", r2.getTitle());
		assertEquals(99, r2.getVotes());
		assertEquals(9, r2.getOrder());
		assertTrue(r2.isFavorite());
		assertEquals(2, DataHandler.getFavoriteItems(app).size());
		// The timestamp moves forward only on a successful sync.
		assertTrue(SettingsManager.getItemsTimestamp(app) > firstTs);
		assertEquals(Arrays.asList("Restaurantes", "Tiendas", "Rincones"), DataHandler.getCategories());
	}

	@Test
	public void backendDownSetsErrorAndKeepsDataAndTimestamp() {
		DataHandler.createOrUpdateData(app);
		long ts = SettingsManager.getItemsTimestamp(app);
		// Stopped after a good first sync, so there is data to keep.
		server.stop();

		DataHandler.createOrUpdateData(app);

		assertTrue(DataHandler.isError());
		assertEquals(app.getString(com.dorlador.miniapp_100_lugares.R.string.server_error), DataHandler.getErrorDescription());
		// A failed run leaves the timestamp unchanged.
		assertEquals(ts, SettingsManager.getItemsTimestamp(app));
		assertEquals(8, new DataBaseHelper(app).GetAllItems().size());
		assertEquals(8, DataHandler.getItems().size());
	}

	@Test
	public void anExceptionWhileUpdatingEndsTheRunAsAnErrorAndKeepsTheData() {
		DataHandler.createOrUpdateData(app);
		long ts = SettingsManager.getItemsTimestamp(app);
		// an item without a category breaks the rebuilding of the category list
		server.modifyItem("r1", "category", null);
		boolean[] lastError = new boolean[1];
		// Records the error flag of the last notification.
		DataHandler.setDataListener((error, description) -> lastError[0] = error);

		DataHandler.createOrUpdateData(app);

		assertTrue(lastError[0]);
		// The failed run still ends: the listener is told error=true, and setDataListener(null)
		// returns true.
		assertTrue(DataHandler.setDataListener(null));
		assertEquals(app.getString(com.dorlador.miniapp_100_lugares.R.string.server_error), DataHandler.getErrorDescription());
		assertEquals(ts, SettingsManager.getItemsTimestamp(app));
		assertEquals(8, new DataBaseHelper(app).GetAllItems().size());
	}

	@Test
	public void favoriteChangeIsStoredOrReverted() {
		DataHandler.createOrUpdateData(app);
		Item r3 = find(new DataBaseHelper(app).GetAllItems(), "r3");

		assertEquals(1, DataHandler.changeFavorite(app, r3, true));
		assertEquals("r3", DataHandler.getFavoriteItems(app).get(0).get_id());
		assertEquals(1, DataHandler.changeFavorite(app, r3, false));
		assertTrue(DataHandler.getFavoriteItems(app).isEmpty());

		// A row that can't be written keeps its old flag
		r3.setCreatedAt(null);
		// -1 reports the failed write, and the in-memory flag is set back to false.
		assertEquals(-1, DataHandler.changeFavorite(app, r3, true));
		assertFalse(r3.isFavorite());
		assertTrue(DataHandler.getFavoriteItems(app).isEmpty());
	}
}
