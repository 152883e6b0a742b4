/*
 * Holds the app's visual theme as shared static state. initializeManager picks one numbered
 * template and writes its backgrounds, drawable resource ids, typefaces, text sizes, colours and
 * publisher details into the class fields, and the static getters hand those values back. Until
 * initializeManager runs, the fields keep their defaults: -1 for the resource ids and two colours,
 * null for typefaces and strings, and 0 for the other ints. Callers must therefore initialize
 * before reading any getter. Templates come in light and dark pairs that share a splash image and
 * publisher, and each new call reloads every font and overwrites the fields.
 */
package com.dorlador.miniapp_100_lugares.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import com.dorlador.miniapp_100_lugares.Constants;
import com.dorlador.miniapp_100_lugares.R;

public class TemplateManager {
	//===================GENERAL COLOR VARIABLES==================
	static boolean spanishApp = true;
	/**
	 * A colour int, not a resource id. The -1 default is bit-for-bit 0xFFFFFFFF, the same value as
	 * Color.WHITE, so if no template case ran the background would still read as opaque white.
	 */
	static int bgColor = -1;
	/**
	 * This field and the other bg fields below, apart from bgColor, hold R.drawable ids chosen by
	 * the template switch. A -1 remains only when the selected part matched no case.
	 */
	static int bgSplash = -1;
	static int bgTabbar = -1;
	static int bgTabbarSeparator = -1;
	static int bgTabbarItem = -1;
	static int bgTabbarItemPressed = -1;
	static int bgBackButton = -1;
	static int bgButton = -1;
	static int bgButtonLand = -1;
	/**
	 * A colour int whose -1 default also equals Color.WHITE. Light templates set it to black and
	 * dark ones to white.
	 */
	static int colorButtonText = -1;
	/**
	 * R.drawable id for the user-location button. Light templates use the positive drawable and
	 * dark templates the negative one.
	 */
	static int locationIcon = -1;
	//=====================ARTICLES CELL VARIABLES========================
	static Typeface fontArticlesCellTitle;
	static int fontSizeArticlesCellTitle;
	static Typeface fontArticlesCellSubtitle;
	static int fontSizeArticlesCellSubtitle;
	static int colorArticlesCellTitle;
	static int colorArticlesCellSubtitle;
	/**
	 * Case 1 gives this an alpha byte of 00, which makes it fully transparent; every other
	 * template stores an opaque value.
	 */
	static int colorArticlesCellBackground;
	
	//=====================TAB BAR ITEMS VARIABLES========================
	static Typeface fontTabBarItems;
	static int fontSizeTabBarItems;
	static int colorTabBarItemsNormal;
	static int colorTabBarItemsSelected;
	
	//=====================HEADER VARIABLES========================
	static Typeface fontHeaderTitle;
	static int fontSizeHeaderTitle;
	static int colorHeaderText;
	static int colorHeaderBg;
	static int colorNavBarItemBg;
	static int colorNavBarItemText;
	
	/**
	 * Ranking label styling. Its size ranges from 22 to 30 across the templates, and the two
	 * colours are set independently of the light or dark choice.
	 */
	static Typeface fontRankingLabel;
	static int fontSizeRankingLabel;
	static int colorRankingLabelText;
	static int colorRankingLabelBg;

	//=====================FULL ARTICLE VARIABLES========================
	static Typeface fontFullArticleTitle;
	static int fontSizeFullArticleTitle;
	static Typeface fontFullArticleSubtitle;
	static int fontSizeFullArticleSubtitle;
	static Typeface fontFullArticleDescription;
	static int fontSizeFullArticleDescription;
	static Typeface fontFullArticleAuthor;
	static int fontSizeFullArticleAuthor;
	/**
	 * Assigned after the switch, so it holds the same value for every template.
	 */
	static int colorFullArticleAuthor;
	
	
	//=====================PUBLISHER VARIABLES===========================
	static String publisherLink;
	static String publisherName;
	
