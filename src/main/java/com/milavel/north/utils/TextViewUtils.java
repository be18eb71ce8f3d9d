/*
 * Splits a chapter into page strings by letting a measuring TextView lay out the whole text, then
 * cutting it at line boundaries that fit within the view's height.
 */
package com.milavel.north.utils;

import android.content.Context;
import android.text.Layout;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewUtils {

    /**
     * 把一章正文分页：用测量用的TextView(字号、行距、边距与阅读页正文相同)按它的宽度排版，
     * 每页取它的高度内能完整放下的行。
     * 测量用的TextView刚从隐藏变为显示、还没有大小时，先把页面区按现在的大小(未布局时按屏幕大小)重新排一次。
     *
     * @param txt      章节正文
     * @param textView 与阅读页正文同字号、同大小的测量用TextView
     * @param pageView 包含测量用TextView的页面区
     */
    public static List<String> getList(String txt, TextView textView, Context context, View pageView) {
        List<String> pages = new ArrayList<>();
        // The size must be known before width and height are read below. Forcing measure and
        // layout on the page area gives the TextView its size.
        if (textView.getWidth() <= 0 || textView.getHeight() <= 0) {
            int w = pageView.getWidth() > 0 ? pageView.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
            int h = pageView.getHeight() > 0 ? pageView.getHeight() : context.getResources().getDisplayMetrics().heightPixels;
            pageView.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            pageView.layout(pageView.getLeft(), pageView.getTop(), pageView.getLeft() + w, pageView.getTop() + h);
        }
        int width = textView.getWidth();
        int height = textView.getHeight();
        if (txt == null || txt.length() == 0) {
            pages.add("");
            return pages;
        }
        // 让TextView按这个宽度把整章排一遍，行的位置与阅读页显示时一致
        textView.setText(txt);
        // An unspecified height lets the layout hold every line of the chapter, not just the ones
        // that would be visible.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        Layout layout = textView.getLayout();
        height = height - textView.getPaddingTop() - textView.getPaddingBottom();
        int lineCount = layout.getLineCount();
        int line = 0;
        while (line < lineCount) {
            int pageTop = layout.getLineTop(line);
            int last = line;
            // 至少放一行，其余行的底边不能超过本页高度
            while (last + 1 < lineCount && layout.getLineBottom(last + 1) - pageTop <= height) {
                last++;
            }
            String page = txt.substring(layout.getLineStart(line), layout.getLineEnd(last));
            // 分页处的段落换行不留在页首页尾
            page = page.replaceAll("^\n+|\n+$", "");
            // A page holding only whitespace is dropped. If every page is dropped, the check below
            // returns the whole text as one page.
            if (page.trim().length() > 0) {
                pages.add(page);
            }
            line = last + 1;
        }
        if (pages.isEmpty()) {
            pages.add(txt);
        }
        return pages;
    }
}
