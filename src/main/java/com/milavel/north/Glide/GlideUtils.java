/*
 * Loads a remote image into an ImageView through Glide, showing the img_cover mipmap while it
 * loads, then center-cropping it and rounding its corners; the cover adapters here call it with a
 * radius of 5.
 */
package com.milavel.north.Glide;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.north.xstt.R;

public class GlideUtils {

    /**
     * 加载网络图片，居中裁剪并切圆角
     *
     * @param radius 圆角半径(dp)
     */
    public static void CreateImageRound(String url, ImageView imageView, int radius) {
        // Converts dp to pixels, rounding to the nearest pixel: radius 5 at density 3.0 gives
        // 5*3+0.5=15.5, which the cast cuts to 15, and at density 1.5 it gives exactly 8.
        int px = (int) (radius * imageView.getResources().getDisplayMetrics().density + 0.5f);
        // CenterCrop runs before RoundedCorners, so the corners are cut on the bitmap that has
        // already been cropped to fill the view.
        RequestOptions options = new RequestOptions().placeholder(ContextCompat.getDrawable(imageView.getContext(), R.mipmap.img_cover)).transforms(new CenterCrop(), new RoundedCorners(px));
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);
    }
}
