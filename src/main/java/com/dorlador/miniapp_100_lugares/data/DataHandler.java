/*
 * Keeps one shared, static copy of the places, their categories and their gallery entries, and
 * keeps it in step with a web service and the local database. A sync run first loads the stored
 * rows, then asks the server for rows changed since a saved timestamp and merges them. It fetches
 * full details for new or modified rows, then rewrites the database and stores the new timestamp.
 * Galleries are synced only after items succeed. One registered listener is told of progress. The
 * read methods work on the static lists, so a load or restoreState must fill them first.
 */
package com.dorlador.miniapp_100_lugares.data;

import android.content.Context;
import android.os.Bundle;

import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.model.Category;
import com.dorlador.miniapp_100_lugares.model.GalleryItem;
import com.dorlador.miniapp_100_lugares.model.GalleryResponse;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.model.ItemListResponse;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataHandler
{
	/**
	 * Only one listener is held; registering another replaces the previous one.
	 */
	private static DataListener dataListener;
	private static long item_timestamp;
	private static long gallery_timestamp;
	private static boolean error = false;
	private static String errorDescription = null;
	/**
	 * Becomes true when a sync run ends, either on an error or after galleries are saved.
	 */
	private static boolean finalizado = false;
	private static ArrayList<Category> category_list;
	private static ArrayList<Item> items_list;
	private static ArrayList<GalleryItem> galleryItems_list;	

	/**
	 * Returning finalizado lets a screen that registers late see that the run already ended and
	 * read isError and getErrorDescription instead of waiting for a callback.
	 */
	public static boolean setDataListener( DataListener listener )
	{
		dataListener = listener;
		return finalizado;
	}
	
	/**
	 * The local database is read first so server changes are merged against it. onDataLoaded may
	 * fire several times per run; finalizado becomes true only on an error or once galleries are
	 * saved. An exception from updateItems is printed and ends the run as an error.
	 */
	public static void createOrUpdateData( Context ctx )
	{
		// The timestamps are reread on every run, so the server is asked only for changes since
		// the last successful save.
		item_timestamp = SettingsManager.getItemsTimestamp( ctx );
		gallery_timestamp = SettingsManager.getGalleriesTimestamp( ctx );
		error = false;
		errorDescription = null;
		finalizado = false;		
		
		// The local load must come first because updateItems merges server rows against
		// items_list, and updateGalleryItems merges against galleryItems_list.
		getItems( ctx );
		try
		{
			updateItems( ctx );
		}
		catch( Exception e )
		{
			e.printStackTrace( );
			error = true;
			errorDescription = ctx.getString(R.string.server_error);
			finalizado = true;
			if( dataListener != null )
			{
				dataListener.onDataLoaded( error, errorDescription );
			}
		}		
	}
	
	private static void getItems( Context ctx )
	{
		DataBaseHelper dbHelper = new DataBaseHelper( ctx );
		items_list = dbHelper.GetAllItems();
		// The category list is rebuilt from scratch, so categories with no remaining items
		// disappear.
		category_list  = new ArrayList<Category>();
		for( int i = 0; i < items_list.size(); i++ )
		{
			addCategory( new Category( items_list.get( i ).getCategory(), items_list.get( i ).getCategory_order() ) );
		}
		
		getGalleryItems( ctx );
	}
	
	private static void updateItems( Context ctx )
	{
		DataBaseHelper dbHelper = new DataBaseHelper( ctx );	
		
		ItemListResponse itemListResponse = WebServiceRequest.getItemList( item_timestamp );
		if( itemListResponse != null && itemListResponse.isOk( ) )
		{
			// Favorites are remembered by id because rows fetched again in detail come from the
			// server and must be marked favorite again below.
			List<String> favorites = new  ArrayList<String>();
			for( int i = 0; i < items_list.size(); i++ )
			{
				if( items_list.get( i ).isFavorite() )
					favorites.add( items_list.get( i ).get_id() );
			}
			
			long ts = itemListResponse.getTs( );
			List<Item> updates = itemListResponse.getRows( );
			ArrayList<Item> stay = new ArrayList<Item>( );
			ArrayList<Item> needDetail = new ArrayList<Item>( );
			
			for( int j = 0; j < updates.size( ); j++ )
			{
				boolean encontrado = false;
				for( int i = 0; i < items_list.size( ); i++ )
				{
					// Rows are matched by id and only the first local match is used.
					if( items_list.get( i ).get_id( ).equals( updates.get( j ).get_id( ) ) )
					{
						encontrado = true;
						// A modified row needs a full detail fetch; an unmodified one keeps its
						// local data and takes only the new votes and order.
						if(updates.get( j ).isMod() )
						{
							needDetail.add( updates.get( j ) );
						}
						else
						{
							items_list.get( i ).setVotes( updates.get( j ).getVotes() );
							items_list.get( i ).setOrder( updates.get( j ).getOrder() );
							items_list.get( i ).setMod( false );
							stay.add( items_list.get( i ) );
						}
						break;
					}				
				}
				if( encontrado == false )
				{
					needDetail.add( updates.get( j ) );
				}
			}
			// Local items missing from the server's list are dropped. Example: local A, B, C with
			// updates A (unmodified) and D gives items_list A, D, where D is still the server's
			// summary row.
			items_list.clear();
			items_list.addAll( stay );
			items_list.addAll( needDetail );
			
			category_list  = new ArrayList<Category>();
			for( int i = 0; i < items_list.size(); i++ )
			{
				addCategory( new Category( items_list.get( i ).getCategory(), items_list.get( i ).getCategory_order() ) );
			}
			
			// This first callback lets the UI show the merged list before any details arrive.
			if( dataListener != null )
			{
				dataListener.onDataLoaded( error, errorDescription );
			}
			
			if( needDetail.size( ) > 0 )
			{
				itemListResponse = WebServiceRequest.getItemDetail( needDetail );
				
				if( itemListResponse != null && itemListResponse.isOk( ) )
				{
					updates = itemListResponse.getRows( );
					
					// Each remembered favorite id is looked up among the detailed rows and
					// re-flagged.
					for( int i = 0; i < favorites.size(); i++  )
					{
						for( int j = 0; j < updates.size(); j++  )
						{
							if( favorites.get( i ).equals( updates.get( j ).get_id() ) )
							{
								updates.get( j ).setFavorite( true );
								break;
							}
						}				
					}
					
					for( int i = 0; i < updates.size( ); i++ )
					{
						stay.add( updates.get( i ) );
					}
				}
				else
				{
					// On a detail failure the database and timestamp are left untouched, so the
					// next run asks for the same changes again.
					error = true;
					errorDescription = "Problem obtaining response from server";
					if( itemListResponse != null )
					{
						errorDescription = itemListResponse.getError( );
					}
					finalizado = true;
					if( dataListener != null )
					{
						dataListener.onDataLoaded( error, errorDescription );
					}
					return;
				}
			}
			
			// The whole item table is replaced by stay. The timestamp is saved only after the
			// insert, so an earlier failure keeps the old one.
			dbHelper.DeleteAllItems( );
			dbHelper.InsertItems( stay );
			items_list = stay;
			SettingsManager.setItemsTimestamp( ctx, ts );
	
			if( dataListener != null )
			{
				dataListener.onDataLoaded( error, errorDescription );
			}
            
			// Gallery sync is reached only on this successful item path.
			updateGalleryItems( ctx );
		}
		else
		{			
			// The server's own error text is preferred; the generic string is used only when no
			// response came back.
			error = true;
			if( itemListResponse != null)
			{
				errorDescription = itemListResponse.getError( );
			}
			else
			{
				errorDescription = ctx.getString(R.string.server_error);
			}
			finalizado = true;			

			if( dataListener != null )
			{
				dataListener.onDataLoaded( error, errorDescription );
			}            
		}
	}
	
	private static void getGalleryItems( Context ctx )
	{
        DataBaseHelper dbHelper = new DataBaseHelper( ctx );
        galleryItems_list = dbHelper.GetAllGallerys( );		
	}
	
	/**
	 * Mirrors the item merge but updates only order, keeps no favorites, and sends no intermediate
	 * callback.
	 */
	private static void updateGalleryItems( Context ctx )
	{
		DataBaseHelper dbHelper = new DataBaseHelper( ctx );
		GalleryResponse galleryResponse = WebServiceRequest.getAppGallery( gallery_timestamp );

		if( galleryResponse != null && galleryResponse.isOk( ) )
		{
			long ts = galleryResponse.getTs( );
			List<GalleryItem> updates = galleryResponse.getRows( );
			ArrayList<GalleryItem> stay = new ArrayList<GalleryItem>( );
			ArrayList<GalleryItem> needDetail = new ArrayList<GalleryItem>( );
			
			for( int j = 0; j < updates.size( ); j++ )
			{
				boolean encontrado = false;
				for( int i = 0; i < galleryItems_list.size( ); i++ )
				{
					if( galleryItems_list.get( i ).get_id( ).equals( updates.get( j ).get_id( ) ) )
					{
						encontrado = true;
						if(updates.get( j ).isMod() )
						{
							needDetail.add( updates.get( j ) );
						}
						else
						{
							galleryItems_list.get( i ).setOrder( updates.get( j ).getOrder() );
							galleryItems_list.get( i ).setMod( false );
							stay.add( galleryItems_list.get( i ) );
						}
						break;
					}				
				}
				if( encontrado == false )
				{
					needDetail.add( updates.get( j ) );
				}
			}			

			// With no new or modified galleries, no detail request is made and stay alone is
			// saved.
			if( needDetail.size( ) > 0 )
			{
				galleryResponse = WebServiceRequest.getGalleryDetails( needDetail );
				if( galleryResponse != null && galleryResponse.isOk( ) )
				{
					updates = galleryResponse.getRows( );
					for( int i = 0; i < updates.size( ); i++ )
					{
						stay.add( updates.get( i ) );
					}
				}
				else
				{
					error = true;
					errorDescription = galleryResponse != null ? galleryResponse.getError( ) : ctx.getString(R.string.server_error);
					finalizado = true;			

					if( dataListener != null )
					{
						dataListener.onDataLoaded( error, errorDescription );
					}                    
					return;
				}
			}

			// The gallery table is replaced whole, and the timestamp is stored only after that
			// succeeds.
			dbHelper.DeleteAllGallerys( );
			dbHelper.InsertGallerys( stay );
			galleryItems_list = stay;
			SettingsManager.setGalleriesTimestamp( ctx, ts );

			// This is the only point where a run ends without an error.
			finalizado = true;
			if( dataListener != null )
			{
				dataListener.onDataLoaded( error, errorDescription );
			}            
		}
		else
		{			
			error = true;
			errorDescription = galleryResponse != null ? galleryResponse.getError( ) : ctx.getString(R.string.server_error);
			finalizado = true;			

			if( dataListener != null )
			{
				dataListener.onDataLoaded( error, errorDescription );
			}            
		}		
	}
	
	/**
	 * Categories are kept unique by name; the first item seen sets a category's order. After each
	 * add the list is sorted by order, then by name. Example: (B,1), (A,1), (C,0) sorts to C, A,
	 * B.
	 */
	private static void addCategory(Category c)
	{
		for(int i = 0; i < category_list.size(); i++)
		{
			if(category_list.get(i).getName().equals(c.getName()))
				return;
		}
		category_list.add(c);
		Collections.sort(category_list, new Comparator<Category>()
		{
			public int compare(Category c1, Category c2) 
			{
				return c1.getOrder() == c2.getOrder() ? c1.getName().compareTo(c2.getName()) : c1.getOrder() - c2.getOrder();
			}
		});
    }
	
	
	public static boolean isError() 
	{
		return error;
	}

	public static String getErrorDescription() 
	{
		return errorDescription;
	}

	/**
	 * Names come out in the sorted category order.
	 */
	public static List<String> getCategories()
	{
		List<String> names = new ArrayList<String>();
		
		for(int i = 0; i < category_list.size(); i++)
		{
			names.add(category_list.get(i).getName());
		}
		
		return names;
	}
		
	
	/**
	 * Returns the shared list itself, so changes by the caller alter the held state.
	 */
	public static List<Item> getItems() 
	{		
		return items_list;
	}
	
	/**
	 * Matches the exact category name and sorts by order, then id, so equal orders still list in a
	 * fixed sequence.
	 */
	public static List<Item> getItems(String category) 
	{		
		List<Item> r = new ArrayList<Item>();
		
		for(int i = 0; i < items_list.size(); i++)
		{
			if(items_list.get(i).getCategory().equals(category))
				r.add(items_list.get(i));
		}
		
		Collections.sort(r, new Comparator<Item>()
		{
			public int compare(Item i1, Item i2) 
			{
				return i1.getOrder() == i2.getOrder() ? i1.get_id().compareTo(i2.get_id()) : i1.getOrder() - i2.getOrder();
			}
		});
		
		return r;
	}
	
	/**
	 * Entries are returned in their stored order, filtered by the owning item's id.
	 */
	public static List<GalleryItem> getGalleryItems(String item_id) 
	{		
		List<GalleryItem> r = new ArrayList<GalleryItem>();
		
		for(int i = 0; i < galleryItems_list.size(); i++)
		{
			if(galleryItems_list.get(i).getItemId().equals(item_id))
				r.add(galleryItems_list.get(i));
		}
			
		return r;
	}
	
	/**
	 * Favorites are read from the database, not from memory; any exception gives an empty list.
	 */
	public static List<Item> getFavoriteItems(Context ctx) 
	{		
		ArrayList<Item> r;
		
		try
		{
			DataBaseHelper dbHelper = new DataBaseHelper( ctx );
			r = dbHelper.GetAllFavoriteItems( );
			
			Collections.sort(r, new Comparator<Item>()
			{
				public int compare(Item i1, Item i2) 
				{
					return i1.getOrder() == i2.getOrder() ? i1.get_id().compareTo(i2.get_id()) : i1.getOrder() - i2.getOrder();
				}
			});
		}
		catch( Exception e )
		{
			e.printStackTrace( );
			r = new ArrayList<Item>( );
		}
		
		return r;
	}
	
	/**
	 * The flag is set before the write and reverted when Update returns -1, so the in-memory item
	 * matches the database.
	 */
	public static int changeFavorite(Context ctx, Item i, boolean favorite)
	{
		DataBaseHelper dbHelper = new DataBaseHelper( ctx );
		i.setFavorite( favorite );
		int r = dbHelper.Update(i);
		if( r == -1 )
		{
			i.setFavorite(!favorite);
		}
		return r;
	}
	
	
	/**
	 * Saves every static field so the data survives a recreated activity without another sync.
	 */
	public static void saveState( Bundle savedInstanceState )
	{
		savedInstanceState.putLong("item_timestamp", item_timestamp);
		savedInstanceState.putLong("gallery_timestamp", gallery_timestamp);
		savedInstanceState.putSerializable("category_list", category_list);
		savedInstanceState.putSerializable("items_list", items_list);
		savedInstanceState.putSerializable("galleryItems_list", galleryItems_list);		
		
		savedInstanceState.putBoolean("error", error);
		savedInstanceState.putString("errorDescription", errorDescription);
		savedInstanceState.putBoolean("finalizado", finalizado);
	}
	
	/**
	 * A null bundle leaves the current state as it is; the keys must match those written by
	 * saveState.
	 */
	public static void restoreState(Bundle savedInstanceState)
	{
		if( savedInstanceState != null )
		{
			item_timestamp = savedInstanceState.getLong("item_timestamp");
			gallery_timestamp = savedInstanceState.getLong("gallery_timestamp");
			category_list = (ArrayList<Category>) savedInstanceState.getSerializable("category_list");
			items_list = (ArrayList<Item>) savedInstanceState.getSerializable("items_list");
			galleryItems_list = (ArrayList<GalleryItem>) savedInstanceState.getSerializable("galleryItems_list");
			
			error = savedInstanceState.getBoolean("error");
			errorDescription = savedInstanceState.getString("errorDescription");
			finalizado = savedInstanceState.getBoolean("finalizado");	
		}
	}
}
