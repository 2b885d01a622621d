/*
 * Pairs one bean with the pinyin forms of its name. BaseComparator reads the first letter and the
 * whole spell to order rows; the simple spell is only stored and returned here.
 */
package com.quarevex.member.im.sortlist;

/**
 * A row of a letter-sorted list: the bean and its name's pinyin (whole, first letter, initials).
 */
public class BaseSortModel<T> {
    /**
     * Public, so it can be read and set directly as well as through getBean and setBean.
     */
    public T bean;
    private String wholeSpell;
    private String firstLetter;
    private String simpleSpell;

    public T getBean() {
        return bean;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public String getWholeSpell() {
        return wholeSpell;
    }

    public void setWholeSpell(String wholeSpell) {
        this.wholeSpell = wholeSpell;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public String getSimpleSpell() {
        return simpleSpell;
    }

    public void setSimpleSpell(String simpleSpell) {
        this.simpleSpell = simpleSpell;
    }
}
