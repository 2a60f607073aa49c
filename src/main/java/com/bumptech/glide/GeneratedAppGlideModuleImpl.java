/*
 * Glide starts through this class, and every hook passes straight to one YourAppGlideModule
 * instance. applyOptions, registerComponents and isManifestParsingEnabled add nothing of their
 * own, so any change to Glide's set-up belongs in YourAppGlideModule.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import keto.droid.zenrovel.com.ketodiettracker.data.local.cache.YourAppGlideModule;

/**
 * What Glide's annotation processor generates for the app's one AppGlideModule: Glide looks this
 * class up by name when it starts and lets YourAppGlideModule set its options (the memory cache).
 * The build runs no annotation processor, so it is written here as the processor writes it.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    /**
     * The only instance is created once per Glide set-up, and all three overrides use it.
     */
    private final YourAppGlideModule appGlideModule;

    /**
     * The context Glide passes is not needed to build the app module.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new YourAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Options such as the memory cache are set on the builder before Glide is built.
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // Components are registered on the registry of the Glide instance being started.
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // The answer comes from the app module, so its value decides whether manifest modules are
        // read.
        return appGlideModule.isManifestParsingEnabled();
    }
}
