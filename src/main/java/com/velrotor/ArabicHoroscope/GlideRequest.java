/*
 * Wraps Glide's RequestBuilder so that every chained option or load call returns this GlideRequest
 * type rather than the plain builder. Each override calls the superclass and casts the result back
 * to GlideRequest<T>. The cast depends on the superclass handing back either this same builder or
 * a clone of it, and a clone keeps the runtime class. GlideRequests creates instances through the
 * four-argument constructor. The copy constructor is used when an existing request is re-targeted
 * to another result type, as getDownloadOnlyRequest does for File.
 */
package com.velrotor.ArabicHoroscope;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * Glide 对象代理的类(可忽略)
 */
public class GlideRequest<T> extends RequestBuilder<T> implements Cloneable {
    /**
     * Builds a request that takes over the settings of another builder but produces transcodeClass
     * results. This is how a request for one type is turned into a request for another.
     */
    GlideRequest(Class<T> transcodeClass, RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Starts a new request bound to a Glide instance and a RequestManager. GlideRequests.as calls
     * it for each typed request it hands out.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    protected GlideRequest<File> getDownloadOnlyRequest() {
        // Copies this request with File as the result type, then applies the inherited
        // download-only options, so the load produces the file rather than a decoded image.
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    
    /**
     * Glide accepts only values from 0 to 1 here and scales the target size by it. For example,
     * 0.5 on a 200x200 target loads at 100x100.
     */
    @Override
    public GlideRequest<T> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<T>) super.sizeMultiplier(sizeMultiplier);
    }

    
    @Override
    public GlideRequest<T> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<T>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    
    @Override
    public GlideRequest<T> useAnimationPool(boolean flag) {
        return (GlideRequest<T>) super.useAnimationPool(flag);
    }

    
    /**
     * When true, the load fails instead of fetching the source if the resource is in neither the
     * memory cache nor the disk cache.
     */
    @Override
    public GlideRequest<T> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest<T>) super.onlyRetrieveFromCache(flag);
    }

    
    @Override
    public GlideRequest<T> diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<T>) super.diskCacheStrategy(diskCacheStrategy);
    }

    
    @Override
    public GlideRequest<T> priority(@NonNull Priority priority) {
        return (GlideRequest<T>) super.priority(priority);
    }

    
    /**
     * Shown while the load is running. This overload takes a ready Drawable, and the next one
     * takes a resource id that is resolved when it is needed.
     */
    @Override
    public GlideRequest<T> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.placeholder(drawable);
    }

    
    @Override
    public GlideRequest<T> placeholder(@DrawableRes int resourceId) {
        return (GlideRequest<T>) super.placeholder(resourceId);
    }

    
    /**
     * Shown in place of the image when the model passed to load is null, which is separate from a
     * load that starts and then fails.
     */
    @Override
    public GlideRequest<T> fallback(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.fallback(drawable);
    }

    
    @Override
    public GlideRequest<T> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<T>) super.fallback(resourceId);
    }

    
    /**
     * Shown when the load fails. When the model is null and no fallback is set, this drawable is
     * used instead.
     */
    @Override
    public GlideRequest<T> error(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.error(drawable);
    }

    
    @Override
    public GlideRequest<T> error(@DrawableRes int resourceId) {
        return (GlideRequest<T>) super.error(resourceId);
    }

    
    @Override
    public GlideRequest<T> theme(@NonNull Resources.Theme theme) {
        return (GlideRequest<T>) super.theme(theme);
    }

    
    /**
     * Skips only the in-memory cache. The disk cache still follows diskCacheStrategy.
     */
    @Override
    public GlideRequest<T> skipMemoryCache(boolean skip) {
        return (GlideRequest<T>) super.skipMemoryCache(skip);
    }

    
    @Override
    public GlideRequest<T> override(int width, int height) {
        return (GlideRequest<T>) super.override(width, height);
    }

    
    /**
     * Shorthand for override(size, size), so 300 requests a 300x300 result regardless of the
     * view's measured size.
     */
    @Override
    public GlideRequest<T> override(int size) {
        return (GlideRequest<T>) super.override(size);
    }

    
    @Override
    public GlideRequest<T> signature(@NonNull Key signature) {
        return (GlideRequest<T>) super.signature(signature);
    }

    
    @Override
    public <Y> GlideRequest<T> set(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<T>) super.set(option, value);
    }

    
    @Override
    public GlideRequest<T> decode(@NonNull Class<?> resourceClass) {
        return (GlideRequest<T>) super.decode(resourceClass);
    }

    
    @Override
    public GlideRequest<T> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<T>) super.encodeFormat(format);
    }

    
    /**
     * Compression quality from 0 to 100, used when transformed bitmaps are encoded in
     * encodeFormat.
     */
    @Override
    public GlideRequest<T> encodeQuality(int quality) {
        return (GlideRequest<T>) super.encodeQuality(quality);
    }

    
    /**
     * Picks the frame of a video source at this time offset, in microseconds.
     */
    @Override
    public GlideRequest<T> frame(long value) {
        return (GlideRequest<T>) super.frame(value);
    }

    
    @Override
    public GlideRequest<T> format(@NonNull DecodeFormat format) {
        return (GlideRequest<T>) super.format(format);
    }

    
    @Override
    public GlideRequest<T> disallowHardwareConfig() {
        return (GlideRequest<T>) super.disallowHardwareConfig();
    }

    
    @Override
    public GlideRequest<T> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<T>) super.downsample(strategy);
    }

    
    /**
     * Timeout in milliseconds for fetching the source over the network.
     */
    @Override
    public GlideRequest<T> timeout(int timeout) {
        return (GlideRequest<T>) super.timeout(timeout);
    }

    
    /**
     * The optional variants apply the crop only to resource types that have a matching registered
     * transformation and leave others unchanged. The plain variants make the load fail for types
     * that cannot be transformed.
     */
    @Override
    public GlideRequest<T> optionalCenterCrop() {
        return (GlideRequest<T>) super.optionalCenterCrop();
    }

    
    @Override
    public GlideRequest<T> centerCrop() {
        return (GlideRequest<T>) super.centerCrop();
    }

    
    @Override
    public GlideRequest<T> optionalFitCenter() {
        return (GlideRequest<T>) super.optionalFitCenter();
    }

    
    @Override
    public GlideRequest<T> fitCenter() {
        return (GlideRequest<T>) super.fitCenter();
    }

    
    @Override
    public GlideRequest<T> optionalCenterInside() {
        return (GlideRequest<T>) super.optionalCenterInside();
    }

    
    @Override
    public GlideRequest<T> centerInside() {
        return (GlideRequest<T>) super.centerInside();
    }

    
    @Override
    public GlideRequest<T> optionalCircleCrop() {
        return (GlideRequest<T>) super.optionalCircleCrop();
    }

    
    @Override
    public GlideRequest<T> circleCrop() {
        return (GlideRequest<T>) super.circleCrop();
    }

    
    @Override
    public GlideRequest<T> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.transform(transformation);
    }

    
    /**
     * Applies the transformations one after another in the order given. The output of each one is
     * the input of the next.
     */
    @Override
    public GlideRequest<T> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<T>) super.transform(transformations);
    }

    
    /**
     * Deprecated twin of transform with the same varargs meaning. It is kept only so that existing
     * callers still compile.
     */
    @SuppressWarnings({"unchecked", "varargs"})
    @Override
    @Deprecated
    public GlideRequest<T> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<T>) super.transforms(transformations);
    }

    
    @Override
    public GlideRequest<T> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<T>) super.optionalTransform(transformation);
    }

    
    @Override
    public <Y> GlideRequest<T> optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<T>) super.optionalTransform(resourceClass, transformation);
    }

    
    @Override
    public <Y> GlideRequest<T> transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
        return (GlideRequest<T>) super.transform(resourceClass, transformation);
    }

    
    @Override
    public GlideRequest<T> dontTransform() {
        // Removes all transformations set earlier in the chain, including the default scale-type
        // crop.
        return (GlideRequest<T>) super.dontTransform();
    }

    
    @Override
    public GlideRequest<T> dontAnimate() {
        return (GlideRequest<T>) super.dontAnimate();
    }

    
    /**
     * Merges the given options into this request, and values set in them override earlier ones.
     * Calls made later in the chain can still override them.
     */
    @Override
    public GlideRequest<T> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<T>) super.apply(options);
    }

    
    @Override
    public GlideRequest<T> transition(@NonNull TransitionOptions<?, ? super T> transitionOptions) {
        return (GlideRequest<T>) super.transition(transitionOptions);
    }

    
    @Override
    public GlideRequest<T> listener(@Nullable RequestListener<T> requestListener) {
        // Replaces any listeners set earlier with this single one. addListener below appends
        // instead, so the order of the two calls matters.
        return (GlideRequest<T>) super.listener(requestListener);
    }

    
    @Override
    public GlideRequest<T> addListener(@Nullable RequestListener<T> requestListener) {
        return (GlideRequest<T>) super.addListener(requestListener);
    }

    
    /**
     * Starts this whole separate request when the primary load fails. It differs from
     * error(Drawable), which only shows a fixed image.
     */
    @Override
    public GlideRequest<T> error(@Nullable RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.error(builder);
    }

    
    @Override
    public GlideRequest<T> thumbnail(@Nullable RequestBuilder<T> builder) {
        return (GlideRequest<T>) super.thumbnail(builder);
    }

    @SuppressWarnings({"unchecked", "varargs"})
    @SafeVarargs
    @Override
    public final GlideRequest<T> thumbnail(@Nullable RequestBuilder<T>... builders) {
        return (GlideRequest<T>) super.thumbnail(builders);
    }

    
    @Override
    public GlideRequest<T> thumbnail(float sizeMultiplier) {
        // Loads the same model a second time at this fraction of the target size and shows it
        // until the full result arrives. For example, 0.1 on 500x500 gives 50x50.
        return (GlideRequest<T>) super.thumbnail(sizeMultiplier);
    }

    
    @Override
    public GlideRequest<T> load(@Nullable Object model) {
        return (GlideRequest<T>) super.load(model);
    }

    
    @Override
    public GlideRequest<T> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<T>) super.load(bitmap);
    }

    
    @Override
    public GlideRequest<T> load(@Nullable Drawable drawable) {
        return (GlideRequest<T>) super.load(drawable);
    }

    
    @Override
    public GlideRequest<T> load(@Nullable String string) {
        return (GlideRequest<T>) super.load(string);
    }

    
    @Override
    public GlideRequest<T> load(@Nullable Uri uri) {
        return (GlideRequest<T>) super.load(uri);
    }

    
    @Override
    public GlideRequest<T> load(@Nullable File file) {
        return (GlideRequest<T>) super.load(file);
    }

    
    /**
     * Accepts a raw or drawable resource id, as the annotations allow.
     */
    @Override
    public GlideRequest<T> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        return (GlideRequest<T>) super.load(resourceId);
    }

    
    @Deprecated
    @Override
    public GlideRequest<T> load(@Nullable URL url) {
        return (GlideRequest<T>) super.load(url);
    }

    
    @Override
    public GlideRequest<T> load(@Nullable byte[] model) {
        // Decodes the image from the bytes given. No file or network source is involved.
        return (GlideRequest<T>) super.load(model);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<T> clone() {
        // Returns a separate copy, so one configured base request can be branched into differing
        // requests without them affecting each other.
        return (GlideRequest<T>) super.clone();
    }
}