	/**
	 * Initializes all the template variables according to the desired part
	 * 
	 * @param ctx
	 *            Context used to load the font assets
	 */
	public static void initializeManager(Context ctx) {
		// Template used by this build
		int part = 7;
		
		// A prefix test on the package name; for example, a name beginning with "com." yields
		// true, and the ternaries in the cases then pick their first link. It must run before the
		// switch because several cases read the result.
		spanishApp = Constants.packageName.startsWith("com.");
		
		
		// All eleven faces are loaded on every call, whatever part is, because the cases choose
		// among them. createFromAsset throws if an asset file is missing, which stops the method
		// before the switch assigns anything.
		Typeface hbold = Typeface.createFromAsset(ctx.getAssets(), "Roboto-Bold.ttf");
		Typeface hreg = Typeface.createFromAsset(ctx.getAssets(), "Roboto-Regular.ttf");
		Typeface futura = Typeface.createFromAsset(ctx.getAssets(), "Futura-Medium.ttf");
		Typeface gbold = Typeface.createFromAsset(ctx.getAssets(), "Georgia-Bold.ttf");
		Typeface greg = Typeface.createFromAsset(ctx.getAssets(), "georgia.ttf");
		Typeface didot = Typeface.createFromAsset(ctx.getAssets(), "Didot-Bold.ttf");
		Typeface arialmt = Typeface.createFromAsset(ctx.getAssets(), "ArialMT.ttf");
		Typeface arialb = Typeface.createFromAsset(ctx.getAssets(), "Arial-BoldMT.otf");
		Typeface trebub = Typeface.createFromAsset(ctx.getAssets(), "Trebuchet-MS-Bold.ttf");
		Typeface trebu = Typeface.createFromAsset(ctx.getAssets(), "Trebuchet-MS.ttf");		
		Typeface verdana = Typeface.createFromAsset(ctx.getAssets(), "Verdana.ttf");
		
		// Every case assigns the same set of fields, so whichever branch runs leaves the template
		// fields fully populated. A new case must assign all of them as well, or it keeps the
		// values from a previous call or the defaults.
		switch(part){
		// Light template: white background, the positive drawable set and black button text, which
		// is the pattern every odd case follows.
		case 1:
			bgSplash = R.drawable.bg_splash_glamour;
			bgColor = Color.WHITE;
			bgTabbar = R.drawable.bg_tabbar_positive;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_positive;
			bgTabbarItem = R.drawable.bg_tabbar_item_positive_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_positive;
			bgBackButton = R.drawable.bt_back_positive_selector;
			bgButton = R.drawable.bt_default_positive_selector;
			bgButtonLand = R.drawable.bt_default_land_positive_selector;
			colorButtonText = Color.BLACK;
			locationIcon = R.drawable.bt_user_location_positive;
			
			fontArticlesCellTitle = hbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = hreg;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = 0xFF030303;
			colorArticlesCellSubtitle = 0xFF787878;
			// The alpha byte here is 00, so this cell background is fully transparent, unlike the
			// opaque values set by every other case.
			colorArticlesCellBackground = 0x00FFFFFF;
			
			fontTabBarItems = futura;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.BLACK;
			colorTabBarItemsSelected = 0xFF8E8F97;
			
			fontHeaderTitle = futura;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = Color.BLACK;
			colorNavBarItemBg = 0xFFE2E8EB;
			colorNavBarItemText = 0xFF1D1D1D;
			
			fontRankingLabel = futura;
			fontSizeRankingLabel = 22;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = Color.BLACK;
			
			fontFullArticleTitle = hbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = hreg;
			fontSizeFullArticleSubtitle = 17;
			fontFullArticleDescription = hreg;
			fontSizeFullArticleDescription = 14;
			
			// When spanishApp is true, the first string is stored; otherwise the second one is.
			publisherLink = spanishApp ? "www.glamour.es" : "www.glamour.mx";
			publisherName = "Glamour";
			break;
		// Dark counterpart of case 1. It keeps the same splash, article fonts, sizes and
		// publisher, but switches to a black background, the negative drawable set, white button
		// text and a different tab bar typeface.
		case 2:
			bgSplash = R.drawable.bg_splash_glamour;
			bgColor = Color.BLACK;
			bgTabbar = R.drawable.bg_tabbar_negative;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_negative;
			bgTabbarItem = R.drawable.bg_tabbar_item_negative_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_negative;
			bgBackButton = R.drawable.bt_back_negative_selector;
			bgButton = R.drawable.bt_default_negative_selector;
			bgButtonLand = R.drawable.bt_default_land_negative_selector;
			colorButtonText = Color.WHITE;
			locationIcon = R.drawable.bt_user_location_negative;
			
			fontArticlesCellTitle = hbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = hreg;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = Color.WHITE;
			colorArticlesCellSubtitle = 0xFF787878;
			colorArticlesCellBackground = 0xFF000000;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.WHITE;
			colorTabBarItemsSelected = 0xFF646464;
			
			fontHeaderTitle = futura;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = Color.BLACK;
			colorNavBarItemBg = Color.BLACK;
			colorNavBarItemText = Color.WHITE;
			
			fontRankingLabel = futura;
			fontSizeRankingLabel = 22;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = Color.BLACK;
			
			fontFullArticleTitle = hbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = hreg;
			fontSizeFullArticleSubtitle = 17;
			fontFullArticleDescription = hreg;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = spanishApp ? "www.glamour.es" : "www.glamour.mx";
			publisherName = "Glamour";
			break;
		// Light template with its own splash. It uses the same typeface for the cell title,
		// header, ranking label and article title, with larger title sizes (17 and 23) than cases
		// 1 and 2.
		case 3:
			bgSplash = R.drawable.bg_splash_vogue;
			bgColor = Color.WHITE;
			bgTabbar = R.drawable.bg_tabbar_positive;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_positive;
			bgTabbarItem = R.drawable.bg_tabbar_item_positive_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_positive;
			bgBackButton = R.drawable.bt_back_positive_selector;
			bgButton = R.drawable.bt_default_positive_selector;
			bgButtonLand = R.drawable.bt_default_land_positive_selector;
			colorButtonText = Color.BLACK;
			locationIcon = R.drawable.bt_user_location_positive;
			
			fontArticlesCellTitle = didot;
			fontSizeArticlesCellTitle = 17;
			fontArticlesCellSubtitle = arialmt;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = 0xFF030303;
			colorArticlesCellSubtitle = 0xFF5F5F5F;
			colorArticlesCellBackground = 0xFFFFFFFF;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.BLACK;
			colorTabBarItemsSelected = 0xFF898F97;
			
			fontHeaderTitle = didot;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.BLACK;
			colorHeaderBg = 0xFFF9F9F9;
			colorNavBarItemBg = 0xFFD2D8DC;
			colorNavBarItemText = 0xFF1D1D1D;
			
			fontRankingLabel = didot;
			fontSizeRankingLabel = 23;
			colorRankingLabelText = 0xFFD8C47F;
			colorRankingLabelBg = 0xFF2B2B2B;
			
			fontFullArticleTitle = didot;
			fontSizeFullArticleTitle = 23;
			fontFullArticleSubtitle = arialmt;
			fontSizeFullArticleSubtitle = 16;
			fontFullArticleDescription = arialmt;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = spanishApp ? "www.vogue.es" : "www.vogue.mx";
			publisherName = "Vogue";
			break;
		// Dark counterpart of case 3. Its header and ranking label colours are not simply
		// inverted: the header gets a dark background and the ranking label a light one.
		case 4:
			bgSplash = R.drawable.bg_splash_vogue;
			bgColor = Color.BLACK;
			bgTabbar = R.drawable.bg_tabbar_negative;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_negative;
			bgTabbarItem = R.drawable.bg_tabbar_item_negative_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_negative;
			bgBackButton = R.drawable.bt_back_negative_selector;
			bgButton = R.drawable.bt_default_negative_selector;
			bgButtonLand = R.drawable.bt_default_land_negative_selector;
			colorButtonText = Color.WHITE;
			locationIcon = R.drawable.bt_user_location_negative;
			
			fontArticlesCellTitle = didot;
			fontSizeArticlesCellTitle = 17;
			fontArticlesCellSubtitle = arialmt;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = Color.WHITE;
			colorArticlesCellSubtitle = 0xFFD9D9D9;
			colorArticlesCellBackground = 0xFF000000;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.WHITE;
			colorTabBarItemsSelected = 0xFF646464;
			
			fontHeaderTitle = didot;
			fontSizeHeaderTitle = 14;
			colorHeaderText = 0xFFD8C47F;
			colorHeaderBg = 0xFF1B1B1B;
			colorNavBarItemBg = Color.BLACK;
			colorNavBarItemText = Color.WHITE;
			
			fontRankingLabel = didot;
			fontSizeRankingLabel = 23;
			colorRankingLabelText = Color.BLACK;
			colorRankingLabelBg = 0xFFF9F9F9;
			
			fontFullArticleTitle = didot;
			fontSizeFullArticleTitle = 23;
			fontFullArticleSubtitle = arialmt;
			fontSizeFullArticleSubtitle = 16;
			fontFullArticleDescription = arialmt;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = spanishApp ? "www.vogue.es" : "www.vogue.mx";
			publisherName = "Vogue";
			break;
		// Light template whose publisher link is a single fixed string, so spanishApp has no
		// effect on it.
		case 5:
			bgSplash = R.drawable.bg_splash_traveller;
			bgColor = Color.WHITE;
			bgTabbar = R.drawable.bg_tabbar_positive;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_positive;
			bgTabbarItem = R.drawable.bg_tabbar_item_positive_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_positive;
			bgBackButton = R.drawable.bt_back_positive_selector;
			bgButton = R.drawable.bt_default_positive_selector;
			bgButtonLand = R.drawable.bt_default_land_positive_selector;
			colorButtonText = Color.BLACK;
			locationIcon = R.drawable.bt_user_location_positive;
			
			fontArticlesCellTitle = gbold;
			fontSizeArticlesCellTitle = 14;
			fontArticlesCellSubtitle = arialmt;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = 0xFF030303;
			colorArticlesCellSubtitle = 0xFF939393;
			colorArticlesCellBackground = 0xFFF9F9F9;
			
			fontTabBarItems = greg;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.BLACK;
			colorTabBarItemsSelected = 0xFF898F97;
			
			fontHeaderTitle = greg;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = Color.BLACK;
			colorNavBarItemBg = 0xFFE2E8EB;
			colorNavBarItemText = 0xFF1E1E1E;
			
			fontRankingLabel = greg;
			fontSizeRankingLabel = 22;
			// The ranking label colours are repeated unchanged in case 6.
			colorRankingLabelText = 0xFFF8C977;
			colorRankingLabelBg = 0xFF020202;
			
			fontFullArticleTitle = gbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = arialmt;
			fontSizeFullArticleSubtitle = 19;
			fontFullArticleDescription = arialmt;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = "www.traveler.es";
			publisherName = "Traveler";
			break;
		// Dark counterpart of case 5, also with a fixed publisher link. Its cell background is a
		// dark grey rather than pure black.
		case 6:
			bgSplash = R.drawable.bg_splash_traveller;
			bgColor = Color.BLACK;
			bgTabbar = R.drawable.bg_tabbar_negative;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_negative;
			bgTabbarItem = R.drawable.bg_tabbar_item_negative_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_negative;
			bgBackButton = R.drawable.bt_back_negative_selector;
			bgButton = R.drawable.bt_default_negative_selector;
			bgButtonLand = R.drawable.bt_default_land_negative_selector;
			colorButtonText = Color.WHITE;
			locationIcon = R.drawable.bt_user_location_negative;
			
			fontArticlesCellTitle = gbold;
			fontSizeArticlesCellTitle = 14;
			fontArticlesCellSubtitle = arialmt;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = Color.WHITE;
			colorArticlesCellSubtitle = 0xFF939393;
			colorArticlesCellBackground = 0xFF212121;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.WHITE;
			colorTabBarItemsSelected = 0xFF646464;
			
			fontHeaderTitle = greg;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = Color.BLACK;
			colorNavBarItemBg = Color.BLACK;
			colorNavBarItemText = Color.WHITE;
			
			fontRankingLabel = greg;
			fontSizeRankingLabel = 22;
			colorRankingLabelText = 0xFFF8C977;
			colorRankingLabelBg = 0xFF020202;
			
			fontFullArticleTitle = gbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = arialmt;
			fontSizeFullArticleSubtitle = 19;
			fontFullArticleDescription = arialmt;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = "www.traveler.es";
			publisherName = "Traveler";
			break;
		// The branch selected by part = 7. The header background and the ranking label background
		// share one colour, and the header title uses the bold face loaded from the .otf asset.
		case 7:
			bgSplash = R.drawable.bg_splash_vanity;
			bgColor = Color.WHITE;
			bgTabbar = R.drawable.bg_tabbar_positive;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_positive;
			bgTabbarItem = R.drawable.bg_tabbar_item_positive_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_positive;
			bgBackButton = R.drawable.bt_back_positive_selector;
			bgButton = R.drawable.bt_default_positive_selector;
			bgButtonLand = R.drawable.bt_default_land_positive_selector;
			colorButtonText = Color.BLACK;
			locationIcon = R.drawable.bt_user_location_positive;
			
			fontArticlesCellTitle = gbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = arialmt;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = 0xFF030303;
			colorArticlesCellSubtitle = 0xFF5F5F5F;
			colorArticlesCellBackground = 0xFFFFFFFF;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.BLACK;
			colorTabBarItemsSelected = 0xFF898F97;
			
			// Cases 7 and 8 are the only ones that use the bold face loaded from the .otf asset.
			fontHeaderTitle = arialb;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = 0xFFEE0800;
			colorNavBarItemBg = 0xFFE2E8EB;
			colorNavBarItemText = 0xFF1E1E1E;
			
			fontRankingLabel = gbold;
			fontSizeRankingLabel = 23;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFFEE0800;
			
			fontFullArticleTitle = gbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = arialmt;
			fontSizeFullArticleSubtitle = 17;
			fontFullArticleDescription = arialmt;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = spanishApp ? "www.revistavanityfair.es" : "www.vanityfair.mx";
			publisherName = "Vanity Fair";
			break;
		// Dark counterpart of case 7. It keeps case 7's header and ranking colours and changes
		// only the general background, the drawables, the cell colours and the nav item colours.
		case 8:
			bgSplash = R.drawable.bg_splash_vanity;
			bgColor = Color.BLACK;
			bgTabbar = R.drawable.bg_tabbar_negative;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_negative;
			bgTabbarItem = R.drawable.bg_tabbar_item_negative_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_negative;
			bgBackButton = R.drawable.bt_back_negative_selector;
			bgButton = R.drawable.bt_default_negative_selector;
			bgButtonLand = R.drawable.bt_default_land_negative_selector;
			colorButtonText = Color.WHITE;
			locationIcon = R.drawable.bt_user_location_negative;
			
			fontArticlesCellTitle = gbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = arialmt;
			fontSizeArticlesCellSubtitle = 12;
			colorArticlesCellTitle = Color.WHITE;
			colorArticlesCellSubtitle = 0xFFD3D3D3;
			colorArticlesCellBackground = 0xFF000000;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.WHITE;
			colorTabBarItemsSelected = 0xFF646464;
			
			fontHeaderTitle = arialb;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = 0xFFEE0800;
			colorNavBarItemBg = Color.BLACK;
			colorNavBarItemText = Color.WHITE;
			
			fontRankingLabel = gbold;
			fontSizeRankingLabel = 23;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFFEE0800;
			
			fontFullArticleTitle = gbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = arialmt;
			fontSizeFullArticleSubtitle = 17;
			fontFullArticleDescription = arialmt;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = spanishApp ? "www.revistavanityfair.es" : "www.vanityfair.mx";
			publisherName = "Vanity Fair";
			break;
		// Light template with its own splash. It mixes two families: the cell title, header and
		// article title use one face, while the subtitle, ranking label and description use
		// another.
		case 9:
			bgSplash = R.drawable.bg_splash_gq;
			bgColor = Color.WHITE;
			bgTabbar = R.drawable.bg_tabbar_positive;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_positive;
			bgTabbarItem = R.drawable.bg_tabbar_item_positive_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_positive;
			bgBackButton = R.drawable.bt_back_positive_selector;
			bgButton = R.drawable.bt_default_positive_selector;
			bgButtonLand = R.drawable.bt_default_land_positive_selector;
			colorButtonText = Color.BLACK;
			locationIcon = R.drawable.bt_user_location_positive;
			
			fontArticlesCellTitle = hbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = greg;
			fontSizeArticlesCellSubtitle = 13;
			colorArticlesCellTitle = 0xFF030303;
			colorArticlesCellSubtitle = 0xFF5F5F5F;
			colorArticlesCellBackground = 0xFFFFFFFF;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.BLACK;
			colorTabBarItemsSelected = 0xFF898F97;
			
			fontHeaderTitle = hbold;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = 0xFF121212;
			colorNavBarItemBg = 0xFFE2E8EC;
			colorNavBarItemText = 0xFF1E1E1E;
			
			fontRankingLabel = greg;
			fontSizeRankingLabel = 25;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFF121212;
			
			fontFullArticleTitle = hbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = greg;
			fontSizeFullArticleSubtitle = 17;
			fontFullArticleDescription = greg;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = spanishApp ? "www.revistagq.com" : "www.gq.com.mx";
			publisherName = "GQ";
			break;
		// Dark counterpart of case 9. It inverts the header to dark text on a light background,
		// while the ranking label keeps case 9's colours.
		case 10:
			bgSplash = R.drawable.bg_splash_gq;
			bgColor = Color.BLACK;
			bgTabbar = R.drawable.bg_tabbar_negative;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_negative;
			bgTabbarItem = R.drawable.bg_tabbar_item_negative_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_negative;
			bgBackButton = R.drawable.bt_back_negative_selector;
			bgButton = R.drawable.bt_default_negative_selector;
			bgButtonLand = R.drawable.bt_default_land_negative_selector;
			colorButtonText = Color.WHITE;
			locationIcon = R.drawable.bt_user_location_negative;
			
			fontArticlesCellTitle = hbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = greg;
			fontSizeArticlesCellSubtitle = 13;
			colorArticlesCellTitle = Color.WHITE;
			colorArticlesCellSubtitle = 0xFFE0E0E0;
			colorArticlesCellBackground = 0xFF000000;
			
			fontTabBarItems = gbold;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.WHITE;
			colorTabBarItemsSelected = 0xFF646464;
			
			fontHeaderTitle = hbold;
			fontSizeHeaderTitle = 14;
			colorHeaderText = 0xFF121212;
			colorHeaderBg = 0xFFF2F2F2;
			colorNavBarItemBg = Color.BLACK;
			colorNavBarItemText = Color.WHITE ;
			
			fontRankingLabel = greg;
			fontSizeRankingLabel = 25;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFF121212;
			
			fontFullArticleTitle = hbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = greg;
			fontSizeFullArticleSubtitle = 17;
			fontFullArticleDescription = greg;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = spanishApp ? "www.revistagq.com" : "www.gq.com.mx";
			publisherName = "GQ";
			
			break;
		// Light template with a single fixed publisher link. Its ranking label size of 30 is the
		// largest of all the templates.
		case 11:
			bgSplash = R.drawable.bg_splash_ad;
			bgColor = Color.WHITE;
			bgTabbar = R.drawable.bg_tabbar_positive;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_positive;
			bgTabbarItem = R.drawable.bg_tabbar_item_positive_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_positive;
			bgBackButton = R.drawable.bt_back_positive_selector;
			bgButton = R.drawable.bt_default_positive_selector;
			bgButtonLand = R.drawable.bt_default_land_positive_selector;
			colorButtonText = Color.BLACK;
			locationIcon = R.drawable.bt_user_location_positive;
			
			fontArticlesCellTitle = hreg;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = greg;
			fontSizeArticlesCellSubtitle = 13;
			colorArticlesCellTitle = 0xFF030303;
			colorArticlesCellSubtitle = 0xFF5F5F5F;
			colorArticlesCellBackground = 0xFFFFFFFF;
			
			fontTabBarItems = hreg;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.BLACK;
			colorTabBarItemsSelected = 0xFF898F97;
			
			fontHeaderTitle = hreg;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = 0xFF000000;
			colorNavBarItemBg = 0xFFE2E8EB;
			colorNavBarItemText = 0xFF1E1E1E;
			
			fontRankingLabel = hreg;
			fontSizeRankingLabel = 30;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFF121212;
			
			fontFullArticleTitle = hreg;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = greg;
			fontSizeFullArticleSubtitle = 18;
			fontFullArticleDescription = greg;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = "www.revistaad.es";
			publisherName = "AD";
			break;
		// Dark counterpart of case 11 with the same fixed link. It changes the ranking background
		// and turns the header black.
		case 12:
			bgSplash = R.drawable.bg_splash_ad;
			bgColor = Color.BLACK;
			bgTabbar = R.drawable.bg_tabbar_negative;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_negative;
			bgTabbarItem = R.drawable.bg_tabbar_item_negative_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_negative;
			bgBackButton = R.drawable.bt_back_negative_selector;
			bgButton = R.drawable.bt_default_negative_selector;
			bgButtonLand = R.drawable.bt_default_land_negative_selector;
			colorButtonText = Color.WHITE;
			locationIcon = R.drawable.bt_user_location_negative;
			
			fontArticlesCellTitle = hreg;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = greg;
			fontSizeArticlesCellSubtitle = 13;
			colorArticlesCellTitle = Color.WHITE;
			colorArticlesCellSubtitle = 0xFFC6C6C6;
			colorArticlesCellBackground = 0xFF000000;
			
			fontTabBarItems = hreg;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.WHITE;
			colorTabBarItemsSelected = 0xFF646464;
			
			fontHeaderTitle = hreg;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = Color.BLACK;
			colorNavBarItemBg = Color.BLACK;
			colorNavBarItemText = Color.WHITE;
			
			fontRankingLabel = hreg;
			fontSizeRankingLabel = 30;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFF585858;
			
			fontFullArticleTitle = hreg;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = greg;
			fontSizeFullArticleSubtitle = 18;
			fontFullArticleDescription = greg;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = "www.revistaad.es";
			publisherName = "AD";
			break;
		// Light template with a fixed link that is separate from the one in cases 11 and 12. It is
		// the only pair whose description face differs from its subtitle face.
		case 13:
			bgSplash = R.drawable.bg_splash_admex;
			bgColor = Color.WHITE;
			bgTabbar = R.drawable.bg_tabbar_positive;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_positive;
			bgTabbarItem = R.drawable.bg_tabbar_item_positive_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_positive;
			bgBackButton = R.drawable.bt_back_positive_selector;
			bgButton = R.drawable.bt_default_positive_selector;
			bgButtonLand = R.drawable.bt_default_land_positive_selector;
			colorButtonText = Color.BLACK;
			locationIcon = R.drawable.bt_user_location_positive;
			
			fontArticlesCellTitle = gbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = trebub;
			fontSizeArticlesCellSubtitle = 13;
			colorArticlesCellTitle = 0xFF030303;
			colorArticlesCellSubtitle = 0xFF3F6075;
			colorArticlesCellBackground = Color.WHITE;
			
			fontTabBarItems = greg;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.BLACK;
			colorTabBarItemsSelected = 0xFF898F97;
			
			fontHeaderTitle = verdana;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = Color.BLACK;
			colorNavBarItemBg = 0xFFE2E8EB;
			colorNavBarItemText = 0xFF1E1E1E;
			
			fontRankingLabel = gbold;
			fontSizeRankingLabel = 28;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFF335687;
			
			fontFullArticleTitle = gbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = trebub;
			fontSizeFullArticleSubtitle = 18;
			fontFullArticleDescription = trebu;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = "www.admexico.mx";
			publisherName = "AD";
			break;
		// Dark counterpart of case 13. The cell subtitle colour is unchanged from the light
		// variant, while the cell background becomes black.
		case 14:
			bgSplash = R.drawable.bg_splash_admex;
			bgColor = Color.BLACK;
			bgTabbar = R.drawable.bg_tabbar_negative;
			bgTabbarSeparator = R.drawable.bg_tabbar_separator_negative;
			bgTabbarItem = R.drawable.bg_tabbar_item_negative_selector;
			bgTabbarItemPressed = R.drawable.bg_tabbar_item_negative;
			bgBackButton = R.drawable.bt_back_negative_selector;
			bgButton = R.drawable.bt_default_negative_selector;
			bgButtonLand = R.drawable.bt_default_land_negative_selector;
			colorButtonText = Color.WHITE;
			locationIcon = R.drawable.bt_user_location_negative;
			
			fontArticlesCellTitle = gbold;
			fontSizeArticlesCellTitle = 15;
			fontArticlesCellSubtitle = trebub;
			fontSizeArticlesCellSubtitle = 13;
			colorArticlesCellTitle = Color.WHITE;
			colorArticlesCellSubtitle = 0xFF3F6075;
			colorArticlesCellBackground = Color.BLACK;
			
			fontTabBarItems = greg;
			fontSizeTabBarItems = 9;
			colorTabBarItemsNormal = Color.WHITE;
			colorTabBarItemsSelected = 0xFF646464;
			
			fontHeaderTitle = verdana;
			fontSizeHeaderTitle = 14;
			colorHeaderText = Color.WHITE;
			colorHeaderBg = Color.BLACK;
			colorNavBarItemBg = Color.BLACK;
			colorNavBarItemText = Color.WHITE;
			
			fontRankingLabel = gbold;
			fontSizeRankingLabel = 28;
			colorRankingLabelText = Color.WHITE;
			colorRankingLabelBg = 0xFF335687;
			
			fontFullArticleTitle = gbold;
			fontSizeFullArticleTitle = 20;
			fontFullArticleSubtitle = trebub;
			fontSizeFullArticleSubtitle = 18;
			fontFullArticleDescription = trebu;
			fontSizeFullArticleDescription = 14;
			
			publisherLink = "www.admexico.mx";
			publisherName = "AD";
			break;
		}
		
		// Set after the switch, so every part gets these author values, including a value that
		// matched no case. Per-template author styling would have to move into the cases.
		fontFullArticleAuthor = hreg;
		fontSizeFullArticleAuthor = 12;
		colorFullArticleAuthor = 0xFF6A6A6A;
	}
	
