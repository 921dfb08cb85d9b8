package com.velrotor.ArabicHoroscope;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's request options type, as Glide's annotation processor would write it.
 */
public final class GlideOptions extends RequestOptions {
}
