/*
 * Draws a row of IndicatorSlider bars, one per ad, that mark which banner page is showing.
 * setUpWithViewPager builds the bars from the adapter's ad count and marks bar 0 as current. After
 * that, selectPosition expects an ad index, not a raw pager position. It animates the new bar from
 * a dot to full length at full opacity, and the old bar back to a faded dot. currentPosition is
 * the shared state that records which bar is expanded.
 */
package com.fentalix.mobiadsdk.util.indicator;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import sdk.ads.core.util.DensityUtils;

import com.fentalix.mobiadsdk.R;
import com.fentalix.mobiadsdk.model.banner.BannerAdapter;

public class BannerIndicator extends LinearLayout {
    public int indicatorColor = Color.RED;
    public int gap;
    public int sliderWidth;
    public int sliderHeight;
    public int align;
    public int currentPosition;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        // The attribute values must be read before recycle below. The defaults are a 3dp gap, 12dp
        // by 4dp bars, red, and alignment 1, which IndicatorSlider draws as right-anchored.
        TypedArray typedArray =  context.obtainStyledAttributes(attrs, R.styleable.BannerIndicator);

        gap = (int)typedArray.getDimension(R.styleable.BannerIndicator_gap, DensityUtils.dpToPx(context, 3.0F));
        sliderWidth = (int) typedArray.getDimension(R.styleable.BannerIndicator_slider_width, DensityUtils.dpToPx(context, 12.0F));
        sliderHeight = (int)typedArray.getDimension(R.styleable.BannerIndicator_slider_height,DensityUtils.dpToPx(context,4.0F));
        indicatorColor = typedArray.getColor(R.styleable.BannerIndicator_slider_color, indicatorColor);
        align = typedArray.getInt(R.styleable.BannerIndicator_sleider_align, 1);
        typedArray.recycle();
    }



    /**
     * Plays the expand and fade-in together over 300 ms. A missing child, such as an index past
     * the last bar, is skipped silently.
     */
    private void setLarge(int position){
        if(getChildAt(position) instanceof IndicatorSlider){
            AnimatorSet set = new AnimatorSet();
            ValueAnimator widthAnimator = createExpandAnimator((IndicatorSlider) getChildAt(position));
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getChildAt(position),"alpha", 0.4f,1f);
            set.play(widthAnimator).with(alphaAnimator);
            set.setDuration(300);
            set.start();
        }
    }

    public final ValueAnimator createExpandAnimator(IndicatorSlider slider){
        // ObjectAnimator drives the "rectWidth" property through IndicatorSlider's setRectWidth,
        // which redraws the bar on each frame.
        return ObjectAnimator.ofFloat(slider,"rectWidth", 0, getTargetWidth(slider));
    }

    public void selectPosition(int position){
        // An index with no child still updates currentPosition, but nothing animates.
        if(currentPosition == position) return;
        setLarge(position);
        // setSmall fades the child at currentPosition, so the old index must still be stored when
        // it runs, and it is overwritten only afterwards.
        setSmall(currentPosition);
        currentPosition = position;
    }

    /**
     * How much the bar grows past its round dot. With 12dp by 4dp, left and right anchoring add
     * 8dp on one side, and centre adds 4dp on each side, so the bar fills 12dp in every case.
     */
    public final int getTargetWidth(IndicatorSlider slider){
        switch(slider.getLocation()){
            case 2: // left
                return sliderWidth - sliderHeight;
            case 0: // center
                return (sliderWidth - sliderHeight) / 2;
            case 1: // right
                return sliderWidth - sliderHeight;
            default:
                return 0;
        }
    }

    public final ValueAnimator createCollapseAnimator(IndicatorSlider slider){
        return ObjectAnimator.ofFloat(slider,"rectWidth", getTargetWidth(slider),0);
    }




    /**
     * Existing sliders keep the colour they were built with; only a later setUpWithViewPager uses
     * the new one.
     */
    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }


    public void setSmall(int position){
        if(getChildAt(position) instanceof IndicatorSlider){
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(getChildAt(currentPosition),"alpha", 1f,0.4f);
            set.play(createCollapseAnimator((IndicatorSlider) getChildAt(position))).with(alphaAnimator);
            // Collapsing takes 618 ms, slower than the 300 ms expand.
            set.setDuration(618);
            set.start();
        }
    }

    public void setUpWithViewPager(BannerAdapter adapter){
        removeAllViews();
        // Fewer than two ads leaves the indicator empty, which matches the adapter's single-page,
        // no-wrap case.
        if(adapter == null || adapter.getAdCount() < 2) return;
        this.currentPosition = 0;
        for(int i = 0, size = adapter.getAdCount(); i< size;i++) {
            IndicatorSlider rectView = new IndicatorSlider(getContext(), align, indicatorColor);
            LayoutParams layoutParams = new LayoutParams(sliderWidth, sliderHeight);
            // Bars after the first get a left gap and start faded; the first starts opaque and
            // matches currentPosition 0.
            if(i > 0){
                layoutParams.setMargins(gap, 0, 0, 0);
                rectView.setAlpha(0.4F);
            }else{
                layoutParams.setMargins(0, 0, 0, 0);
                rectView.setAlpha(1);
            }
            rectView.setLayoutParams(layoutParams);
            addView(rectView);
            setLarge(0);
        }
    }


}
