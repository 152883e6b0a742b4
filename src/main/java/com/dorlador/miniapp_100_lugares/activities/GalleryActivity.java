/*
 * Shows the photo gallery of one place as a swipeable pager of image pages with ad pages mixed in,
 * plus a top banner and a close button. onCreate reads the place from the intent and builds the
 * page list: images from DataHandler, then ads added by insertAds. It hands that list to
 * GalleryItemAdapter, which records the image fragment at each position so the activity can reach
 * the current one. A single tap on an image flips the shared menuCollapsed flag. singleTap and the
 * page listener both read that flag to keep the banner and the fragment's actions shown or hidden
 * together. Favorite changes and sharing always act on the place, not on the single image.
 */
package com.dorlador.miniapp_100_lugares.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dorlador.miniapp_100_lugares.Constants;
import com.dorlador.miniapp_100_lugares.MiniAppsActivity;
import com.dorlador.miniapp_100_lugares.R;
import com.dorlador.miniapp_100_lugares.data.AdsHandler;
import com.dorlador.miniapp_100_lugares.data.DataHandler;
import com.dorlador.miniapp_100_lugares.fragments.AdFragment;
import com.dorlador.miniapp_100_lugares.fragments.BannerFragment;
import com.dorlador.miniapp_100_lugares.fragments.GalleryItemFragment;
import com.dorlador.miniapp_100_lugares.listeners.BannerListener;
import com.dorlador.miniapp_100_lugares.listeners.DataListener;
import com.dorlador.miniapp_100_lugares.listeners.FavoriteListener;
import com.dorlador.miniapp_100_lugares.model.Ad;
import com.dorlador.miniapp_100_lugares.model.GalleryItem;
import com.dorlador.miniapp_100_lugares.model.Item;
import com.dorlador.miniapp_100_lugares.utils.ShareHelper;
import com.dorlador.miniapp_100_lugares.utils.TemplateManager;
import com.dorlador.miniapp_100_lugares.utils.Utils;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to the banner: its cancel button closes the gallery, while its back and location
 * callbacks do nothing.
 */
