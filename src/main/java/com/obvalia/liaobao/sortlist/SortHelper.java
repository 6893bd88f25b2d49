/*
 * Declares an empty generic class with no fields or methods.
 */
package com.obvalia.liaobao.sortlist;

public class SortHelper<T> {
}
