/*
 * Stand-in for the ImageSlider library, which no registry here serves: only the members the app
 * calls. It shows the slides one at a time through Glide, moves on every few seconds and reports
 * a tap with the index of the slide shown.
 */
package com.denzcoskun.imageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.denzcoskun.imageslider.interfaces.ItemClickListener;
import com.denzcoskun.imageslider.models.SlideModel;

import java.util.ArrayList;
import java.util.List;

public class ImageSlider extends ImageView {
    private static final long SLIDE_MILLIS = 4000;
    private List<SlideModel> slides = new ArrayList<>();
    private int current;
    private final Runnable next = () -> show((current + 1) % slides.size());

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageList(List<SlideModel> imageList) {
        slides = imageList;
        removeCallbacks(next);
        if (!slides.isEmpty()) {
            show(0);
        }
    }

    public void setItemClickListener(ItemClickListener listener) {
        setOnClickListener(v -> {
            if (!slides.isEmpty()) {
                listener.onItemSelected(current);
            }
        });
    }

    private void show(int index) {
        current = index;
        SlideModel slide = slides.get(index);
        setScaleType(slide.getScaleType().scaleType);
        Glide.with(this).load(slide.getImageUrl()).into(this);
        if (slides.size() > 1) {
            postDelayed(next, SLIDE_MILLIS);
        }
    }
}