	/**
	 * Returns the stored colour with no initialization check. Before initializeManager runs, this
	 * is the -1 default, which equals Color.WHITE.
	 */
	public static int getBgColor(){
		return bgColor;
	}
	
	/**
	 * Returns an R.drawable id, or -1 if no template case has run.
	 */
	public static int getBgSplash(){
		return bgSplash;
	}
	
	/**
	 * Returns null until initializeManager has assigned a face.
	 */
	public static Typeface getFontArticlesCellTitle(){
		return fontArticlesCellTitle;
	}
	
	/**
	 * Returns 0 before initialization; otherwise 14, 15 or 17, depending on the template.
	 */
	public static int getFontSizeArticlesCellTitle(){
		return fontSizeArticlesCellTitle;
	}
	
	public static Typeface getFontArticlesCellSubtitle(){
		return fontArticlesCellSubtitle;
	}
	
	public static int getFontSizeArticlesCellSubtitle(){
		return fontSizeArticlesCellSubtitle;
	}
	
	/**
	 * ARGB colour int; it reads as 0, fully transparent black, before initialization.
	 */
	public static int getColorArticlesCellTitle(){
		return colorArticlesCellTitle;
	}
	
	public static int getColorArticlesCellSubtitle(){
		return colorArticlesCellSubtitle;
	}
	
