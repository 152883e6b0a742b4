/*
 * Shows one category's items, or the favorites, as swipeable detail pages, with an ad page after
 * every fourth item and a banner or full-screen ad offered on each page change. setAdapter builds
 * the mixed item and ad list, and ItemAdapter turns each entry into a fragment. The pager listener
 * and the tap gestures then drive the top bars, the scroll arrow and the favorite state from
 * whichever fragment is current. A two-second timer collapses the bars unless a tap or a category
 * change cancels it first. The banner and the interstitial each load on their own, and showAd
 * picks one using their shared load states and a pending-wish flag.
 */
package com.dorlador.miniapp_100_lugares.activities;

import static com.dorlador.miniapp_100_lugares.utils.AnimationHelper.fadeIn;
import static com.dorlador.miniapp_100_lugares.utils.AnimationHelper.fadeOut;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.miniapp_100_lugares.Constants;
import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.fragments.AdFragment;
import com.dorlador.miniapp_100_lugares.fragments.BannerFragment;
import com.dorlador.miniapp_100_lugares.fragments.ItemDetailFragment;
import com.dorlador.miniapp_100_lugares.fragments.TabbarFragment;
import com.dorlador.miniapp_100_lugares.listeners.BannerListener;
import com.dorlador.miniapp_100_lugares.listeners.CategoriesListener;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.listeners.FavoriteListener;
import com.dorlador.miniapp_100_lugares.listeners.OnScrollChangedListener;
import com.dorlador.miniapp_100_lugares.model.Ad;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.ShareHelper;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.dorlador.miniapp_100_lugares.views.CancelableViewPager;
import com.dorlador.miniapp_100_lugares.views.CategoriesView;
import com.dorlador.miniapp_100_lugares.views.ShareView;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the banner's back button and the share view's favorite button. The data callback and
 * the banner's cancel and location callbacks have empty bodies.
 */
public class ItemDetailActivity extends MiniAppsActivity implements DataListener, BannerListener, FavoriteListener {
    /**
     * The AD_WAIT_ values record which ad showAd wanted but could not show yet, so that the
     * matching onAdLoaded listener can show it the moment it arrives.
     */
    private static final int AD_WAIT_NONE = 0;
    private static final int AD_WAIT_BANNER = 1;
    private static final int AD_WAIT_INTERSTITIAL = 2;
    /**
     * The AD_LOADING, AD_READY and AD_FAILED values are the load states kept in adViewLoaded and
     * adInterstitialLoaded. A request sets LOADING, and the ad listener later moves the state to
     * READY or FAILED.
     */
    private static final int AD_LOADING = 0;
    private static final int AD_READY = 1;
    private static final int AD_FAILED = -1;

    /**
     * Holds Item objects with the shared Ad object inserted at every fifth index, so code must
     * check the type before casting an entry. It is replaced as a whole by setAdapter.
     */
    ArrayList<Object> items = null;
    BannerFragment banner;
    TabbarFragment tabbar;
    GestureDetector gestureDetector;
    GestureDetector gestureDetectorFragment;
    CancelableViewPager pager;
    ShareView shareView;
    /**
     * menuCollapsed is true while the top bars are hidden. arrowShown tracks whether the
     * scroll-down arrow is faded in, so it is faded out only once.
     */
    boolean menuCollapsed = false;
    boolean arrowShown = false;
    boolean favoriteMode = false;
    boolean notificationMode = false;
    boolean displayCategories = true;
    ItemAdapter itemAdapter;
    CategoriesView categoriesView;
    FrameLayout adsLayout = null;
    /**
     * Fires the first automatic collapse. It is set to null once cancelled, so cancelTimer is safe
     * to call repeatedly.
     */
    Timer timer;
    Ad ads = null;

