package sdk.ads.core.model.banner;

import android.content.Context;
import android.widget.ImageView;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

/**
 * What a banner pager asks of its host: a page was tapped, and a page's image is wanted.
 */
public interface BannerListener {

    void onItemClick(int position);

    void onLoadImage(Context context, List<Ad> ads, int position, ImageView imageView);
}
