package com.amazon.now.shopbyaisle;

import android.support.annotation.Nullable;

import com.facebook.react.ReactInstanceManager;

/**
 * Contract between the Shop by Aisle activity and its presenter.
 */
public interface ShopByAislePageContract {
	interface View {
		/**
		 * Returns the current React Native instance manager, or null if there is none.
		 */
		@Nullable
		ReactInstanceManager getReactInstanceManager();
	}

	/**
	 * resume and pause must be called in pairs to match subscription and unsubscription.
	 */
	interface Presenter {
		void resume();
		void pause();
	}
}
