package com.velrotor.ArabicHoroscope;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module; com.bumptech.glide.GeneratedAppGlideModuleImpl wraps it.
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
