package com.amazon.now.dagger;

import android.app.Application;

import com.amazon.now.cart.CartController;
import com.amazon.now.mash.navigation.ReactNative;
import com.amazon.now.react.ReactActivity;
import com.amazon.now.react.ReactFragment;
import com.amazon.now.shopbyaisle.NativeAisleActivity;
import com.amazon.now.shopbyaisle.ShopByAisleActivity;
import com.amazon.now.shopbyaisle.ShopByAislePresenter;
import com.amazon.now.util.AppUtils;
import com.amazon.now.util.FileUtils;
import com.amazon.now.weblab.WeblabManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.util.Collections;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The app's bindings. The React instance manager and the cart are shared by every screen.
 */
@Module(injects = {
        ReactNative.class,
        ReactActivity.class,
        ReactFragment.class,
        ShopByAisleActivity.class,
        ShopByAislePresenter.class,
        NativeAisleActivity.class
})
public class ApplicationModule {

    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    ReactInstanceManager provideReactInstanceManager() {
        return new ReactInstanceManager(mApplication, Collections.<ReactPackage>emptyList());
    }

    @Provides
    @Singleton
    CartController provideCartController() {
        return new CartController();
    }

    @Provides
    AppUtils provideAppUtils() {
        return new AppUtils(mApplication);
    }

    @Provides
    FileUtils provideFileUtils() {
        return new FileUtils(mApplication);
    }

    @Provides
    WeblabManager provideWeblabManager() {
        return new WeblabManager();
    }
}
