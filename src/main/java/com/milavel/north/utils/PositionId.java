/*
 * Supplies the ad size used for native ads placed in lists.
 */
package com.milavel.north.utils;

import com.qq.e.ads.nativ.ADSize;

public class PositionId {

    /**
     * 列表中的原生广告：宽度铺满，高度自适应
     */
    public static ADSize getMyADSize() {
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }
}
