/*
 * Orders Book objects ascending by getCurrentPage, so lower values sort first.
 */
package com.milavel.north.utils;

import com.milavel.north.bean.Book;

import java.util.Comparator;

/**
 * 目录正序：章节号从小到大
 */
public class BookSortUtil1 implements Comparator<Book> {

    @Override
    public int compare(Book b1, Book b2) {
        return b1.getCurrentPage() - b2.getCurrentPage();
    }
}
