/*
 * Sorts Books by current page, highest first; for example, pages 5 and 9 come out as 9, 5.
 */
package com.milavel.north.utils;

import com.milavel.north.bean.Book;

import java.util.Comparator;

/**
 * 目录倒序：章节号从大到小
 */
public class BookSortUtil implements Comparator<Book> {

    @Override
    public int compare(Book b1, Book b2) {
        return b2.getCurrentPage() - b1.getCurrentPage();
    }
}
