/*
 * Builds one MyAppGlideModule in the constructor and passes each Glide setup hook to it, so
 * options, component registration and the manifest-parsing choice all come from that module. It
 * also supplies GeneratedRequestManagerFactory, so request managers are created as GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.velrotor.ArabicHoroscope.MyAppGlideModule;

/**
 * What Glide's annotation processor writes for MyAppGlideModule; Glide finds it by name and makes
 * GlideApp.with(..) hand out GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule;

    /**
     * The context argument is not used, because the module is built with no arguments.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new MyAppGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory is made on each call; the factory holds no state.
        return new GeneratedRequestManagerFactory();
    }
}
