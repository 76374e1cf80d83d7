package lib.common.base.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide.
 */
public class ImageLoader {
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void load(String url, ImageView view, RequestOptions options, RequestListener<Object> listener) {
        RequestBuilder builder = Glide.with(view).load(url);
        if (options != null) {
            builder = builder.apply(options);
        }
        builder.listener((RequestListener) listener).into(view);
    }
}
