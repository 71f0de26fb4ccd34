package com.amazon.nowsearchabstractor.client.dagger;

import android.content.Context;

import com.amazon.nowsearchabstractor.client.ClientController;
import com.amazon.nowsearchabstractor.client.SearchConfigurationManager;
import com.amazon.nowsearchabstractor.client.SrdsClient;
import com.amazon.nowsearchabstractor.sims.SimilarProductsLoader;
import com.amazon.searchapp.retailsearch.client.SrdsConfigurationManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

/**
 * The search abstractor's bindings. The configurations and the clients are shared by every
 * caller.
 */
@Module(injects = {
        SrdsClient.class,
        SimilarProductsLoader.class
})
public class AbstractorModule {

    private final Context mContext;

    public AbstractorModule(Context context) {
        mContext = context;
    }

    @Provides
    @Singleton
    SrdsConfigurationManager provideSrdsConfigurationManager() {
        return new SrdsConfigurationManager();
    }

    @Provides
    @Singleton
    SearchConfigurationManager provideSearchConfigurationManager() {
        return new SearchConfigurationManager(mContext);
    }

    @Provides
    @Singleton
    ClientController provideClientController(SrdsClient srdsClient) {
        return new ClientController(srdsClient);
    }
}
