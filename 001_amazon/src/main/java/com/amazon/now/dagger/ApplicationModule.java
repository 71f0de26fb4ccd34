/*
 * Supplies the objects that Dagger injects into the listed entry-point classes, each built from
 * the Application given at construction. The four @Singleton providers run once per graph, so
 * every injection shares one object. The rest run again on each request and give a new object
 * every time. Parameters are filled from this module's own providers: the SSO given to User and
 * NowOAuthHelper and the AppUtils given to SessionHandler are unscoped, so each consumer receives
 * its own instance.
 */
package com.amazon.now.dagger;

import android.app.Application;

import com.amazon.now.NowOAuthHelper;
import com.amazon.now.account.SSO;
import com.amazon.now.account.User;
import com.amazon.now.cart.CartController;
import com.amazon.now.cookie.SessionHandler;
import com.amazon.now.location.LocaleManager;
import com.amazon.now.mash.navigation.NavManager;
import com.amazon.now.mash.navigation.ReactNative;
import com.amazon.now.metrics.ClickStreamMetricEventParser;
import com.amazon.now.metrics.MetricEventParser;
import com.amazon.now.react.ArgumentsWrapper;
import com.amazon.now.react.NativeModulesPackage;
import com.amazon.now.react.ReactActivity;
import com.amazon.now.react.ReactFragment;
import com.amazon.now.react.modules.AuthModule;
import com.amazon.now.react.modules.BottomSheetModule;
import com.amazon.now.react.modules.CartModule;
import com.amazon.now.react.modules.LocalizationModule;
import com.amazon.now.react.modules.MetricLoggerModule;
import com.amazon.now.react.modules.NavigationModule;
import com.amazon.now.react.modules.ScrollModule;
import com.amazon.now.react.modules.WeblabModule;
import com.amazon.now.shopbyaisle.NativeAisleActivity;
import com.amazon.now.shopbyaisle.ShopByAisleActivity;
import com.amazon.now.shopbyaisle.ShopByAislePresenter;
import com.amazon.now.util.AppUtils;
import com.amazon.now.util.BottomSheetHelper;
import com.amazon.now.util.FileUtils;
import com.amazon.now.util.ReadableConverters;
import com.amazon.now.web.WebActivity;
import com.amazon.now.weblab.WeblabManager;
import com.amazon.nowlogger.DCMManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;

import java.util.Collections;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The app's bindings. The React instance manager, the cart, the signed-in user and their token
 * are shared by every screen.
 */
@Module(injects = {
        ReactNative.class,
        ReactActivity.class,
        ReactFragment.class,
        ShopByAisleActivity.class,
        ShopByAislePresenter.class,
        NativeAisleActivity.class,
        WebActivity.class,
        MetricEventParser.class,
        ClickStreamMetricEventParser.class,
        ReadableConverters.class,
        AuthModule.class,
        BottomSheetModule.class,
        CartModule.class,
        LocalizationModule.class,
        MetricLoggerModule.class,
        NavigationModule.class,
        ScrollModule.class,
        WeblabModule.class
})
public class ApplicationModule {

    // Every provider builds from this Application. The singletons keep it for the graph's
    // lifetime, so it is the application context rather than any activity.
    private final Application mApplication;

    public ApplicationModule(Application application) {
        mApplication = application;
    }

    @Provides
    @Singleton
    ReactInstanceManager provideReactInstanceManager() {
        // The package list holds only NativeModulesPackage, so that package is the whole set of
        // native modules this React instance offers.
        return new ReactInstanceManager(mApplication,
                Collections.<ReactPackage>singletonList(new NativeModulesPackage()));
    }

    @Provides
    @Singleton
    CartController provideCartController() {
        // The cart's item map and unit count live in this one object, so a second instance would
        // report a different count to its own subscribers.
        return new CartController();
    }

    @Provides
    @Singleton
    User provideUser(SSO sso) {
        // The sso argument comes from the unscoped provideSSO, so this User holds an SSO of its
        // own, made when the singleton is first built.
        return new User(mApplication, sso);
    }

    @Provides
    @Singleton
    NowOAuthHelper provideNowOAuthHelper(SSO sso) {
        return new NowOAuthHelper(mApplication, sso);
    }

    @Provides
    SSO provideSSO() {
        return new SSO(mApplication);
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

    @Provides
    NavManager provideNavManager() {
        // Each NavManager gets its own ReactNative, created here with new rather than obtained
        // from the graph.
        return new NavManager(new ReactNative());
    }

    @Provides
    ArgumentsWrapper provideArgumentsWrapper() {
        return new ArgumentsWrapper();
    }

    @Provides
    DCMManager provideDCMManager() {
        return new DCMManager(mApplication);
    }

    @Provides
    SessionHandler provideSessionHandler(AppUtils appUtils) {
        // appUtils comes from the unscoped provideAppUtils, so this handler has its own AppUtils,
        // whose service url selects the cookies it reads.
        return new SessionHandler(appUtils);
    }

    @Provides
    LocaleManager provideLocaleManager() {
        return new LocaleManager(mApplication);
    }

    @Provides
    BottomSheetHelper provideBottomSheetHelper() {
        return new BottomSheetHelper();
    }
}
