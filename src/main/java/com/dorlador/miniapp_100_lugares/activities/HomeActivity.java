/*
 * Main screen with a category strip and a content fragment listing the items of the chosen
 * category, plus a banner ad and an interstitial ad that take turns as the user returns.
 * Categories and items are shown in onCreate and again whenever DataHandler reports a load. Both
 * ads are requested at creation. Each onResume not caused by closing an interstitial advances the
 * ads counter, whose parity picks the preferred ad type. The code falls back to the other type, or
 * records in adWaiting which type a load callback should show.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.fragments.HomeFragment;
import com.dorlador.miniapp_100_lugares.fragments.TabbarFragment;
import com.dorlador.miniapp_100_lugares.listeners.CategoriesListener;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.utils.SettingsManager;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.dorlador.miniapp_100_lugares.views.CategoriesView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.List;

public class HomeActivity extends MiniAppsActivity {

    private CategoriesView categoriesView;
    private HomeFragment homeContentFragment;

    /**
     * Load states shared by adViewLoaded and adInterstitialLoaded; each request sets AD_LOADING
     * right after starting the load.
     */
    private static final int AD_FAILED = -1;
    private static final int AD_LOADING = 0;
    private static final int AD_READY = 1;

    /**
     * Values of adWaiting, naming the one ad type whose onAdLoaded should show it right away.
     */
    private static final int AD_WAIT_NONE = 0;
    private static final int AD_WAIT_BANNER = 1;
    private static final int AD_WAIT_INTERSTITIAL = 2;

    /* Control de las veces que hay que mostrar anuncio, alterna entre banner e interstitial */
    private int ads = -1;

    FrameLayout adsLayout = null;
    /* Objeto AdView */
    private PublisherAdView adView;
    private int adViewLoaded = AD_LOADING;

    /* Objeto interstitial */
    private InterstitialAd adInterstitial;
    private int adInterstitialLoaded = AD_LOADING;

    /* Esta variable controla cuál de los dos tipos de anuncios esta pendiente de ser mostrado */
    private int adWaiting = AD_WAIT_NONE;

    /**
     * Set when an interstitial closes, so the onResume that follows does not count as a new visit.
     */
    private Boolean fromInterstitial = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        TabbarFragment tab = (TabbarFragment) getSupportFragmentManager()
                .findFragmentById(R.id.tabbar);
        tab.setSelectedItem(TabbarFragment.HOME);

        findViewById(R.id.main).setBackgroundColor(TemplateManager.getBgColor());
        categoriesView = (CategoriesView) findViewById(R.id.categoriesView);
        categoriesView.setCategoriesListener(new CategoriesListener() {

            // Switching category logs a view and replaces the content with that category's items.
            @Override
            public void onCategoryChange(String category) {
                trackView("/Home/" + category);

                homeContentFragment.setItems(DataHandler.getItems(category));

            }
        });

        homeContentFragment = (HomeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contenthome);
        homeContentFragment.setFavoriteMode(false);

        findViewById(R.id.main).setBackgroundColor(TemplateManager.getBgColor());

        if (SettingsManager.hasToShowReminder(this)) {
            Utils.showRateReminder(this);
        }
        showCategoriesAndItems();
        // The listener ignores the error flag and redraws categories and items after every
        // reported load.
        DataHandler.setDataListener(new DataListener() {

            @Override
            public void onDataLoaded(boolean error, String errorDescription) {
                showCategoriesAndItems();
            }
        });


        initAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ads starts at -1, so the first counted resume makes it 0 and shows nothing. Later
        // resumes alternate: 1 prefers the interstitial, 2 the banner, 3 the interstitial again. A
        // banner made visible stays visible until requestBanner replaces it.
        if(fromInterstitial){
            fromInterstitial = false;
        }else{
            ads++;
            if (ads > 0 && ads % 2 == 0) {
                // If neither ad is ready, only the banner's onAdLoaded reacts to AD_WAIT_BANNER,
                // so an interstitial loading first does not satisfy the wait.
                if(adViewLoaded == AD_READY){
                    adWaiting = AD_WAIT_NONE;
                    adView.setVisibility(View.VISIBLE);
                }else if(adInterstitialLoaded == AD_READY){
                    adWaiting = AD_WAIT_NONE;
                    adInterstitial.show();
                }else{
                    // Pendiente de mostrar banner o intersticial, el que este listo primero
                    adWaiting = AD_WAIT_BANNER;
                }

                // Si el de banner ha fallado lo cargamos añadiendo un nuevo banner
                if(adViewLoaded == AD_FAILED){
                    requestBanner();
                }
                // Si el intersticial ha fallado, lo recargamos
                if(adInterstitialLoaded == AD_FAILED)
                    requestInterstitial();

            } else if(ads > 0 && ads % 2 == 1) {
                if(adInterstitialLoaded == AD_READY){
                    adWaiting = AD_WAIT_NONE;
                    adInterstitial.show();
                }else if(adViewLoaded == AD_READY){
                    adWaiting = AD_WAIT_NONE;
                    adView.setVisibility(View.VISIBLE);
                }else{
                    // Pendiente de mostrar banner o intersticial, el que este listo primero
                    adWaiting = AD_WAIT_INTERSTITIAL;
                }

                // A new banner is also requested when both were ready, the case where the
                // interstitial was just shown; requestBanner discards the current banner view.
                if(adViewLoaded == AD_FAILED || (adInterstitialLoaded == AD_READY && adViewLoaded == AD_READY))
                    requestBanner();

                if(adInterstitialLoaded == AD_FAILED)
                    requestInterstitial();
            }
        }
    }


    private void showCategoriesAndItems() {
        // Goes through runOnUiThread so it can be called from the DataHandler listener as well as
        // onCreate; it runs at once when already on the UI thread. The first category's items load
        // only if there is at least one category, and any exception is printed and ignored.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (DataHandler.isError())
                    Log.e("HomeActivity", DataHandler.getErrorDescription());

                try {
                    List<String> cats = DataHandler.getCategories();
                    categoriesView.setCategories(cats);
                    if (cats != null && cats.size() > 0) {
                        homeContentFragment
                                .setItems(DataHandler.getItems(DataHandler
                                        .getCategories().get(0)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initAds() {
        adsLayout = (FrameLayout) findViewById(R.id.adsLayout);

        // Starting both loads at creation gives them time to be ready by the first counted resume.
        requestInterstitial();
        requestBanner();
    }

    public void requestInterstitial() {
        // A new InterstitialAd is built per request, and closing a shown one immediately requests
        // the next.
        adInterstitial = new InterstitialAd(this);
        adInterstitial.setAdUnitId("YOUR_AD_UNIT_ID");

        adInterstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                adInterstitialLoaded = AD_READY;
                // Shown at once only if a resume found nothing ready while preferring the
                // interstitial.
                if (adWaiting == AD_WAIT_INTERSTITIAL) {
                    adInterstitial.show();
                    adWaiting = AD_WAIT_NONE;
                }
            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                adInterstitialLoaded = AD_FAILED;
            }

            public void onAdClosed() {
                super.onAdClosed();
                fromInterstitial = true;
                requestInterstitial();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adInterstitial.loadAd(adRequest);
        adInterstitialLoaded = AD_LOADING;
    }

    public void requestBanner() {
        // Each request replaces the previous banner view in adsLayout; the new view stays GONE
        // until onResume or a waiting onAdLoaded shows it.
        adsLayout.removeAllViews();

        adView = new PublisherAdView(this);
        adView.setAdSizes(AdSize.BANNER);
        adView.setAdUnitId("YOUR_AD_UNIT_ID");
        adView.setVisibility(View.GONE);
        adsLayout.addView(adView);
        adView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("*****ADVIEW", "READY");
                adViewLoaded = AD_READY;

                if(adWaiting == AD_WAIT_BANNER){
                    adView.setVisibility(View.VISIBLE);
                    adWaiting = AD_WAIT_NONE;
                }

            }

            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("*****ADVIEW", "ERROR");
                adViewLoaded = AD_FAILED;

            }
        });

        // Create an ad request.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        // Start loading the ad.
        adView.loadAd(adRequest);
        adViewLoaded = AD_LOADING;
    }
}
