package tb;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Manager that hands out ImageRequestBuilder instances and stores options as ImageRequestOptions.
 */
public final class ImageRequestManager extends RequestManager {

    protected ImageRequestManager() {
        super(null, null, null, null);
    }

    /**
     * Every builder from this manager is an ImageRequestBuilder. The casts in m(), n(), p(), q()
     * and r() rely on that.
     */
    @Override
    public final RequestBuilder l(Class cls) {
        return new ImageRequestBuilder(this.s, this, cls, this.t);
    }

    @Override
    public final RequestBuilder m() {
        return (ImageRequestBuilder) super.m();
    }

    @Override
    public final RequestBuilder n() {
        return (ImageRequestBuilder) super.n();
    }

    @Override
    public final RequestBuilder p(Integer value) {
        return (ImageRequestBuilder) super.p(value);
    }

    @Override
    public final RequestBuilder q(Object value) {
        return (ImageRequestBuilder) super.q(value);
    }

    @Override
    public final RequestBuilder r(String value) {
        return (ImageRequestBuilder) super.r(value);
    }

    /**
     * Options of another type are first merged into a fresh ImageRequestOptions, so B always holds
     * this subtype.
     */
    @Override
    public final void u(d2.f_2 options) {
        if (!(options instanceof ImageRequestOptions)) {
            options = new ImageRequestOptions().a(options);
        }
        // B is replaced under the manager's lock, so code synchronized on this sees the whole
        // assignment.
        synchronized (this) {
            this.B = (d2.f_2) ((d2.f_2) options.c_3()).b();
        }
    }
}