    private PublisherAdView adView;
    private InterstitialAd adInterstitial;
    private int adViewLoaded = AD_LOADING;
    private int adInterstitialLoaded = AD_LOADING;
    /**
     * Set by showAd when neither ad is ready, and cleared once a wanted ad is shown or when showAd
     * reaches a multiple-of-five position.
     */
    private int adWaiting = AD_WAIT_NONE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        Item init = (Item) getIntent().getSerializableExtra("item");
        favoriteMode = getIntent().getBooleanExtra("favorite_mode", false);
        notificationMode = getIntent().getBooleanExtra("notification_mode", false);
        // Categories are offered only when the screen was opened normally. Favorites and
        // notification launches show a fixed list without the category bar.
        displayCategories = !notificationMode && !favoriteMode;

        ads = AdsHandler.getAds(this);
        // Needs the content view to be set first, because initAds looks up adsLayout and
        // requestBanner adds the banner view into it.
        initAds();

        findViewById(R.id.main).setBackgroundColor(TemplateManager.getBgColor());

        banner = (BannerFragment) getSupportFragmentManager().findFragmentById(
                R.id.banner);
        banner.setBackVisibility(View.VISIBLE);
        banner.setBannerListener(this);

        tabbar = (TabbarFragment) getSupportFragmentManager().findFragmentById(
                R.id.tabbar);
        tabbar.setSelectedItem(TabbarFragment.getCurrentTab());

        shareView = (ShareView) findViewById(R.id.share_view);
        shareView.setFavoriteListener(this);
        shareView.setShareHelper(new MyShareHelper(this));