	/**
	 * Returns a transparent value under case 1 and opaque values under all other cases.
	 */
	public static int getColorArticlesCellBackground(){
		return colorArticlesCellBackground;
	}
	
	public static Typeface getFontTabBarItems(){
		return fontTabBarItems;
	}
	
	/**
	 * Returns 9 under every template, and 0 before initialization.
	 */
	public static int getFontSizeTabBarItems(){
		return fontSizeTabBarItems;
	}
	
	public static int getColorTabBarItemsNormal(){
		return colorTabBarItemsNormal;
	}
	
	public static int getColorTabBarItemsSelected(){
		return colorTabBarItemsSelected;
	}
	
	/**
	 * These four tab bar getters return R.drawable ids, switching between the positive and
	 * negative sets by template parity, or -1 before initialization.
	 */
	public static int getBgTabbar(){
		return bgTabbar;
	}
	
	public static int getBgTabbarSeparator(){
		return bgTabbarSeparator;
	}
	
	public static int getBgTabbarItem(){
		return bgTabbarItem;
	}
	
	public static int getBgTabbarItemPressed(){
		return bgTabbarItemPressed;
	}
	
	public static Typeface getFontHeaderTitle(){
		return fontHeaderTitle;
	}
	
	/**
	 * Returns 14 under every template, and 0 before initialization.
	 */
	public static int getFontSizeHeaderTitle(){
		return fontSizeHeaderTitle;
	}
	
