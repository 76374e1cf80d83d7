/*
 * Builds one Glide request per call from the url, the shared placeholder, the caller's options and
 * the listener, then binds it to the view, which replaces any earlier request on that view.
 */
package lib.common.base.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.ralrivia.tool.R;

/**
 * Loads images into views through Glide; placeholder_cover shows while loading, and stays when
 * there is no URL or the load fails.
 */
public class ImageLoader {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(String url, ImageView view, RequestOptions options, RequestListener<Object> listener) {
        RequestBuilder builder = Glide.with(view).load(url).placeholder(R.drawable.placeholder_cover).error(R.drawable.placeholder_cover);
        if (options != null) {
            // Applied after the placeholder and error, so options that set their own replace them.
            builder = builder.apply(options);
        }
        builder.listener((RequestListener) listener).into(view);
    }
}