public class GalleryActivity extends MiniAppsActivity implements DataListener,
        BannerListener {
    ViewPager pager;
    /**
     * Mixed page list of GalleryItem objects for images and the shared Ad object at ad slots; null
     * until setAdapter runs, and its size is the pager's page count.
     */
    ArrayList<Object> items = null;
    GalleryItemAdapter galleryItemAdapter;
    /**
     * The place whose gallery is shown; its favorite flag is what every image page displays, and
     * it is used without null checks, so the launching intent must carry it.
     */
    Item item;
    /**
     * When null or without ads, insertAds adds no ad pages.
     */
    Ad ads = null;

    MyShareHelper shareHelper;
    GestureDetector gestureDetector;
    /**
     * Receives the touches that each image fragment forwards; its confirmed single taps drive
     * singleTap.
     */
    GestureDetector gestureDetectorFragment;
    BannerFragment banner;
    /**
     * True while the banner and the image actions are hidden; starts true to match the banner
     * being hidden in onCreate.
     */
    boolean menuCollapsed = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        item = (Item) getIntent().getSerializableExtra("item");
        ads = AdsHandler.getAds(this);
        shareHelper = new MyShareHelper(this);

        banner = (BannerFragment) getSupportFragmentManager().findFragmentById(
                R.id.banner);
        banner.setCancelVisibility(View.VISIBLE);
        banner.setBannerListener(this);
        banner.setTitleVisibility(View.GONE);
        // Banner starts hidden, consistent with menuCollapsed starting true.
        getSupportFragmentManager().beginTransaction().hide(banner).commit();

        gestureDetector = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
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
                        return super.onDoubleTap(e);
                    }

                });

        gestureDetectorFragment = new GestureDetector(this,
                new GestureDetector.SimpleOnGestureListener() {
                    // Returning true for the down event makes onTouchEvent report the gesture as
                    // handled, so the forwarding touch listener keeps getting the later events
                    // that tap detection needs.
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        // onSingleTapConfirmed fires only after the detector rules out a double
                        // tap, so a double tap does not toggle the menu.
                        singleTap();
                        return super.onSingleTapConfirmed(e);
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        return super.onDoubleTap(e);
                    }

                });

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Brings the newly selected page in line with the shared state: an image page gets the
            // place's current favorite flag and its actions shown or hidden per menuCollapsed, and
            // the banner follows. On an ad page, which has no fragment in details, an expanded
            // banner is collapsed but menuCollapsed stays false, so the next image page reopens
            // it.
            @Override
            public void onPageSelected(int arg0) {
                GalleryItemFragment gitem = galleryItemAdapter.getCurrentItem();
                if (gitem != null) {
                    galleryItemAdapter.getCurrentItem().setFavorite(
                            item.isFavorite());
                    if (menuCollapsed)
                        gitem.setActionsVisibility(View.GONE);
                    else
                        gitem.setActionsVisibility(View.VISIBLE);

                    if (menuCollapsed && !banner.isHidden())
                        collapseBanner();
                    else if (!menuCollapsed && banner.isHidden()) {
                        expandBanner();
                    }

                } else {
                    if (gitem == null && !menuCollapsed) {
                        collapseBanner();
                    }
                }

                // The close button appears only on the last page; with 12 pages that is position
                // 11, which may be an ad page.
                if (pager.getCurrentItem() == items.size() - 1) {
                    findViewById(R.id.close).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.close).setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // setAdapter fills items, so it must run before the check below reads items.size(); the
        // pager starts at position 0, so close shows at once only for a one-page list.
        setAdapter(item.get_id());
        View close = findViewById(R.id.close);
        if (pager.getCurrentItem() == items.size() - 1) {
            close.setVisibility(View.VISIBLE);
        } else {
            close.setVisibility(View.INVISIBLE);
        }
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Copies the gallery images for the given id into a fresh list and inserts ads. The adapter is
     * created only after that, because it sizes its details array from items when constructed.
     */
    private void setAdapter(String id) {
        List<GalleryItem> temp = DataHandler.getGalleryItems(id);
        items = new ArrayList<Object>();
        items.addAll(temp);
        insertAds();
        galleryItemAdapter = new GalleryItemAdapter(getSupportFragmentManager());

        pager.setAdapter(galleryItemAdapter);
    }

    @Override
    public void onDataLoaded(boolean error, String errorDescription) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logs a view of the place's category each time the activity becomes visible, not only on
        // creation.
        trackView(item.getCategory());
    }

    // Places an ad at position 3 and then after every 6 positions
    private void insertAds() {
        // Slot numbers count pages already shifted by earlier ads. With 10 images, slot 3 gets an
        // ad (size 11), slot 9 gets one (size 12), and slot 15 is past the end, so the loop stops.
        // With 3 images, slot 3 equals the size, so the ad is appended as the last page; an empty
        // list gets no ads.
        int i = 0;
        int index;
        if (ads != null && ads.hasAds()) {
            if (items.size() > 0)
                do {
                    index = i * 6 + 3;
                    // An ad goes before an existing page, or is appended when the slot is exactly
                    // one past the end; a slot further out ends the loop.
                    if (index < items.size() && items.get(index) != null)
                        items.add(index, ads);
                    else if (index == items.size())
                        items.add(ads);
                    i++;
                } while (index < items.size());
        }
    }

    /**
     * Supplies one fragment per entry of items. Images get a GalleryItemFragment wired to
     * favorite, share and tap handling, and ad slots get an AdFragment. The adapter also handles
     * favorite clicks coming from its image fragments.
     */
    private class GalleryItemAdapter extends FragmentStatePagerAdapter
            implements FavoriteListener {
        /**
         * Indexed by pager position. getItem and instantiateItem fill only image positions, and
         * entries are never cleared here, so a slot keeps the last fragment created for it.
         */
        GalleryItemFragment[] details = new GalleryItemFragment[items.size()];

        public GalleryItemAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Fragment getItem(int position) {
            Object obj = items.get(position);
            Fragment fragment = null;
            if (obj instanceof GalleryItem) {
                GalleryItemFragment itemFragment = GalleryItemFragment.newInstance(
                        item, (GalleryItem) obj);
                fragment = itemFragment;
                itemFragment.setFavoriteListener(this);
                itemFragment.setShareHelper(shareHelper);
                itemFragment.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetectorFragment.onTouchEvent(event);
                    }
                });

                // Recorded so getCurrentItem and onPageSelected can reach this fragment; ad
                // positions stay null.
                details[position] = itemFragment;
            } else if (obj instanceof Ad) {
                // Each ad page gets the same ads object plus its own pager position.
                fragment = AdFragment.newInstance(ads, position);
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a fragment the adapter already holds for this position or one
            // just made by getItem; in the second case details already points to it and the wiring
            // below is skipped.
            Object page = super.instantiateItem(container, position);
            // A page that the pager's saved state restores after a recreation never passes through
            // getItem, so it is recorded and given its listeners here.
            if (page instanceof GalleryItemFragment && details[position] != page) {
                GalleryItemFragment restored = (GalleryItemFragment) page;
                restored.setFavoriteListener(this);
                restored.setShareHelper(shareHelper);
                restored.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetectorFragment.onTouchEvent(event);
                    }
                });
                details[position] = restored;
            }
            return page;
        }

        /**
         * Null when the current page is an ad or its image fragment has not been created.
         */
        public GalleryItemFragment getCurrentItem() {
            return details[pager.getCurrentItem()];
        }

        /**
         * Toggles the place's favorite flag through DataHandler and treats a return above -1 as
         * success. Adding happens at once and logs an event; removing first asks for confirmation
         * and logs nothing. On success the current page's favorite state is refreshed; on failure
         * a dialog with the loading text is shown.
         */
        @Override
        public void onFavoriteClicked() {
            if (!item.isFavorite()) {
                if (DataHandler.changeFavorite(GalleryActivity.this, item,
                        !item.isFavorite()) > -1) {
                    trackEvent(
                            "/Favoritos/Anadir/" + item.getCategory()
                                    + "/galeria", item.getTitle());

                    if (getCurrentItem() != null) {
                        getCurrentItem().setFavorite(item.isFavorite());
                    }
                } else {
                    Utils.showDialog(GalleryActivity.this, null,
                            getString(R.string.loading));
                }
            } else {
                Utils.showDialog(GalleryActivity.this, null,
                        getString(R.string.delete_favorite),
                        getString(R.string.accept),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                if (DataHandler.changeFavorite(
                                        GalleryActivity.this, item,
                                        !item.isFavorite()) > -1) {

                                    if (getCurrentItem() != null) {
                                        getCurrentItem().setFavorite(
                                                item.isFavorite());
                                    }
                                } else {
                                    Utils.showDialog(GalleryActivity.this,
                                            null, getString(R.string.loading));
                                }

                            }
                        }, getString(R.string.cancel), null, true);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // Results for the Facebook request code are forwarded to the active Facebook Session. Any
        // exception thrown while doing so shows the Facebook share error instead.
        case ShareHelper.FACEBOOK_REQUEST_CODE:
            try {
                Session.getActiveSession().onActivityResult(this, requestCode,
                        resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showDialog(GalleryActivity.this, null,
                        getString(R.string.share_facebook_error));
            }
            break;
        default:
            break;
        }
    }

    /**
     * Share actions for the current place. Each implemented channel logs a
     * Compartir/<channel>/<category>/galeria event, then passes the place's text and, for most
     * channels, the main image URL (host prefix plus getMainImage path) to a ShareHelper sender.
     */
    private class MyShareHelper extends ShareHelper {

        String downloadLink;

        public MyShareHelper(Activity act) {
            super(act);
            // The download_link string with the app's package name filled into its format
            // placeholder.
            downloadLink = String.format(
                    act.getString(R.string.download_link), Constants.packageName);
        }

        /**
         * Plain-text message made of a fixed publication prefix, title, subtitle, the via_app
         * text, app name and download link, joined by spaces.
         */
        private String getShareMessage(Item it) {
            String message = "Los 100 lugares secretos de Vanity Fair: " + it.getTitle() + ". "
                    + it.getSubTitle() + " " + activity.getString(R.string.via_app)
                    + " " + getString(R.string.app_name) + " " + downloadLink;
            return message;
        }

        @Override
        public void shareEmail() {
            trackEvent(
                    "Compartir/email/" + item.getCategory() + "/galeria",
                    item.getTitle());

            // Email is HTML: lines break with <br> and the download link becomes an anchor, unlike
            // the plain text used by the other channels.
            String subject = String.format(
                    activity.getString(R.string.share_email_subject),
                    "Los 100 lugares secretos de Vanity Fair", item.getTitle());
            String message = "Los 100 lugares secretos de Vanity Fair: " + item.getTitle() + "<br>"
                    + item.getSubTitle() + "<br><br>";

            message += "<a href=\"" + downloadLink + "\">V\u00eda app "
                    + activity.getString(R.string.app_name) + "</a>";
            emailShare(subject, message, "https://miniapps.example"
                    + item.getMainImage(), "image");
        }

        @Override
        public void shareTwitter() {
            trackEvent(
                    "Compartir/TW/" + item.getCategory() + "/galeria",
                    item.getTitle());
            basicShare("com.twitter.android", getShareMessage(item),
                    "https://miniapps.example" + item.getMainImage(), "text/plain");
        }

        @Override
        public void shareGooglePlus() {
        }

        @Override
        public void shareWhatsapp() {
            trackEvent("Compartir/whatsapp/"
                    + item.getCategory() + "/galeria", item.getTitle());
            // WhatsApp gets the text only; no image URL is passed.
            basicShare("com.whatsapp", getShareMessage(item), null, "text/plain");
        }

        @Override
        public void shareOthers() {
            trackEvent(
                    "Compartir/Otros/" + item.getCategory() + "/galeria",
                    item.getTitle());
            basicShare(null, getShareMessage(item), "https://miniapps.example"
                    + item.getMainImage(), "text/plain");
        }
        
        @Override
        public void shareInstagram(){
            trackEvent(
                    "Compartir/instagram/" + item.getCategory() + "/galeria",
                    item.getTitle());
            basicShare("com.instagram.android", getShareMessage(item), "https://miniapps.example"
                    + item.getMainImage(), "image/*");
        }
        
        @Override
        public void sharePinterest(){
            trackEvent(
                    "Compartir/pinterest/" + item.getCategory() + "/galeria",
                    item.getTitle());
            // Pinterest takes the image URL first, then the message and the publisher link from
            // TemplateManager.
            sharePinterest("https://miniapps.example" + item.getMainImage(), getShareMessage(item), TemplateManager.getPublisherLink());
        }

        @Override
        public void postFbRequest(Session session) {
            // The progress dialog is cancelled on both paths: in the callback once Facebook
            // answers, or in the catch if starting the share throws.
            final Dialog d = Utils.showProgressDialog(activity);
            try {
                trackEvent(
                        "Compartir/FB/" + item.getCategory() + "/galeria",
                        item.getTitle());
                shareFacebook(session, getShareMessage(item), null,
                        "https://miniapps.example" + item.getMainImage(),
                        new Request.Callback() {

                            @Override
                            public void onCompleted(Response response) {
                                // Any error in the response shows the Facebook error text;
                                // otherwise the success text is shown.
                                if (response.getError() != null) {
                                    Utils.showDialog(
                                            activity,
                                            null,
                                            activity.getString(R.string.share_facebook_error));
                                } else {
                                    Utils.showDialog(
                                            activity,
                                            null,
                                            getString(R.string.share_success));
                                }
                                d.cancel();
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                Utils.showDialog(activity, null,
                        activity.getString(R.string.share_facebook_error));
                d.cancel();
            }

        }

    }

    /**
     * Flips menuCollapsed and moves the banner and the current image's actions the same way; on an
     * ad page only the banner changes.
     */
    private void singleTap() {
        if (menuCollapsed) {
            menuCollapsed = false;
            expandBanner();
            GalleryItemFragment f = galleryItemAdapter.getCurrentItem();
            if (f != null)
                f.showAnimate();
        } else {
            menuCollapsed = true;
            collapseBanner();
            GalleryItemFragment f = galleryItemAdapter.getCurrentItem();
            if (f != null)
                f.hideAnimate();
        }
    }

    private void expandBanner() {
        // Skipped when the banner is already shown, so calls from both onPageSelected and
        // singleTap never commit a second show. Only an enter animation is set.
        if (banner.isHidden()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.enter_up, 0).show(banner)
                    .commit();
        }
    }

    /**
     * Mirror of expandBanner: hides only when shown, with just an exit animation.
     */
    private void collapseBanner() {
        if (!banner.isHidden()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, R.anim.go_up).hide(banner)
                    .commit();
        }
    }

    @Override
    public void onBannerBack() {
    }

    @Override
    public void onBannerCancel() {
        // The banner's cancel button closes the gallery.
        finish();
    }

    @Override
    public void onBannerLocation() {
    }

}
