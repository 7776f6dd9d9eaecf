/*
 * A Glide RequestBuilder subclass whose overrides each call the superclass method and cast the
 * result to ImageRequestBuilder, so a chain started from this type keeps this runtime type at
 * every step. The declared return types stay RequestBuilder, so a caller sees only the base type
 * unless it casts. Each cast succeeds only while the superclass call returns this builder or an
 * object of its class; any other result throws ClassCastException at that step.
 */
package tb;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class ImageRequestBuilder extends RequestBuilder {

    /**
     * Protected, so in the shown code it is created by ImageRequestManager.as, which passes the
     * manager itself and the requested transcode class.
     */
    protected ImageRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public final RequestBuilder clone() {
        // A Java clone keeps the runtime class of the object it copies, so the cast holds for the
        // copy.
        return (ImageRequestBuilder) super.clone();
    }

    @Override
    public final RequestBuilder listener(RequestListener value) {
        return (ImageRequestBuilder) super.listener(value);
    }

    /**
     * Object and String models both go through Glide's load, so they share one loading path.
     */
    @Override
    public final RequestBuilder load(Object value) {
        return (ImageRequestBuilder) super.load(value);
    }

    @Override
    public final RequestBuilder load(String value) {
        return (ImageRequestBuilder) super.load(value);
    }

    @Override
    public final RequestBuilder decode(Class cls) {
        return (ImageRequestBuilder) super.decode(cls);
    }

    @Override
    public final RequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final RequestBuilder downsample(DownsampleStrategy strategy) {
        return (ImageRequestBuilder) super.downsample(strategy);
    }

    @Override
    public final RequestBuilder error(int resourceId) {
        // The resource id is shown when the load fails. placeholder sets the image shown while
        // loading.
        return (ImageRequestBuilder) super.error(resourceId);
    }

    @Override
    public final RequestBuilder lock() {
        return (ImageRequestBuilder) super.lock();
    }

    @Override
    public final RequestBuilder optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final RequestBuilder optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final RequestBuilder optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }

    @Override
    public final RequestBuilder override(int width, int height) {
        // Width and height are the fixed target size in pixels used instead of the view's measured
        // size.
        return (ImageRequestBuilder) super.override(width, height);
    }

    @Override
    public final RequestBuilder placeholder(int resourceId) {
        return (ImageRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final RequestBuilder centerCrop() {
        return (ImageRequestBuilder) super.centerCrop();
    }

    @Override
    public final RequestBuilder set(Option option, Object value) {
        // The option's value type is not checked by this override. The superclass stores the pair
        // with the request's other options.
        return (ImageRequestBuilder) super.set(option, value);
    }

    @Override
    public final RequestBuilder signature(Key key) {
        return (ImageRequestBuilder) super.signature(key);
    }

    @Override
    public final RequestBuilder centerInside() {
        return (ImageRequestBuilder) super.centerInside();
    }

    @Override
    public final RequestBuilder fitCenter() {
        return (ImageRequestBuilder) super.fitCenter();
    }

    @Override
    public final RequestBuilder addListener(RequestListener listener) {
        return (ImageRequestBuilder) super.addListener(listener);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions options) {
        // Merges the given options into this builder's options and returns this builder, so the
        // cast holds.
        return (ImageRequestBuilder) super.apply(options);
    }

    @Override
    public final RequestBuilder load(Integer value) {
        // Integer models are Android resource ids; they take the same cast path as the String and
        // Object loads.
        return (ImageRequestBuilder) super.load(value);
    }
}
