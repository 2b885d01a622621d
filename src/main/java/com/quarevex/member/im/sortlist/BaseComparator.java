/*
 * Compares sort rows by first letter, with "#" and a missing letter after every other letter. Ties
 * are broken by whole pinyin, where a missing spell counts as empty.
 */
package com.quarevex.member.im.sortlist;

import java.util.Comparator;

/**
 * Orders rows by first letter A-Z with "#" last, then by the whole pinyin.
 */
public class BaseComparator<T> implements Comparator<BaseSortModel<T>> {

    @Override
    public int compare(BaseSortModel<T> a, BaseSortModel<T> b) {
        String la = a.getFirstLetter() == null ? "#" : a.getFirstLetter();
        String lb = b.getFirstLetter() == null ? "#" : b.getFirstLetter();
        if (!la.equals(lb)) {
            if (la.equals("#")) {
                return 1;
            }
            if (lb.equals("#")) {
                return -1;
            }
            // Plain String order by character code, e.g. "A" before "B"; both sides are known not
            // to be "#" here.
            return la.compareTo(lb);
        }
        String wa = a.getWholeSpell() == null ? "" : a.getWholeSpell();
        String wb = b.getWholeSpell() == null ? "" : b.getWholeSpell();
        // Same first letter falls through to the whole spell, e.g. ZHANG before ZHAO.
        return wa.compareTo(wb);
    }
}
