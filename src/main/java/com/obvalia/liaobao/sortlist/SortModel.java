/*
 * Pairs a bean with its index letter and sort key as PinyinSorter builds them; only code in the
 * same package can create one or read its key.
 */
package com.obvalia.liaobao.sortlist;

public class SortModel<T> {

    private final T bean;
    private final String firstLetter;
    final String sortKey;

    SortModel(T bean, String firstLetter, String sortKey) {
        this.bean = bean;
        this.firstLetter = firstLetter;
        this.sortKey = sortKey;
    }

    public T getBean() {
        return bean;
    }

    public String getFirstLetter() {
        return firstLetter;
    }
}
