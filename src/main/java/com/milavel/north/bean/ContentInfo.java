/*
 * Holds one chapter's name, text and index, plus an optional native ad view shown with it. After
 * the object has been serialized and read back, the ad view is null, so callers must allow for it
 * being absent.
 */
package com.milavel.north.bean;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.io.Serializable;

/**
 * 一章的正文
 */
public class ContentInfo implements Serializable {

    private String name;
    private String content;
    /**
     * An int, so it reads as 0 until it is set.
     */
    private int chapterIndex;
    // 广告视图不随缓存保存
    private transient NativeExpressADView nativeExpressADView;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public NativeExpressADView getNativeExpressADView() {
        return nativeExpressADView;
    }

    public void setNativeExpressADView(NativeExpressADView nativeExpressADView) {
        this.nativeExpressADView = nativeExpressADView;
    }
}
