/*
 * Shows a list of image URLs from the launching intent as full-screen, swipeable pages with a
 * bottom "i/n" counter. onCreate first reads and filters the URLs into mUrls, and finishes before
 * any view exists when none remain. Otherwise it picks the start page from saved state or the
 * intent, builds the view tree in code and attaches PicturePagerAdapter. The adapter creates each
 * page on demand, loads its image with Glide and swaps a spinner for a failure label through the
 * request listener; destroyItem cancels that load. mUrls is filled once and is the shared source
 * for the page count, the page URLs and the counter.
 */
package com.telvetra.app.widget.scanpicture;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer. Extras: {@link #EXTRA_IMAGE_URLS} ("image_urls", an ArrayList of
 * image URLs, put as a Serializable or a String ArrayList) and {@link #EXTRA_IMAGE_INDEX}
 * ("image_index", int, the page shown first). Shows a swipeable pager of images loaded
 * with Glide and an "i/n" indicator. A tap on a picture or back closes it. Without URLs it
 * finishes at once. Nothing is returned.
 */
public class ScanPictureActivity extends FragmentActivity {

    public static final String EXTRA_IMAGE_URLS = "image_urls";
    public static final String EXTRA_IMAGE_INDEX = "image_index";

    /**
     * Key under which onSaveInstanceState stores the current page; on recreation a saved value
     * overrides the intent's index.
     */
    private static final String STATE_INDEX = "scan_picture_index";
    private static final String LOAD_FAILED = "图片加载失败";

    /**
     * Filled only by readUrls before the adapter is set and never changed after, so getCount stays
     * in step with the pages the pager already holds.
     */
    private final ArrayList<String> mUrls = new ArrayList<String>();
    private ViewPager mPager;
    private TextView mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call comes ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        readUrls();
        if (mUrls.isEmpty()) {
            // Returning here leaves mPager and mIndicator null, which the getters and
            // onSaveInstanceState account for.
            finish();
            return;
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt(STATE_INDEX, index);
        }
        // An out-of-range index falls back to the first page: with 3 URLs, an extra of 5 or -1
        // opens page 0.
        if (index < 0 || index >= mUrls.size()) {
            index = 0;
        }

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        mPager = new ViewPager(this);
        // The pager gets an id so its view state can be saved and restored with the activity.
        mPager.setId(View.generateViewId());
        // Keeps one page on each side of the current one, so at most three pages, and three Glide
        // loads, are alive at once; the others go through destroyItem.
        mPager.setOffscreenPageLimit(1);
        root.addView(mPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicator = new TextView(this);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mIndicator.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorLp.bottomMargin = dp(24);
        root.addView(mIndicator, indicatorLp);

        setContentView(root);

        mPager.setAdapter(new PicturePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        mPager.setCurrentItem(index, false);
        // The listener fires only when the page changes, so when setCurrentItem leaves the pager
        // where it was (as for index 0) the counter would otherwise stay empty.
        updateIndicator(index);
    }

    /** Accepts any List (of Strings) or a String array under "image_urls"; drops empty entries. */
    private void readUrls() {
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        Object value = extras == null ? null : extras.get(EXTRA_IMAGE_URLS);
        // A String ArrayList and a Serializable ArrayList both arrive as a List; each item is
        // taken by toString, so ["a", "", null, "b"] gives two pages.
        if (value instanceof List) {
            for (Object item : (List<?>) value) {
                if (item != null && item.toString().length() > 0) {
                    mUrls.add(item.toString());
                }
            }
        } else if (value instanceof String[]) {
            for (String item : (String[]) value) {
                if (item != null && item.length() > 0) {
                    mUrls.add(item);
                }
            }
        }
    }

    private void updateIndicator(int position) {
        // Positions are zero-based, so page 0 of 4 reads "1/4".
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    private int dp(float value) {
        // The result is truncated to whole pixels: 24 dp at a density of 1.5 gives 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mPager is null when onCreate finished early for lack of URLs; nothing is saved then.
        if (mPager != null) {
            outState.putInt(STATE_INDEX, mPager.getCurrentItem());
        }
    }

    /** The pager of pictures (null if the activity finished for lack of URLs). */
    public ViewPager getViewPager() {
        return mPager;
    }

    /** The "i/n" indicator. */
    public TextView getIndicatorView() {
        return mIndicator;
    }

    /** The URLs shown, in page order. */
    public List<String> getImageUrls() {
        // Returns a copy, so callers cannot change the list the adapter counts.
        return new ArrayList<String>(mUrls);
    }

    /** Index of the page shown. */
    public int getCurrentIndex() {
        // -1 means no pager was built.
        return mPager == null ? -1 : mPager.getCurrentItem();
    }

    private class PicturePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            FrameLayout page = new FrameLayout(ScanPictureActivity.this);
            // One listener on both the page and the image closes the viewer wherever the page is
            // tapped.
            View.OnClickListener close = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            };
            page.setOnClickListener(close);

            // The image must stay the page's first child: destroyItem finds it at index 0 to
            // cancel its load.
            ImageView image = new ImageView(ScanPictureActivity.this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setOnClickListener(close);
            page.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            final ProgressBar progress = new ProgressBar(ScanPictureActivity.this);
            page.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            final TextView failed = new TextView(ScanPictureActivity.this);
            failed.setText(LOAD_FAILED);
            failed.setTextColor(Color.LTGRAY);
            failed.setVisibility(View.GONE);
            page.addView(failed, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            // The page is attached before the load starts, so the spinner shows while Glide works.
            container.addView(page);

            Glide.with(ScanPictureActivity.this)
                    .load(mUrls.get(position))
                    .dontAnimate()
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model,
                                                   Target<GlideDrawable> target,
                                                   boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            failed.setVisibility(View.VISIBLE);
                            // Returning false lets Glide carry on with its own failure handling on
                            // the target; the listener only switches the overlays.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model,
                                                       Target<GlideDrawable> target,
                                                       boolean isFromMemoryCache,
                                                       boolean isFirstResource) {
                            progress.setVisibility(View.GONE);
                            failed.setVisibility(View.GONE);
                            // Returning false lets Glide still set the drawable on the image; the
                            // listener only hides the spinner and the failure label.
                            return false;
                        }
                    })
                    .into(image);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View page = (View) object;
            if (page instanceof ViewGroup && ((ViewGroup) page).getChildCount() > 0) {
                // Clearing the image view cancels a load still in flight and releases its
                // resource, so a late result does not land on a removed page.
                Glide.clear(((ViewGroup) page).getChildAt(0));
            }
            container.removeView(page);
        }
    }
}
