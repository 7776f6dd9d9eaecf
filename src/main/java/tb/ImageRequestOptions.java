package tb;

import n1.i_2;

import p1.o_2;

import w1.n_2;

/**
 * Overrides that narrow each chained call's result to ImageRequestOptions, so callers keep this
 * type without casting. Except i(), every override only delegates to the superclass and casts.
 */
public final class ImageRequestOptions extends d2.f_2 {

    @Override
    public final d2.a_2 b() {
        return (ImageRequestOptions) super.b();
    }

    @Override
    public final d2.a_2 c_3() {
        return (ImageRequestOptions) super.c_3();
    }

    /**
     * Delegates to c_3(), so clone() and c_3() always give the same kind of result.
     */
    @Override
    public final Object clone() {
        return (ImageRequestOptions) super.c_3();
    }

    @Override
    public final d2.a_2 d(Class cls) {
        return (ImageRequestOptions) super.d(cls);
    }

    @Override
    public final d2.a_2 e(o_2 strategy) {
        return (ImageRequestOptions) super.e(strategy);
    }

    @Override
    public final d2.a_2 f(n_2 strategy) {
        return (ImageRequestOptions) super.f(strategy);
    }

    @Override
    public final d2.a_2 g(int i) {
        return (ImageRequestOptions) super.g(i);
    }

    /**
     * Sets L on this instance and returns the same object. Unlike the other overrides, it does not
     * call the superclass.
     */
    @Override
    public final d2.a_2 i() {
        this.L = true;
        return this;
    }

    @Override
    public final d2.a_2 j() {
        return (ImageRequestOptions) super.j();
    }

    @Override
    public final d2.a_2 k() {
        return (ImageRequestOptions) super.k();
    }

    @Override
    public final d2.a_2 l() {
        return (ImageRequestOptions) super.l();
    }

    @Override
    public final d2.a_2 n(int i, int j) {
        return (ImageRequestOptions) super.n(i, j);
    }

    @Override
    public final d2.a_2 o(int i) {
        return (ImageRequestOptions) super.o(i);
    }

    @Override
    public final d2.a_2 p() {
        return (ImageRequestOptions) super.p();
    }

    @Override
    public final d2.a_2 r(i_2 option, n_2 strategy) {
        return (ImageRequestOptions) super.r(option, strategy);
    }

    @Override
    public final d2.a_2 s(n1.f_2 key) {
        return (ImageRequestOptions) super.s(key);
    }

    @Override
    public final d2.a_2 t() {
        return (ImageRequestOptions) super.t();
    }

    @Override
    public final d2.a_2 w() {
        return (ImageRequestOptions) super.w();
    }

    /**
     * Merges the given options through the superclass, and the return type is narrowed to
     * ImageRequestOptions.
     */
    @Override
    public final ImageRequestOptions a(d2.a_2 options) {
        return (ImageRequestOptions) super.a(options);
    }
}
