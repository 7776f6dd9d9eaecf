/*
 * Loads a URL with Glide into remoteImageView. It falls back to the app logo in defaultImageView
 * when the URL is blank or starting the load throws. Each call shows the progress bar first, and
 * an ImageLoadListener given this view receives Glide's result: mode 0 for the remote image, 1 for
 * the logo. The logo URL comes from AppRepository's app info, and the bundled logo drawable is
 * used when that URL is blank or fails to load.
 */
package tv.vivo.player.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.smarters.iptv.R;

import com.bumptech.glide.Glide;

import attrs.ViewAttrs;

import listeners.ImageLoadListener;

import repository.AppRepository;

import tb.AppUtils;

import tv.vivo.player.models.AppInfoModel;

public class RemoteImageView extends ConstraintLayout {
    public int backgroundColorRes = R.color.white_30;
    public ProgressBar progressBar;
    public ImageView remoteImageView;
    public ImageView defaultImageView;
    public Context context;

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.remote_image_view, this, true);

        remoteImageView = findViewById(R.id.remote_image_view);
        defaultImageView = findViewById(R.id.default_image_view);
        progressBar = findViewById(R.id.remote_image_progress_bar);

        // The attributes are obtained and recycled without being read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ViewAttrs.ATTRS);
        if (typedArray != null) {
            typedArray.recycle();
        }

        setFocusable(false);
        setClickable(false);
    }

    /**
     * Visibility is reset on each call, so a view that earlier fell back to the logo shows the
     * remote image again.
     */
    public void setAttributes(String url) {
        remoteImageView.setVisibility(View.VISIBLE);
        defaultImageView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        try {
            if (AppUtils.isBlank(url)) {
                loadLogo();
            } else {
                Glide.with(context)
                        .load(url)
                        .listener(new ImageLoadListener(this, 0))
                        .into(remoteImageView);
            }
        } catch (Exception e) {
            // Any exception thrown while starting the Glide request also ends in the logo
            // fallback.
            loadLogo();
        }
    }

    public final void loadLogo() {
        // The backgroundColorRes colour fills the area behind the logo.
        setBackgroundColor(context.getResources().getColor(backgroundColorRes));

        AppInfoModel appInfo = new AppRepository(context).getAppInfo();
        String logoUrl = null;
        if (appInfo != null)
            logoUrl = appInfo.getLogo_url();

        remoteImageView.setVisibility(View.GONE);
        defaultImageView.setVisibility(View.VISIBLE);

        // A blank or missing logo URL loads the bundled drawable directly, and error() covers a
        // URL that fails to load.
        Glide.with(context)
                .load(AppUtils.isBlank(logoUrl) ? R.drawable.logo : logoUrl)
                .error(R.drawable.logo)
                .listener(new ImageLoadListener(this, 1))
                .into(defaultImageView);
    }
}
