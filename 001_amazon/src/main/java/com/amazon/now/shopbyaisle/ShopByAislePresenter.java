package com.amazon.now.shopbyaisle;

import com.amazon.now.cart.CartController;
import com.amazon.now.cart.CartSubscriber;
import com.amazon.now.dagger.DaggerGraphController;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import javax.inject.Inject;

/**
 * Forwards cart count changes to the React page as a CartUpdate event.
 */
public class ShopByAislePresenter implements ShopByAislePageContract.Presenter, CartSubscriber {
	@Inject CartController cartController;

	// Reference to the view
	private final ShopByAislePageContract.View mView;

	public ShopByAislePresenter(ShopByAislePageContract.View view) {
		// Injection must run before resume, which uses cartController.
		DaggerGraphController.inject(this);
		mView = view;
	}
	/**
	 * The resume method registers this presenter with the cart controller.
	 * The presenter will be notified whenever the cart is updated.
	 */
	@Override
	public void resume() {
		cartController.addSubscriber(this);
	}

	/**
	 * The pause method deregisters this presenter from the cart controller.
	 */
	@Override
	public void pause() {
		cartController.removeSubscriber(this);
	}

	/**
	 * The count itself is not sent; the event carries no payload, so the page must fetch the cart
	 * itself.
	 */
	@Override
	public void cartCountUpdated(int totalCount) {
		ReactInstanceManager reactInstanceManager = mView.getReactInstanceManager();
		if (reactInstanceManager != null) {
			ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
			// Emitting is skipped until React has a live context with an active catalyst instance,
			// so events before the page loads are dropped.
			if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
				reactContext
					.getJSModule(RCTNativeAppEventEmitter.class)
					.emit("CartUpdate", null);
			}
		}
	}
}
