/*
 * Groups beans under A to Z or # by the pinyin spelling of their names, and sorts them by that
 * spelling.
 */
package com.obvalia.liaobao.sortlist;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class PinyinSorter {

    /**
     * Each letter used is also marked in existsMap. Example: 张三 spells ZHANG1SAN1 and goes under
     * Z; 0 Pizza spells 0 PIZZA and goes under # with the key ~0 PIZZA, which sorts after every
     * letter.
     */
    public static <T> List<SortModel<T>> sort(List<T> list, Map<String, Object> existsMap,
                                              Function<T, String> nameGetter) {
        List<SortModel<T>> models = new ArrayList<>();
        for (T bean : list) {
            String spelling = spell(nameGetter.apply(bean));
            char first = spelling.isEmpty() ? '#' : spelling.charAt(0);
            String letter = first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
            existsMap.put(letter, true);
            // "~" sorts after every letter.
            models.add(new SortModel<>(bean, letter, letter.equals("#") ? "~" + spelling : spelling));
        }
        models.sort(Comparator.comparing(m -> m.sortKey));
        return models;
    }

    private static String spell(String name) {
        StringBuilder sb = new StringBuilder();
        // A null name throws NullPointerException here.
        for (char c : name.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // Characters with no reading, such as Latin letters or digits, stay as they are.
            sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(c));
        }
        return sb.toString().toUpperCase(Locale.ROOT);
    }
}
