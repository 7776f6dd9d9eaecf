/*
 * A Glide RequestOptions subclass that ImageRequestManager.setRequestOptions relies on: any other
 * options it receives are merged into a new instance of this class through apply. apply is the
 * only override declared to return ImageRequestOptions, so that call site gets this type without a
 * cast; the other overrides still declare RequestOptions as their return type. Each cast succeeds
 * only while the superclass returns this object or a copy of its class.
 */
package tb;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Overrides that narrow each chained call's result to ImageRequestOptions, so callers keep this
 * type without casting. Every override only delegates to the superclass and casts.
 */
public final class ImageRequestOptions extends RequestOptions {

    @Override
    public final RequestOptions autoClone() {
        // With auto-clone set, a later change to a locked instance is made on a copy, which keeps
        // this class because Java cloning keeps the runtime class.
        return (ImageRequestOptions) super.autoClone();
    }

    @Override
    public final RequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public final RequestOptions decode(Class cls) {
        return (ImageRequestOptions) super.decode(cls);
    }

    @Override
    public final RequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final RequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @Override
    public final RequestOptions error(int resourceId) {
        return (ImageRequestOptions) super.error(resourceId);
    }

    @Override
    public final RequestOptions lock() {
        // After lock, further changes are applied to a copy when autoClone was set. Otherwise the
        // superclass treats the change as an error.
        return (ImageRequestOptions) super.lock();
    }

    @Override
    public final RequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final RequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final RequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public final RequestOptions override(int width, int height) {
        // Width and height are the fixed target size in pixels for requests that use these
        // options.
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public final RequestOptions placeholder(int resourceId) {
        return (ImageRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final RequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    public final RequestOptions set(Option option, Object value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public final RequestOptions signature(Key key) {
        return (ImageRequestOptions) super.signature(key);
    }

    @Override
    public final RequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    public final RequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    public final ImageRequestOptions apply(BaseRequestOptions options) {
        return (ImageRequestOptions) super.apply(options);
    }
}
