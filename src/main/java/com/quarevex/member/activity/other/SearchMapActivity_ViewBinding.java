/*
 * Binds the SearchMapActivity views to its fields and sends clicks on the change-city text and the
 * back button to onViewClicked. The constructor looks up each id under the root view and throws if
 * one is missing or of the wrong class. It keeps the two clickable views so unbind can remove
 * their debouncing listeners. unbind clears the target first and then every bound field, which
 * makes a second call throw.
 */
package com.quarevex.member.activity.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quarevex.member.R;
import com.taldevo.util.android.view.MyListview;

public class SearchMapActivity_ViewBinding implements Unbinder {
  private SearchMapActivity target;

  private View textChangeCityView;
  private View btnBackView;

  /**
   * Uses the window decor view as the root, so the content view must be set before this runs.
   */
  @UiThread
  public SearchMapActivity_ViewBinding(SearchMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchMapActivity_ViewBinding(final SearchMapActivity target, View source) {
    this.target = target;

    View view;
    target.textCurrentCity = Utils.findRequiredViewAsType(source, R.id.textCurrentCity, "field 'textCurrentCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textChangeCity, "field 'textChangeCity' and method 'onViewClicked'");
    target.textChangeCity = Utils.castView(view, R.id.textChangeCity, "field 'textChangeCity'", TextView.class);
    textChangeCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.keyWord = Utils.findRequiredViewAsType(source, R.id.keyWord, "field 'keyWord'", AutoCompleteTextView.class);
    // The cast only checks that the found view is an instance of MyListview, and throws otherwise.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", MyListview.class);
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", Button.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps access to the activity after this.target is cleared, and that cleared
    // field marks the binding as spent.
    SearchMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textCurrentCity = null;
    target.textChangeCity = null;
    target.keyWord = null;
    target.listview = null;
    target.btnBack = null;
    target.txtTitle = null;

    // Detaching goes through the saved views because the target's fields were nulled just above.
    textChangeCityView.setOnClickListener(null);
    textChangeCityView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
