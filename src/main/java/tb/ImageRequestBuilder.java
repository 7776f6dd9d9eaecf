package tb;

import com.bumptech.glide.RequestBuilder;

import n1.i_2;

import p1.o_2;

import w1.n_2;

/**
 * Builder whose overrides cast every chained result back to ImageRequestBuilder. This keeps the
 * subtype across a call chain, which ImageRequestManager's casts depend on.
 */
public final class ImageRequestBuilder extends RequestBuilder {

    protected ImageRequestBuilder() {
        super(null, null, null, null);
    }

    @Override
    public final RequestBuilder A_2() {
        return (ImageRequestBuilder) super.A_2();
    }

    @Override
    public final RequestBuilder D(ib.b_2 value) {
        return (ImageRequestBuilder) super.D(value);
    }

    /**
     * Object and String models both go through H(), so they share one loading path.
     */
    @Override
    public final RequestBuilder F(Object value) {
        return (ImageRequestBuilder) H(value);
    }

    @Override
    public final RequestBuilder G(String value) {
        return (ImageRequestBuilder) H(value);
    }

    /**
     * Delegates to A_2(), so c_3(), clone() and A_2() all produce the same result.
     */
    @Override
    public final d2.a_2 c_3() {
        return (ImageRequestBuilder) super.A_2();
    }

    @Override
    public final Object clone() {
        return (ImageRequestBuilder) super.A_2();
    }

    @Override
    public final d2.a_2 d(Class cls) {
        return (ImageRequestBuilder) super.d(cls);
    }

    @Override
    public final d2.a_2 e(o_2 strategy) {
        return (ImageRequestBuilder) super.e(strategy);
    }

    @Override
    public final d2.a_2 f(n_2 strategy) {
        return (ImageRequestBuilder) super.f(strategy);
    }

    @Override
    public final d2.a_2 g(int i) {
        return (ImageRequestBuilder) super.g(i);
    }

    /**
     * Sets L on this instance and returns the same object without calling the superclass.
     */
    @Override
    public final d2.a_2 i() {
        this.L = true;
        return this;
    }

    @Override
    public final d2.a_2 j() {
        return (ImageRequestBuilder) super.j();
    }

    @Override
    public final d2.a_2 k() {
        return (ImageRequestBuilder) super.k();
    }

    @Override
    public final d2.a_2 l() {
        return (ImageRequestBuilder) super.l();
    }

    @Override
    public final d2.a_2 n(int i, int j) {
        return (ImageRequestBuilder) super.n(i, j);
    }

    @Override
    public final d2.a_2 o(int i) {
        return (ImageRequestBuilder) super.o(i);
    }

    @Override
    public final d2.a_2 p() {
        return (ImageRequestBuilder) super.p();
    }

    @Override
    public final d2.a_2 r(i_2 option, n_2 strategy) {
        return (ImageRequestBuilder) super.r(option, strategy);
    }

    @Override
    public final d2.a_2 s(n1.f_2 key) {
        return (ImageRequestBuilder) super.s(key);
    }

    @Override
    public final d2.a_2 t() {
        return (ImageRequestBuilder) super.t();
    }

    @Override
    public final d2.a_2 w() {
        return (ImageRequestBuilder) super.w();
    }

    @Override
    public final RequestBuilder x(d2.e_2 listener) {
        return (ImageRequestBuilder) super.x(listener);
    }

    @Override
    public final RequestBuilder y_3(d2.a_2 options) {
        return (ImageRequestBuilder) super.y_3(options);
    }

    @Override
    public final RequestBuilder E(Integer value) {
        return (ImageRequestBuilder) super.E(value);
    }

    /**
     * Routes to y_3(), so applying options through a() or y_3() behaves the same.
     */
    @Override
    public final d2.a_2 a(d2.a_2 options) {
        return (ImageRequestBuilder) super.y_3(options);
    }
}
