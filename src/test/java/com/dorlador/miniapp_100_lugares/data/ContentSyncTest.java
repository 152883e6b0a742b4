package com.dorlador.miniapp_100_lugares.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.dorlador.miniapp_100_lugares.Constants;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {

	BackendServer server;
	Context ctx;

	@Before
	public void setUp() throws Exception {
		server = new BackendServer(BackendServer.DATA, 0);
		Constants.serverUrl = server.getUrl();
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static Item find(List<Item> items, String id) {
		for (Item item : items)
			if (item.get_id().equals(id))
				return item;
		return null;
	}

	JsonObject serverItem(String id) {
		for (JsonElement row : server.data.getAsJsonArray("items"))
			if (row.getAsJsonObject().get("_id").getAsString().equals(id))
				return row.getAsJsonObject();
		return null;
	}

	@Test
	public void firstSyncFillsDatabaseListsCategoriesAndTimestamps() {
		DataHandler.createOrUpdateData(ctx);

		assertFalse(DataHandler.getErrorDescription(), DataHandler.isError());
		assertTrue(DataHandler.setDataListener(null));
		assertEquals(Arrays.asList("Restaurantes", "Tiendas", "Rincones"), DataHandler.getCategories());
		assertEquals(8, DataHandler.getItems().size());
		assertEquals(8, new DataBaseHelper(ctx).GetAllItems().size());
		List<Item> restaurants = DataHandler.getItems("Restaurantes");
		assertEquals("Casa Lucio", restaurants.get(0).getTitle());
		assertEquals("Lhardy", restaurants.get(4).getTitle());
		assertEquals(40.4118, find(new DataBaseHelper(ctx).GetAllItems(), "r1").getPoiLat(), 1e-9);
		assertEquals(4, DataHandler.getGalleryItems("r1").size());
		assertEquals(5, new DataBaseHelper(ctx).GetAllGallerys().size());
		assertTrue(SettingsManager.getItemsTimestamp(ctx) > 0);
		assertTrue(SettingsManager.getGalleriesTimestamp(ctx) > 0);
	}

	@Test
	public void secondSyncMergesChangesAndKeepsFavorites() {
		DataHandler.createOrUpdateData(ctx);
		DataBaseHelper db = new DataBaseHelper(ctx);
		assertEquals(1, DataHandler.changeFavorite(ctx, find(db.GetAllItems(), "r1"), true));
		assertEquals(1, DataHandler.changeFavorite(ctx, find(db.GetAllItems(), "r2"), true));
		// r2 unchanged: new votes and order come in the list, its text is not fetched again
		serverItem("r2").addProperty("votes", 99);
		serverItem("r2").addProperty("order", 9);
		serverItem("r2").addProperty("title", "sin marcar como cambiado");
		server.modifyItem("r1", "title", "Casa Lucio (reformada)");
		server.removeItem("t2");
		JsonObject added = serverItem("c1").deepCopy();
		added.addProperty("_id", "c2");
		added.addProperty("title", "Jardín del Príncipe de Anglona");
		server.addItem(added);
		long firstTs = SettingsManager.getItemsTimestamp(ctx);

		DataHandler.createOrUpdateData(ctx);

		assertFalse(DataHandler.isError());
		List<Item> stored = db.GetAllItems();
		assertEquals(8, stored.size());
		assertNull(find(stored, "t2"));
		assertEquals("Jardín del Príncipe de Anglona", find(stored, "c2").getTitle());
		Item r1 = find(stored, "r1");
		assertEquals("Casa Lucio (reformada)", r1.getTitle());
		assertTrue(r1.isFavorite());
		Item r2 = find(stored, "r2");
		assertEquals("Sobrino de Botín", r2.getTitle());
		assertEquals(99, r2.getVotes());
		assertEquals(9, r2.getOrder());
		assertTrue(r2.isFavorite());
		assertEquals(2, DataHandler.getFavoriteItems(ctx).size());
		assertTrue(SettingsManager.getItemsTimestamp(ctx) > firstTs);
		assertEquals(Arrays.asList("Restaurantes", "Tiendas", "Rincones"), DataHandler.getCategories());
	}

	@Test
	public void backendDownSetsErrorAndKeepsDataAndTimestamp() {
		DataHandler.createOrUpdateData(ctx);
		long ts = SettingsManager.getItemsTimestamp(ctx);
		server.stop();

		DataHandler.createOrUpdateData(ctx);

		assertTrue(DataHandler.isError());
		assertEquals(ctx.getString(com.dorlador.miniapp_100_lugares.R.string.server_error), DataHandler.getErrorDescription());
		assertEquals(ts, SettingsManager.getItemsTimestamp(ctx));
		assertEquals(8, new DataBaseHelper(ctx).GetAllItems().size());
		assertEquals(8, DataHandler.getItems().size());
	}

	@Test
	public void favoriteChangeIsStoredOrReverted() {
		DataHandler.createOrUpdateData(ctx);
		Item r3 = find(new DataBaseHelper(ctx).GetAllItems(), "r3");

		assertEquals(1, DataHandler.changeFavorite(ctx, r3, true));
		assertEquals("r3", DataHandler.getFavoriteItems(ctx).get(0).get_id());
		assertEquals(1, DataHandler.changeFavorite(ctx, r3, false));
		assertTrue(DataHandler.getFavoriteItems(ctx).isEmpty());

		// A row that can't be written keeps its old flag
		r3.setCreatedAt(null);
		assertEquals(-1, DataHandler.changeFavorite(ctx, r3, true));
		assertFalse(r3.isFavorite());
		assertTrue(DataHandler.getFavoriteItems(ctx).isEmpty());
	}
}
