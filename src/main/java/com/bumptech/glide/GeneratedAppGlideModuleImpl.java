/*
 * Glide setup that turns off manifest parsing, excludes no module classes and has Glide.with hand
 * out ImageRequestManager for every request manager it builds.
 */
package com.bumptech.glide;

import android.content.Context;

import java.util.Collections;
import java.util.Set;

import tb.ImageRequestManager;

/**
 * What Glide's annotation processor would generate: Glide.with(...) hands out ImageRequestManager,
 * whose builders are ImageRequestBuilder.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return Collections.emptySet();
    }

    @Override
    com.bumptech.glide.manager.RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference must accept the same arguments as RequestManagerFactory.build.
        return ImageRequestManager::new;
    }
}
