package com.amazon.nowsearchabstractor.client.dagger;

import dagger.Module;

/**
 * The search abstractor's bindings.
 */
@Module
public class AbstractorModule {
}
