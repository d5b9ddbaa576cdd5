/*
 * Hosts the store screen: a ViewPager of four fragments with four tab images. A tab click sets the
 * pager page, and the page-change listener then calls updateTabIcons, so both paths end in one
 * method that switches each tab between its normal and selected drawable. The back button and
 * system back both go through showAdAndGoToMain, which shows an interstitial and, in its callback,
 * opens MainActivity and finishes this activity. onCreate must call initViews before the pager or
 * tabs are used, and onResume requests a banner only while the static showAd flag is set.
 */
package com.ralvivex.app.edit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import ads.AdManager;
import gallery.BackgroundFragment;
import gallery.HotFragment;
import gallery.MoreStickerFragment;
import gallery.StickerFragment;
import pager.FragmentListPagerAdapter;

/**
 * Store screen with four pages: hot, festival, sticker and background. Each tab image selects its
 * page, and swiping pages updates the tab images to match.
 */
public class StoreActivity extends AppCompatActivity {

    public ViewPager viewPager;
    /**
     * Static, so it is shared by every instance; onResume clears it right before requesting the
     * banner.
     */
    public static boolean showAd = true;

    public ArrayList<Fragment> fragments;
    public RelativeLayout adLayout = null;
    /**
     * 返回按钮
     */
    public ImageView backButton;
    public StorePagerAdapter pagerAdapter;

    public ImageView hotTab;
    public ImageView festivalTab;
    public ImageView stickerTab;
    public ImageView backgroundTab;
    /**
     * Starts at -1 so the first updateTabIcons(0) call from initViews is never skipped by the
     * equality check.
     */
    public int currentTab = -1;

    /**
     * Both back paths use this method, differing only in the action string passed on to AdManager
     * as the page name.
     */
    public static void onBackClick(final StoreActivity activity, String action) {
        activity.showAdAndGoToMain(action);
    }

    public static ViewPager getViewPager(StoreActivity activity) {
        return activity.viewPager;
    }

    /**
     * 选择某个Tab
     */
    public static void selectTab(final StoreActivity activity, int index) {
        activity.updateTabIcons(index);
    }

    /**
     * Adds no behaviour beyond its superclass and takes the fragment list built in initViews.
     */
    public class StorePagerAdapter extends FragmentListPagerAdapter {

