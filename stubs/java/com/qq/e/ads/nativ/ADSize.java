// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no package registry serves: the size
// asked for a native express ad (dp, or FULL_WIDTH / AUTO_HEIGHT).
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
        // no ad is ever drawn, so the size is not kept
    }
}
