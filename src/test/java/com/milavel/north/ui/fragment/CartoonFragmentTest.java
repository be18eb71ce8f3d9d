/*
 * Checks that the cartoon page's two cover grids and its header image show the covers of their
 * addresses. Each image is reduced to its centre pixel: covers that share an address must match,
 * and the six hot covers must all differ.
 */
package com.milavel.north.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.milavel.north.AppTest;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes Robolectric decode real bitmaps, so getPixel returns the images'
 * actual colours.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartoonFragmentTest extends AppTest {

    @Test
    public void gridsAndHeaderShowTheCoversOfTheirAddresses() {
        View host = host(new CartoonFragment());
        RecyclerView hot = host.findViewById(R.id.rv_hot), fresh = host.findViewById(R.id.rv_new);
        waitUntil("grids", () -> hot.getChildCount() == 6 && fresh.getChildCount() == 3);
        List<ImageView> covers = new ArrayList<>();
        // Fixes the order of the colour list: hot covers at 0–5, new covers at 6–8, then the
        // header at 9.
        for (RecyclerView grid : new RecyclerView[]{hot, fresh}) {
            for (int i = 0; i < grid.getChildCount(); i++) covers.add((ImageView) grid.getChildAt(i));
        }
        covers.add((ImageView) host.findViewById(R.id.iv_blg));
        // Glide keeps its request in the view's tag; a complete request means the image has been
        // set or has failed, and the drawable is read below.
        waitUntil("covers loaded", () -> covers.stream().allMatch(v -> ((Request) v.getTag()).isComplete()));
        List<Integer> colours = new ArrayList<>();
        for (ImageView cover : covers) {
            assertTrue(cover.isShown() && cover.getHeight() > 0);
            Bitmap image = ((BitmapDrawable) cover.getDrawable()).getBitmap();
            colours.add(image.getPixel(image.getWidth() / 2, image.getHeight() / 2));
        }
        // 最新上架's three addresses are 热门漫画's 6th, 5th and 3rd, 本周推荐's is 最新上架's 3rd; 热门漫画's six differ
        assertEquals(colours.get(5), colours.get(6));
        assertEquals(colours.get(4), colours.get(7));
        assertEquals(colours.get(2), colours.get(8));
        assertEquals(colours.get(2), colours.get(9));
        // Ten colours, four of them repeats of hot covers, leave exactly six distinct ones only
        // when all six hot covers differ.
        assertEquals(6, new HashSet<>(colours).size());
    }
}
