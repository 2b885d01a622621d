/*
 * View contract that receives its paired presenter, typed as T, through setPresenter.
 */
package com.quarevex.member.base;

public interface BaseView<T> {
    void setPresenter(T presenter);
}
