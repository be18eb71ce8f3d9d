/*
 * Keeps two disk-cached InfoBean lists through CacheDiskUtils: the shelf under "north_book" and
 * the reading history under "north_keep". Each method loads the whole list, edits it in memory and
 * writes it back. Book names serve as identity, and new entries go to index 0.
 */
package com.milavel.north.utils;

import android.widget.TextView;

import com.milavel.north.bean.InfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BookUtils {

    /**
     * 加入本地书架"north_book"(按书名去重，新书排在最前)，按钮显示"已加入"
     */
    public static void saveAddCache(InfoBean infoBean, TextView textView) {
        CacheDiskUtils aCache = CacheDiskUtils.getInstance();
        List<InfoBean> books = (List<InfoBean>) aCache.getSerializable("north_book");
        if (books == null) {
            books = new ArrayList<>();
        }
        infoBean.setIsCollection("1");
        boolean exist = false;
        for (InfoBean bean : books) {
            // Prepending "" turns a null name into the text "null", so the comparison itself never
            // throws on it.
            if (("" + infoBean.getBookName()).equals(bean.getBookName())) {
                exist = true;
            }
        }
        // A book already on the shelf is left unchanged and nothing is written. The collection
        // flag above and the button text are still set.
        if (!exist) {
            books.add(0, infoBean);
            aCache.put("north_book", (Serializable) books);
        }
        textView.setText("已加入");
    }

    /**
     * 记入阅读记录"north_keep"：带上读到的章节名，同一本书只留最新一条并排在最前
     */
    public static void saveAddReadCache(InfoBean infoBean, String chapter) {
        CacheDiskUtils aCache = CacheDiskUtils.getInstance();
        List<InfoBean> books = (List<InfoBean>) aCache.getSerializable("north_keep");
        if (books == null) {
            books = new ArrayList<>();
        }
        // Every earlier record with the same name is removed, so reading again moves the book to
        // the front instead of adding a duplicate.
        Iterator<InfoBean> iterator = books.iterator();
        while (iterator.hasNext()) {
            if (("" + infoBean.getBookName()).equals(iterator.next().getBookName())) {
                iterator.remove();
            }
        }
        infoBean.setChapter(chapter);
        books.add(0, infoBean);
        aCache.put("north_keep", (Serializable) books);
    }
}