	public static int getColorHeaderText(){
		return colorHeaderText;
	}
	
	public static int getColorHeaderBg(){
		return colorHeaderBg;
	}
	
	public static int getColorNavBarItemBg(){
		return colorNavBarItemBg;
	}
	
	public static int getColorNavBarItemText(){
		return colorNavBarItemText;
	}
	
	public static Typeface getFontRankingLabel(){
		return fontRankingLabel;
	}
	
	/**
	 * Returns between 22 and 30 depending on the template, or 0 before initialization.
	 */
	public static int getFontSizeRankingLabel(){
		return fontSizeRankingLabel;
	}
	
	public static int getColorRankingLabelText(){
		return colorRankingLabelText;
	}
	
	public static int getColorRankingLabelBg(){
		return colorRankingLabelBg;
	}
	
	public static Typeface getFontFullArticleTitle(){
		return fontFullArticleTitle;
	}
	
	public static int getFontSizeFullArticleTitle(){
		return fontSizeFullArticleTitle;
	}
	
	public static Typeface getFontFullArticleSubtitle(){
		return fontFullArticleSubtitle;
	}
	
	public static int getFontSizeFullArticleSubtitle(){
		return fontSizeFullArticleSubtitle;
	}
	
	public static Typeface getFontFullArticleDescription(){
		return fontFullArticleDescription;
	}
	
