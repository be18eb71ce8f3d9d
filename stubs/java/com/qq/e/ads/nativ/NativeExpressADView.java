// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no package registry serves: an ad view.
// The stand-in NativeExpressAD never loads an ad, so no such view is ever handed to the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;

public class NativeExpressADView extends FrameLayout {

    private final AdData boundData;

    public NativeExpressADView(Context context, AdData boundData) {
        super(context);
        this.boundData = boundData;
    }

    public AdData getBoundData() {
        return boundData;
    }

    public void render() {
        requestLayout();
    }

    public void destroy() {
        removeAllViews();
    }
}