        RelativeLayout contentArea = (RelativeLayout) findViewById(R.id.content_area);
        // While the bars are collapsed, returning false leaves touches unhandled here, so taps
        // reach the fragment's own gesture detector instead.
        contentArea.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return menuCollapsed ? false : gestureDetector.onTouchEvent(event);
            }
        });

        // onDown must return true or the detector drops the rest of the gesture and never reports
        // a tap. A single tap is confirmed only once a double tap is ruled out, so a double tap
        // never also toggles the bars.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                singleTap();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTap();
                return super.onDoubleTap(e);
            }
        });

        // A separate detector with the same behavior is fed by touches inside the detail
        // fragments. It keeps that stream of events apart from the content-area detector.
        gestureDetectorFragment = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                singleTap();
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                doubleTap();
                return super.onDoubleTap(e);
            }
        });

        pager = (CancelableViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int selectedPage) {
                // Converts the 0-based page index to a 1-based position for showAd. For example,
                // the ad page at index 4 becomes position 5, a multiple of five, which only
                // refreshes the banner.
                int position = selectedPage + 1;
                showAd(position);
                // Reset happens before the arrow check, so canScroll below measures the new page
                // from its top.
                itemAdapter.scrollToTop();
                if (menuCollapsed) {
                    if (itemAdapter.isItemGallery()) {
                        trackArticle();
                        if (itemAdapter.canScroll()) {
                            fadeIn(findViewById(R.id.arrow_down));
                            arrowShown = true;
                        } else {
                            fadeOut(findViewById(R.id.arrow_down));
                            arrowShown = false;
                        }

                        // Reached only when isItemGallery confirmed that the current fragment is
                        // an item page, so this entry is an Item.
                        Item it = (Item) items.get(pager.getCurrentItem());
                        shareView.setFavorite(it.isFavorite());
                    } else {
                        fadeOut(findViewById(R.id.arrow_down));
                        arrowShown = false;
                    }
                }

                TextView tv = (TextView) findViewById(R.id.title_grid);
                if (itemAdapter.isItemGallery()) {
                    tv.setText(((Item) items.get(pager.getCurrentItem())).getTitle());
                } else {
                    tv.setText("");
                    // On an ad page the title is cleared, and the view is tracked under the first
                    // or second ad name that the AdFragment reports.
                    Fragment f = itemAdapter.getCurrentFragment();
                    if (f != null && f instanceof AdFragment) {
                        AdFragment ad = (AdFragment) f;
                        if (ad.isAd1()) {
                            Utils.trackAd("Ad1");
                        } else {
                            Utils.trackAd("Ad2");
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int page, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int page) {

            }
        });

        categoriesView = (CategoriesView) findViewById(R.id.categoriesView);
        if (!displayCategories)
            categoriesView.setVisibility(View.GONE);

        if (favoriteMode) {
            List<Item> temp = DataHandler.getFavoriteItems(this);
            setAdapter(temp);
        } else {
            if (notificationMode) {
                // A notification opens one article in isolation: the tab bar is hidden and swiping
                // is turned off, although the category's full list is still loaded.
                getSupportFragmentManager().beginTransaction().hide(tabbar).commit();
                pager.setPagingEnabled(false);
            }

            List<Item> temp = DataHandler.getItems(init.getCategory());
            setAdapter(temp);
            categoriesView.setCategories(DataHandler.getCategories());
            categoriesView.setSelectedCategory(init.getCategory());
            categoriesView
                    .setCategoriesListener(new CategoriesListener() {

                        @Override
                        public void onCategoryChange(String category) {
                            // A category change counts as user activity, so the pending
                            // auto-collapse is dropped before the pager's list is replaced.
                            cancelTimer();
                            List<Item> temp = DataHandler.getItems(category);
                            setAdapter(temp);
                            TextView tv = (TextView) findViewById(R.id.title_grid);
                            // Sets the title from the first entry of the raw list, which is the
                            // first page, because insertAds never puts an ad at index 0.
                            tv.setText(temp.get(0).getTitle());
                            trackArticle();
                            shareView.setFavorite(temp.get(0).isFavorite());
                            // Hides the share area and the title bar straight away when the
                            // category changes.
                            findViewById(R.id.share_area).setVisibility(View.GONE);
                            findViewById(R.id.title_grid_layout).setVisibility(View.GONE);
                            showAd(1);
                        }
                    });
        }

        TextView tv = (TextView) findViewById(R.id.title_grid);
        tv.setTypeface(Typeface.createFromAsset(getAssets(), "Georgia-Bold.ttf"));
        // Looks up the launching item in the list that now includes ads. A match depends on Item
        // equality, since the list holds objects from the data handler rather than the extra
        // itself.
        int index = items.indexOf(init);
        if (index > -1) {
            pager.setCurrentItem(index);
            tv.setText(init.getTitle());
            shareView.setFavorite(init.isFavorite());
            // Page 0 is already current, so setCurrentItem(0) does not fire onPageSelected. The
            // first ad check is therefore made here by hand.
            if (index == 0)
                showAd(1);
        } else if (items.get(0) instanceof Item) {
            Item it = (Item) items.get(pager.getCurrentItem());
            tv.setText(it.getTitle());
            shareView.setFavorite(it.isFavorite());
            showAd(1);
        } else
            tv.setText("");

        trackArticle();

        // TimerTask runs on a background thread, so the collapse is posted to the UI thread. Any
        // tap before two seconds pass cancels it through singleTap.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ItemDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        singleTap();
                    }
                });

            }
        }, 2000);
    }

    /**
     * Chooses an ad for a 1-based position. A multiple of five only reloads a banner that is
     * showing and has settled. Even positions prefer the banner, odd ones the interstitial. If
     * neither is ready, the wanted kind is recorded in adWaiting for the load listener. For
     * example, position 3 with both ads still loading sets AD_WAIT_INTERSTITIAL, and the
     * interstitial appears when it loads.
     */
    private void showAd(int position) {
        if (position > 0 && position % 5 == 0) {
            adWaiting = AD_WAIT_NONE;
            if (adView.getVisibility() == View.VISIBLE && (adViewLoaded == AD_READY || adViewLoaded == AD_FAILED))
                requestBanner();
        } else if (position > 0 && position % 2 == 0) {
            if (adViewLoaded == AD_READY) {
                adWaiting = AD_WAIT_NONE;
                adView.setVisibility(View.VISIBLE);
            } else if (adInterstitialLoaded == AD_READY) {
                adWaiting = AD_WAIT_NONE;
                adInterstitial.show();
            } else
                adWaiting = AD_WAIT_BANNER;
            // A failed load is retried on the next ad-bearing page rather than at once, so
            // failures do not loop.
            if (adViewLoaded == AD_FAILED) {
                requestBanner();
            }
            if (adInterstitialLoaded == AD_FAILED)
                requestInterstitial();
        } else if (position > 0 && position % 2 == 1) {
            if (adInterstitialLoaded == AD_READY) {
                adWaiting = AD_WAIT_NONE;
                adInterstitial.show();
            } else if (adViewLoaded == AD_READY) {
                adWaiting = AD_WAIT_NONE;
                adView.setVisibility(View.VISIBLE);
            } else
                adWaiting = AD_WAIT_INTERSTITIAL;

            // When both ads are ready, the interstitial was just shown and the visible banner is
            // replaced with a fresh one. A failed banner is retried here as well.
            if (adViewLoaded == AD_FAILED || (adInterstitialLoaded == AD_READY && adViewLoaded == AD_READY)) {
                requestBanner();
            }
            if (adInterstitialLoaded == AD_FAILED)
                requestInterstitial();
        }
    }

    public void initAds() {
        adsLayout = (FrameLayout) findViewById(R.id.adsLayout);
        requestInterstitial();
        requestBanner();
    }

    /**
     * Builds a new InterstitialAd on each call, because a shown interstitial is used up.
     * onAdClosed calls this again so the next one preloads.
     */
    public void requestInterstitial() {
        adInterstitial = new InterstitialAd(this);
        adInterstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        adInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adInterstitialLoaded = AD_READY;
                // Shows the interstitial as soon as it loads, but only if showAd asked for one
                // while it was still loading.
                if (adWaiting == AD_WAIT_INTERSTITIAL) {
                    adInterstitial.show();
                    adWaiting = AD_WAIT_NONE;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adInterstitialLoaded = AD_FAILED;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                requestInterstitial();
            }
        });
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        adInterstitial.loadAd(interstitialRequest);
        adInterstitialLoaded = AD_LOADING;
    }

    /**
     * Drops the previous banner from adsLayout and adds a new one that stays GONE. It becomes
     * visible only through showAd or through a pending AD_WAIT_BANNER once it loads.
     */
    public void requestBanner() {
        adsLayout.removeAllViews();
        adView = new PublisherAdView(this);
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setVisibility(View.GONE);
        adsLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adViewLoaded = AD_READY;
                if (adWaiting == AD_WAIT_BANNER) {
                    adView.setVisibility(View.VISIBLE);
                    adWaiting = AD_WAIT_NONE;
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adViewLoaded = AD_FAILED;
            }
        });
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        adView.loadAd(adRequest);
        adViewLoaded = AD_LOADING;
    }


    /**
     * Sends a page view only for item pages. The path is /home when the category bar is hidden,
     * and otherwise it is built from the selected category and the article title. Failures while
     * building the path are only printed.
     */
    private void trackArticle() {
        Fragment currentFragment = itemAdapter.getCurrentFragment();
        try {
            if (currentFragment != null) {
                if (currentFragment instanceof ItemDetailFragment) {
                    trackView("/" + (!displayCategories ? "home" : categoriesView.getSelectedCategory() + "/articulo/" + ((ItemDetailFragment) currentFragment).getItem().getTitle()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the auto-collapse so it cannot fire while the activity is not in front.
        cancelTimer();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Copies the given list so that insertAds can add ads without changing the caller's list. A
     * new adapter is needed because its fragment cache is sized from items when it is built.
     */
    public void setAdapter(List<Item> _items) {
        items = new ArrayList<>();
        items.addAll(_items);
        insertAds();
        itemAdapter = new ItemAdapter(getSupportFragmentManager());
        pager.setAdapter(itemAdapter);
    }

    /**
     * Inserts the ad at indices 4, 9, 14 and so on, or appends it when that index is exactly the
     * end. With eight items, an ad goes in at 4 (size 9), then one is appended at 9 (size 10), and
     * index 14 stops the loop. Lists shorter than four items get no ad. With exactly four, one ad
     * is appended.
     */
    private void insertAds() {
        if (ads != null && ads.hasAds() && items.size() > 0) {
            int i = 1;
            int index;
            do {
                index = i * 5 - 1;
                if (index < items.size() && items.get(index) != null)
                    items.add(index, ads);
                else if (index == items.size())
                    items.add(ads);
                i++;
            } while (index < items.size());
        }
    }

    private class ItemAdapter extends FragmentStatePagerAdapter implements OnScrollChangedListener {
        /**
         * The array is sized from items when the adapter is built, so setAdapter must finish
         * insertAds before creating the adapter. A slot stays null until the pager asks for that
         * page or restores it, so every reader must cope with null.
         */
        Fragment[] details = new Fragment[items.size()];

        public ItemAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Object obj = items.get(position);
            if (obj instanceof Item) {
                ItemDetailFragment fr = ItemDetailFragment.newInstance((Item) obj, displayCategories);
                fr.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetectorFragment.onTouchEvent(event);
                    }
                });
                fr.setScrollListener(this);
                details[position] = fr;
                fragment = fr;
            } else if (obj instanceof Ad) {
                Fragment ad = AdFragment.newInstance(ads, position);
                details[position] = ad;
                fragment = ad;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object page = super.instantiateItem(container, position);
            // A page that the pager's saved state restores after a recreation never passes through
            // getItem, so it is recorded, and given its listeners, here.
            if (details[position] != page) {
                if (page instanceof ItemDetailFragment) {
                    ((ItemDetailFragment) page).setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return gestureDetectorFragment.onTouchEvent(event);
                        }
                    });
                    ((ItemDetailFragment) page).setScrollListener(this);
                }
                details[position] = (Fragment) page;
            }
            return page;
        }

        @Override
        public void onScroll(Fragment fragment, int l, int t, int oldl, int oldt) {
            if (menuCollapsed && t != 0 && arrowShown) {
                fadeOut(findViewById(R.id.arrow_down));
                arrowShown = false;
            }
        }

        /**
         * These helpers all read the cache at the pager's current index, so they see null, and
         * report false or nothing, for a page the pager has not built or restored yet.
         */
        public void scrollToTop() {
            if (details[pager.getCurrentItem()] != null && details[pager.getCurrentItem()] instanceof ItemDetailFragment)
                ((ItemDetailFragment) details[pager.getCurrentItem()]).scrollToTop();
        }

        public boolean canScroll() {
            return details[pager.getCurrentItem()] != null && details[pager.getCurrentItem()] instanceof ItemDetailFragment ? ((ItemDetailFragment) details[pager.getCurrentItem()]).canScroll() : false;
        }

        public boolean isItemGallery() {
            return details[pager.getCurrentItem()] != null && details[pager.getCurrentItem()] instanceof ItemDetailFragment;
        }

        public Fragment getCurrentFragment() {
            return details[pager.getCurrentItem()];
        }
    }

    /**
     * Toggles the top bars. Expanding also brings back the share area and scrolls the page to the
     * top. Collapsing hides the share area and shows the arrow only when the current page has more
     * content below.
     */
    public void singleTap() {
        cancelTimer();
        if (menuCollapsed) {
            expand(findViewById(R.id.top_bars));
            fadeIn(findViewById(R.id.share_area));
            if (arrowShown) {
                arrowShown = false;
                fadeOut(findViewById(R.id.arrow_down));
            }
            itemAdapter.scrollToTop();
            menuCollapsed = false;
        } else {
            collapse(findViewById(R.id.top_bars));
            fadeOut(findViewById(R.id.share_area));
            if (itemAdapter.canScroll()) {
                arrowShown = true;
                fadeIn(findViewById(R.id.arrow_down));
            }
            menuCollapsed = true;
        }
    }

    private void doubleTap() {
        // Opens the gallery only for an item page whose item has at least one gallery entry.
        // Double taps on ad pages do nothing.
        Object obj = items.get(pager.getCurrentItem());
        if (obj instanceof Item)
            if (DataHandler.getGalleryItems(((Item) obj).get_id()).size() > 0) {
                Item item = (Item) obj;
                Intent i = new Intent(getBaseContext(), GalleryActivity.class);
                i.putExtra("item", item);
                startActivity(i);
            }
    }

    /**
     * Grows the view from height 0 to its measured height, then sets MATCH_PARENT at the final
     * frame so the view keeps resizing with its parent afterwards.
     */
    private void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is two milliseconds per density-independent pixel. For example, a 150 px
        // bar at density 1.5 takes 300 / 1.5 = 200 ms, so the speed looks the same on every
        // screen.
        animation.setDuration((int) (targetHeight * 2 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    private void collapse(final View v) {
        // Starts from the last measured height. At the final frame the view is set GONE instead of
        // height 0, and expand resets the height to 0 before it shows the view again.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        animation.setDuration((int) (initialHeight * 2 / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    @Override
    public void onDataLoaded(boolean error, String errorDescription) {

    }

    @Override
    public void onBannerBack() {
        // A notification-launched screen leaves through Utils.goHome rather than just finishing.
        if (notificationMode)
            Utils.goHome(this);
        else
            finish();
    }

    @Override
    public void onBannerCancel() {

    }

    @Override
    public void onBannerLocation() {

    }

    @Override
    public void onFavoriteClicked() {
        // The bars stay up on an ad page, which has no item to mark, so there the button does
        // nothing. The share buttons below do the same.
        if (!(items.get(pager.getCurrentItem()) instanceof Item))
            return;
        final Item it = (Item) items.get(pager.getCurrentItem());
        // Adding a favorite is tracked and applied at once. Removing one first asks for
        // confirmation. A negative result from changeFavorite shows the loading message and leaves
        // the button unchanged.
        if (!it.isFavorite()) {
            // The event path uses the item's category when categories are shown, and the current
            // tab's name otherwise. The share helpers below follow the same rule.
            trackEvent("/Favoritos/Anadir/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.currentTab)) + "/articulo", it.getTitle());
            if (DataHandler.changeFavorite(this, it, !it.isFavorite()) > -1) {
                shareView.setFavorite(it.isFavorite());
            } else {
                Utils.showDialog(this, null, getString(R.string.loading));
            }
        } else {
            Utils.showDialog(this, null, getString(R.string.delete_favorite), getString(R.string.accept), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DataHandler.changeFavorite(ItemDetailActivity.this, it, !it.isFavorite()) > -1) {
                        shareView.setFavorite(it.isFavorite());
                    } else {
                        Utils.showDialog(ItemDetailActivity.this, null, getString(R.string.loading));
                    }
                }
            }, getString(R.string.cancel), null, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The Facebook request code is forwarded to the Facebook session. Any exception raised
            // while handling it is logged and reported as a share error.
            case ShareHelper.FACEBOOK_REQUEST_CODE:
                try {
                    Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.showDialog(this, null, getString(R.string.share_facebook_error));
                }
        }
    }

    private class MyShareHelper extends ShareHelper {
        String downloadLink;

        public MyShareHelper(Activity act) {
            super(act);

            // Fills the download-link string resource with the app's package name. Every share
            // message reuses this value.
            downloadLink = String.format(act.getString(R.string.download_link), Constants.packageName);
        }

        /**
         * Joins the fixed heading, the title, the subtitle, the "via app" text, the app name and
         * the download link into the plain-text message shared by the non-email targets.
         */
        private String getShareMessage(Item it) {
            String message = "Los 100 lugares secretos de Gaceta Modelo: " + it.getTitle() + ". " + it.getSubTitle() + " " + activity.getString(R.string.via_app) + " " + getString(R.string.app_name) + " " + downloadLink;
            return message;
        }

        @Override
        public void shareEmail() {
            if (!(items.get(pager.getCurrentItem()) instanceof Item))
                return;
            Item it = (Item) items.get(pager.getCurrentItem());
            trackEvent("Compartir/email/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.getCurrentTab())) + "/articulo", it.getTitle());
            String subject = String.format(activity.getString(R.string.share_email_subject), "Los 100 lugares secretos de Gaceta Modelo", it.getTitle());
            // The email body is HTML, with line breaks and a link back to the app, unlike the
            // plain-text message used elsewhere. The main image path is appended to the base
            // address to build the image link.
            String message = "Los 100 lugares secretos de Gaceta Modelo: " + it.getTitle() + "<br>" + it.getSubTitle() + "<br><br>";
            message += "<a href=\"" + downloadLink + "\">Vía app " + activity.getString(R.string.app_name) + "</a>";
            emailShare(subject, message, "https://miniapps.example" + it.getMainImage(), "image");
        }

        @Override
        public void shareTwitter() {
            if (!(items.get(pager.getCurrentItem()) instanceof Item))
                return;
            Item it = (Item) items.get(pager.getCurrentItem());
            trackEvent("Compartir/TW/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.getCurrentTab())) + "/articulo", it.getTitle());
            // Passes the target app's package name to basicShare. shareOthers passes null so that
            // no specific app is targeted.
            basicShare("com.twitter.android", getShareMessage(it), "https://miniapps.example" + it.getMainImage(), "text/plain");
        }

        @Override
        public void shareWhatsapp() {
            Item it = (Item) items.get(pager.getCurrentItem());
            trackEvent("Compartir/Whatsapp/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.getCurrentTab())) + "/articulo", it.getTitle());
            basicShare("com.whatsapp", getShareMessage(it), null, "text/plain");
        }

        @Override
        public void sharePinterest() {
            if (!(items.get(pager.getCurrentItem()) instanceof Item))
                return;
            Item it = (Item) items.get(pager.getCurrentItem());
            trackEvent("Compartir/Pinterest/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.getCurrentTab())) + "/articulo", it.getTitle());
            sharePinterest("https://miniapps.example" + it.getMainImage(), getShareMessage(it), TemplateManager.getPublisherLink());
        }

        @Override
        public void shareInstagram() {
            if (!(items.get(pager.getCurrentItem()) instanceof Item))
                return;
            Item it = (Item) items.get(pager.getCurrentItem());
            trackEvent("Compartir/Instagram/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.getCurrentTab())) + "/articulo", it.getTitle());
            basicShare("com.instagram.android", getShareMessage(it), "https://miniapps.example" + it.getMainImage(), "image/*");
        }

        @Override
        public void shareGooglePlus() {
        }

        @Override
        public void shareOthers() {
            if (!(items.get(pager.getCurrentItem()) instanceof Item))
                return;
            Item it = (Item) items.get(pager.getCurrentItem());
            trackEvent("Compartir/Otros/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.getCurrentTab())) + "/articulo", it.getTitle());
            basicShare(null, getShareMessage(it), "https://miniapps.example" + it.getMainImage(), "text/plain");
        }

        @Override
        public void postFbRequest(Session session) {
            if (!(items.get(pager.getCurrentItem()) instanceof Item))
                return;
            // The progress dialog is cancelled both in the request callback and on a thrown
            // exception, so it is cleared on each outcome. A response error shows the Facebook
            // share error, and success shows the share-success message.
            final Dialog progressDialog = Utils.showProgressDialog(activity);
            try {
                Item it = (Item) items.get(pager.getCurrentItem());
                trackEvent("Compartir/FB/" + (displayCategories ? it.getCategory() : TabbarFragment.getTabName(TabbarFragment.getCurrentTab())) + "/articulo", it.getTitle());
                shareFacebook(session, getShareMessage(it), null, "https://miniapps.example" + it.getMainImage(), new Request.Callback() {
                    @Override
                    public void onCompleted(Response response) {
                        if (response.getError() != null)
                            Utils.showDialog(activity, null, activity.getString(R.string.share_facebook_error));
                        else {
                            Utils.showDialog(activity, null, getString(R.string.share_success));
                        }
                        progressDialog.cancel();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showDialog(activity, null, activity.getString(R.string.share_facebook_error));
                progressDialog.cancel();
            }
        }

    }
}
