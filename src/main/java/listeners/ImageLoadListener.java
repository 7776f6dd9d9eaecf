/*
 * Glide listener for a RemoteImageView that hides its progress bar when a load ends either way;
 * for kind 0, a failure also queues the view's loadLogo.
 */
package listeners;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import tv.vivo.player.components.RemoteImageView;

/**
 * Hides the spinner once a load ends; kind 0 (the remote picture) falls back to the logo.
 */
public class ImageLoadListener implements RequestListener<Drawable> {
    public final RemoteImageView view;
    public final int kind;

    public ImageLoadListener(RemoteImageView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        view.progressBar.setVisibility(View.GONE);
        // loadLogo is posted rather than called, so the new request starts after Glide has
        // finished handling this failure.
        if (kind == 0) view.post(view::loadLogo);
        // Returning false lets Glide still put the error or loaded drawable on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        view.progressBar.setVisibility(View.GONE);
        return false;
    }
}