	/**
	 * Returns 14 under every template, and 0 before initialization.
	 */
	public static int getFontSizeFullArticleDescription(){
		return fontSizeFullArticleDescription;
	}
	
	/**
	 * Returns null before initialization. The stored values carry no scheme prefix, only a host
	 * name.
	 */
	public static String getPublisherLink(){
		return publisherLink;
	}
	
	public static String getPublisherName(){
		return publisherName;
	}
	
	/**
	 * Returns an R.drawable id from the positive or negative set, or -1 before initialization.
	 */
	public static int getBgBackButton(){
		return bgBackButton;
	}
	
	public static int getBgButton(){
		return bgButton;
	}
	
	public static int getBgButtonLand(){
		return bgButtonLand;
	}
	
	/**
	 * ARGB colour int that is black for light templates and white for dark ones, and -1 (white)
	 * before initialization.
	 */
	public static int getColorButtonText(){
		return colorButtonText;
	}
	
	public static int getLocationIcon(){
		return locationIcon;
	}
	

	/**
	 * Returns the same regular face under every template once initializeManager has run, and null
	 * before that.
	 */
	public static Typeface getFontFullArticleAuthor(){
		return fontFullArticleAuthor;
	}
	
	public static int getFontSizeFullArticleAuthor(){
		return fontSizeFullArticleAuthor;
	}
	
	/**
	 * Returns a fixed colour that initializeManager sets after the switch, so it does not vary by
	 * template.
	 */
	public static int getColorFullArticleAuthor(){
		return colorFullArticleAuthor;
	}

	/**
	 * Reflects the package-name test from the most recent initializeManager call, and returns true
	 * if that method has never run.
	 */
	public static boolean isSpanishApp() {
		return spanishApp;
	}
}
