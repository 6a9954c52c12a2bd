/*
 * Shows a four-page introduction built from two stacked pagers: one holds full-screen background
 * images, and the other holds transparent pages with one caption each. setViews inflates both page
 * lists, and setAdapter gives each list its own adapter and links the caption pager to the
 * background pager through setFollowViewPager. The back key is ignored, and the button on the last
 * caption page finishes the activity.
 */
package com.Zenvora.launcher;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zenvora.launcher.adapter.MyPagerAdapter;
import com.Zenvora.launcher.view.ViewPager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SplashActivity extends BaseActivity {
    private ViewPager mFramePager;
	private ViewPager mPager;
	private ArrayList<View> mPageViews;
	private ArrayList<View> mFramePageViews;
	
	private MyPagerAdapter mPageAdapter;
	private MyPagerAdapter mFramePageAdapter;

	/**
	 * Used as the page count for both pagers, so it must not exceed the four background resources
	 * or the length of the splash_bottom_titles array.
	 */
	private int pageCount = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_slash);

		// The order matters: setAdapter needs the pagers found here and the page lists built by
		// setViews.
		findViewByID();

		setViews();

		setAdapter();
	}

	private void findViewByID() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mFramePager =(ViewPager) findViewById(R.id.main_scrolllayout);
	}

	private void setViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int[] backgroundRes = {R.drawable.splash_bg1, R.drawable.splash_bg2, R.drawable.splash_bg3,
                R.drawable.splash_bg4};
        mPageViews = new ArrayList<View>();
        mFramePageViews = new ArrayList<View>();
		
		for (int i = 0; i < pageCount; i++) {
			View window = inflater.inflate(R.layout.transparent_layer_image,
					null);
			initFramePagerView(window, backgroundRes[i]);
			mFramePageViews.add(window);
		}
		
		String [] texts = getResources().getStringArray(R.array.splash_bottom_titles);
		for (int i = 0; i < pageCount; i++) {
			View window = inflater.inflate(R.layout.transparent_layer, null);
			initPagerView(window, texts[i]);
			// On the last page the caption is hidden, and a button that finishes the activity is
			// shown in its place.
			if (i == pageCount - 1) {
				final TextView tv = (TextView) window.findViewById(R.id.text);
				tv.setVisibility(View.GONE);
				final Button btn=(Button) window.findViewById(R.id.button);
				btn.setVisibility(View.VISIBLE);
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			mPageViews.add(window);
		}

	}
	private void setAdapter() {
		mFramePageAdapter = new MyPagerAdapter(mFramePageViews);
		mFramePager.setAdapter(mFramePageAdapter);
		
		mPageAdapter = new MyPagerAdapter(mPageViews);
		mPager.setAdapter(mPageAdapter);
		mPager.setFollowViewPager(mFramePager);
	}
	
	public void initFramePagerView(View window, int redId) {
		
		ImageView imageView = (ImageView) window.findViewById(R.id.image);
		// Decodes the raw resource stream at full size and closes it afterwards; a failed close is
		// only logged.
		InputStream is = getResources().openRawResource(redId);
		imageView.setImageBitmap(BitmapFactory.decodeStream(is));
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
	}

	public void initPagerView(View window, String text) {
		TextView infoTv = (TextView) window.findViewById(R.id.text);
		infoTv.setText(text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes each background page's root is a ViewGroup whose first child is the ImageView
		// filled in initFramePagerView.
		for (int i = 0; i < mFramePageViews.size(); i++) {
			ViewGroup group = (ViewGroup) mFramePageViews.get(i);
			ImageView imageView = (ImageView) group.getChildAt(0);
			recycle(imageView);
		}
		mFramePageViews.clear();
		mFramePageViews = null;
		
		mPageViews.clear();
		mPageViews = null;
	}

	@Override
	public void onBackPressed() {
	}

	private void recycle(ImageView view) {
		// Clearing the callback stops the drawable from holding a reference back to its view; the
		// bitmap itself is left as it is.
		Drawable d = view.getDrawable();
		if (d != null)
			d.setCallback(null);
	}
}
