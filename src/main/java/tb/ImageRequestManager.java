package tb;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Manager that hands out ImageRequestBuilder instances and stores options as ImageRequestOptions.
 */
public final class ImageRequestManager extends RequestManager {

    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder from this manager is an ImageRequestBuilder. The casts in asBitmap(),
     * asDrawable() and load() rely on that.
     */
    @Override
    public final RequestBuilder as(Class cls) {
        return new ImageRequestBuilder(glide, this, cls, context);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (ImageRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder asDrawable() {
        return (ImageRequestBuilder) super.asDrawable();
    }

    @Override
    public final RequestBuilder load(Integer value) {
        return (ImageRequestBuilder) super.load(value);
    }

    @Override
    public final RequestBuilder load(Object value) {
        return (ImageRequestBuilder) super.load(value);
    }

    @Override
    public final RequestBuilder load(String value) {
        return (ImageRequestBuilder) super.load(value);
    }

    /**
     * Options of another type are first merged into a fresh ImageRequestOptions, so the manager
     * always holds this subtype.
     */
    @Override
    public final void setRequestOptions(RequestOptions options) {
        if (!(options instanceof ImageRequestOptions)) {
            options = new ImageRequestOptions().apply(options);
        }
        // Replaced under the manager's lock, so code synchronized on this sees the whole
        // assignment.
        synchronized (this) {
            super.setRequestOptions(options);
        }
    }
}
