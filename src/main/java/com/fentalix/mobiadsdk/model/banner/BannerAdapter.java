/*
 * Shows a list of ads as ImageViews in a ViewPager that wraps around endlessly when there are two
 * or more ads. Each pager position is reduced modulo the ad count to an ad index. Image loading
 * and click handling go to the BannerListener with that index. getStartPosition gives a large
 * starting index that lands on the first ad.
 */
package com.fentalix.mobiadsdk.model.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import sdk.ads.core.model.banner.BannerListener;

import com.fentalix.mobiadsdk.bean.Ad;

import java.util.List;

public class BannerAdapter extends PagerAdapter{



    public List<Ad> ads;

    public BannerListener listener;

    public BannerAdapter( List<Ad> ads,  BannerListener listener) {

        this.ads = ads;
        this.listener = listener;
    }

    public int getAdCount() {
        return  ads == null ? 0 : ads.size();
    }

    public void normalizePosition(int position){
        position = position % getAdCount();
    }

    // Rounds 500 up to a multiple of the ad count so the pager starts on the first ad
    public int getStartPosition(){
        // With 3 ads, 500 % 3 is 2, so the loop stops at 501, which instantiateItem reduces to ad
        // 0.
        int position = 500;
        if(position % getAdCount() != 0){
            for(;position % getAdCount() != 0; position++);
        }
        normalizePosition(position);
        return position;
    }



    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        // More than one ad reports Integer.MAX_VALUE pages so swiping never reaches an end; one or
        // zero ads reports the real size, with no wrapping.
        return ads.size() > 1 ? Integer.MAX_VALUE :  ads.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // For example, 502 with 3 ads becomes 1; the click callback also gets this ad index, not
        // the pager position.
        position %= getAdCount();
        ImageView image = new ImageView(container.getContext());
        final int finalPosition = position;
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) listener.onItemClick(finalPosition);
            }
        });

        // With no listener the ImageView is never filled and stays empty.
        if(listener != null) listener.onLoadImage(container.getContext(),ads, finalPosition, image);
        container.addView(image);

        return image;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough.
        return view == object;
    }
}
