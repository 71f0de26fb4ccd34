/*
 * Builds the Shop by Aisle screen. initialize reads the merchant and category ids from the url in
 * the intent's "intentUrlKey" extra and creates the presenter. onResume and onPause pass through
 * to the presenter, so it follows the cart only while the screen is resumed. onCreate sets up the
 * logo and toolbar for either the all-categories page or a single category, and scrollThresholdMet
 * then switches the toolbar between transparent and opaque as the content scrolls.
 */
package com.amazon.now.shopbyaisle;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.amazon.now.react.ReactActivity;
import com.facebook.react.ReactInstanceManager;

import org.jetbrains.annotations.Nullable;

public class ShopByAisleActivity extends ReactActivity implements ShopByAislePageContract.View {
	// Query parameter names read from the Shop by Aisle url
	public static final String KEY_MERCHANT_ID = "merchantId";
	public static final String KEY_CATEGORY_ID = "categoryId";

	private ShopByAislePresenter mPresenter;
	private String merchantId;
	private String mCategoryId;
	/**
	 * Last toolbar state sent to toolbarHelper; scrollThresholdMet animates only when the state
	 * changes, so repeated calls with the same value animate once.
	 */
	private boolean mToolbarTransparent = true;

	private ToolbarAnimationHelper toolbarHelper;

	@Override
	public void initialize() {
		super.initialize();
		mPresenter = new ShopByAislePresenter(this);
		String shopByAisleUrlString = this.getIntent().getStringExtra("intentUrlKey");
		// With no url both ids stay null, so the page counts as all categories; for a url with
		// only "?merchantId=m1", merchantId is "m1" and mCategoryId stays null.
		if (!TextUtils.isEmpty(shopByAisleUrlString)) {
			Uri shopByAisleUrl = Uri.parse(shopByAisleUrlString);
			merchantId = shopByAisleUrl.getQueryParameter(KEY_MERCHANT_ID);
			mCategoryId = shopByAisleUrl.getQueryParameter(KEY_CATEGORY_ID);
		}
	}

	/**
	 * Returns the merchant id parsed from the Shop by Aisle url, if any.
	 */
	@Override
	@Nullable
	public String getMerchantId() {
		return this.merchantId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Hide the logo on the all categories page
		getLogo().setAlpha(isAllCategoriesPage() ? 0.0f : 1.0f);
		toolbarHelper = new ToolbarAnimationHelper(findViewById(com.amazon.now.R.id.container_toolbar),
			ContextCompat.getColor(this, com.amazon.now.R.color.bg_toolbar_aisle_opaque),
			ContextCompat.getColor(this, com.amazon.now.R.color.bg_toolbar_aisle_transparent),
			isAllCategoriesPage());
	}

	@Override
	public void onResume() {
		super.onResume();
		mPresenter.resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mPresenter.pause();
	}

	@Override
	public void scrollThresholdMet(boolean thresholdMet) {
		if (thresholdMet && mToolbarTransparent) {
			mToolbarTransparent = false;
			toolbarHelper.animate(false);
		} else if (!thresholdMet && !mToolbarTransparent) {
			mToolbarTransparent = true;
			toolbarHelper.animate(true);
		}
	}

	@Override
	public ReactInstanceManager getReactInstanceManager() {
		return reactInstanceManager;
	}

	private boolean isAllCategoriesPage() {
		return TextUtils.isEmpty(mCategoryId);
	}
}
