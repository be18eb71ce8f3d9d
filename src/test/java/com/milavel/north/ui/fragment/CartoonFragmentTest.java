package com.milavel.north.ui.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.request.Request;
import com.milavel.north.AppTest;
import com.north.xstt.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CartoonFragmentTest extends AppTest {

    @Test
    public void gridsAndHeaderShowThePlaceholderForCoversThatCannotLoad() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new CartoonFragment()).commitNow();
        RecyclerView hot = host.findViewById(R.id.rv_hot), fresh = host.findViewById(R.id.rv_new);
        waitUntil("grids", () -> hot.getChildCount() == 6 && fresh.getChildCount() == 3);
        List<ImageView> covers = new ArrayList<>();
        for (RecyclerView grid : new RecyclerView[]{hot, fresh}) {
            for (int i = 0; i < grid.getChildCount(); i++) covers.add((ImageView) grid.getChildAt(i));
        }
        covers.add((ImageView) host.findViewById(R.id.iv_blg));
        // the covers' hosts are not in the JVM's hosts file: each load fails without leaving the machine
        waitUntil("covers failed", () -> covers.stream().allMatch(v -> ((Request) v.getTag()).isFailed()));
        for (ImageView cover : covers) {
            assertTrue(cover.isShown() && cover.getHeight() > 0);
            assertEquals(R.mipmap.img_cover, Shadows.shadowOf(cover.getDrawable()).getCreatedFromResId());
        }
    }
}