        public StorePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm, fragments);
        }

    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * 将底部tab图标选中态
         */
        @Override
        public void onPageSelected(int position) {
            // Maps pages 0 to 3 to the matching tab; any other position leaves the icons as they
            // are.
            switch (position) {
                case 0:
                    selectTab(StoreActivity.this, 0);
                    break;
                case 1:
                    selectTab(StoreActivity.this, 1);
                    break;
                case 2:
                    selectTab(StoreActivity.this, 2);
                    break;
                case 3:
                    selectTab(StoreActivity.this, 3);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * Navigation happens only inside the callback given to AdManager, so the store stays open
     * until that callback runs.
     */
    public final void showAdAndGoToMain(String pageName) {

        AdManager.showInterstitial(this, pageName, new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                // Any Throwable while leaving is swallowed; MainActivity's static flags are set
                // for it to read, and interstitialPending is also set when msg.what is 2.
                try {
                    MainActivity.showAdOnResume = true;
                    startActivity(new Intent(StoreActivity.this, MainActivity.class));
                    finish();
                    if (msg.what == 2) {
                        MainActivity.interstitialPending = true;
                    }
                } catch (Throwable e) {

                }
                return false;
            }
        });
    }

    public final void initViews() {
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(StoreActivity.this, "storebtnbk");
            }
        });

        // The fragment list must exist before the fragments below are added and the adapter is
        // built from it.
        viewPager = findViewById(R.id.store_viewpager);
        fragments = new ArrayList<Fragment>();

        hotTab = findViewById(R.id.hot_group_1);
        hotTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getViewPager(StoreActivity.this).setCurrentItem(0);
            }
        });

        festivalTab = findViewById(R.id.hot_group_2);
        festivalTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getViewPager(StoreActivity.this).setCurrentItem(1);
            }
        });

        stickerTab = findViewById(R.id.hot_group_3);
        stickerTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getViewPager(StoreActivity.this).setCurrentItem(2);
            }
        });

        backgroundTab = findViewById(R.id.hot_group_4);
        backgroundTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getViewPager(StoreActivity.this).setCurrentItem(3);
            }
        });

        // init HotFragment
        HotFragment hotFragment = new HotFragment();
        hotFragment.setContext(this);
        hotFragment.setLayoutRes(R.layout.fragment_store_hot);
        fragments.add(hotFragment);


        StickerFragment festivalFragment = new StickerFragment();
        festivalFragment.setContext(this);
        festivalFragment.setLayoutRes(R.layout.fragment_store_festival);
        fragments.add(festivalFragment);//festival

        MoreStickerFragment stickerFragment = new MoreStickerFragment();
        stickerFragment.setContext(this);
        stickerFragment.setLayoutRes(R.layout.fragment_store_stick);
        fragments.add(stickerFragment);


        BackgroundFragment backgroundFragment = new BackgroundFragment();
        backgroundFragment.setContext(this);
        backgroundFragment.setLayoutRes(R.layout.fragment_store_background);
        fragments.add(backgroundFragment);

        pagerAdapter = new StorePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // The listener is registered after the adapter, so later page changes, including those
        // caused by setCurrentItem from tab clicks, reach onPageSelected and update the icons.
        viewPager.setOnPageChangeListener(new PageChangeListener());

        // The pager opens on page 0, so the icons are set to match and currentTab becomes 0.
        updateTabIcons(0);
    }

    public final void updateTabIcons(int index) {

        // Skips repeated work; for example, tapping the hot tab while already on page 0 changes
        // nothing.
        if (currentTab == index) {
            return;
        }
        currentTab = index;

        // Each branch sets all four backgrounds, so the result does not depend on the previous
        // tab. The hot, festival and sticker tabs use their _2 drawables when selected, but the
        // background tab is the reverse: backgrounds when selected and backgrounds_2 otherwise. An
        // index outside 0 to 3 is still stored in currentTab but changes no icon.
        if (index == 0) {
            hotTab.setBackgroundResource(R.drawable.newt_2);
            festivalTab.setBackgroundResource(R.drawable.festival);
            stickerTab.setBackgroundResource(R.drawable.stickers);
            backgroundTab.setBackgroundResource(R.drawable.backgrounds_2);
        } else if (index == 1) {
            hotTab.setBackgroundResource(R.drawable.newt);
            festivalTab.setBackgroundResource(R.drawable.festival_2);
            stickerTab.setBackgroundResource(R.drawable.stickers);
            backgroundTab.setBackgroundResource(R.drawable.backgrounds_2);
        } else if (index == 2) {
            hotTab.setBackgroundResource(R.drawable.newt);
            festivalTab.setBackgroundResource(R.drawable.festival);
            stickerTab.setBackgroundResource(R.drawable.stickers_2);
            backgroundTab.setBackgroundResource(R.drawable.backgrounds_2);
        } else if (index == 3) {
            hotTab.setBackgroundResource(R.drawable.newt);
            festivalTab.setBackgroundResource(R.drawable.festival);
            stickerTab.setBackgroundResource(R.drawable.stickers);
            backgroundTab.setBackgroundResource(R.drawable.backgrounds);
        }
    }

    @Override
    public void onBackPressed() {
        // System back takes the same interstitial path as the on-screen back button, under a
        // different page name.
        onBackClick(this, "storeback");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        initViews();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the banner request, so a later resume requests the banner again
        // only after another screen has set showAd back to true.
        if (showAd == true) {
            showAd = false;
            // The banner is requested into the R.id.adbg view from this activity's layout.
            AdManager.loadBanner("store", this, findViewById(R.id.adbg));

        }
    }


}
