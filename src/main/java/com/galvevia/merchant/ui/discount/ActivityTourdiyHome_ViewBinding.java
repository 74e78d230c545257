/*
 * Binds the views of ActivityTourdiyHome by id into its package-private fields and clears them
 * again. The one-argument constructor searches the activity's decor view, and the two-argument
 * constructor searches any given root. unbind nulls every field and can run only once.
 */
package com.galvevia.merchant.ui.discount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvevia.merchant.R;
import com.galvevia.merchant.view.EmptyLayout;
import com.galvevia.merchant.view.HeaderViewPager;
import com.galvevia.merchant.view.MySwipeRefreshLayout;
import com.galvevia.merchant.view.PagerSlidingTabStrip;
import com.galvevia.merchant.view.rollviewpager.RollPagerView;

public class ActivityTourdiyHome_ViewBinding implements Unbinder {
  private ActivityTourdiyHome target;

  @UiThread
  public ActivityTourdiyHome_ViewBinding(ActivityTourdiyHome target) {
    // Uses the whole window as the search root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityTourdiyHome_ViewBinding(ActivityTourdiyHome target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name appears in
    // that error.
    target.swipe_layout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipe_layout'", MySwipeRefreshLayout.class);
    target.mHeaderViewPager = Utils.findRequiredViewAsType(source, R.id.scrollableLayout, "field 'mHeaderViewPager'", HeaderViewPager.class);
    target.card_ads = Utils.findRequiredViewAsType(source, R.id.card_ads, "field 'card_ads'", CardView.class);
    target.rollPagerView = Utils.findRequiredViewAsType(source, R.id.rollPagerView, "field 'rollPagerView'", RollPagerView.class);
    target.tabs_tourdiy = Utils.findRequiredViewAsType(source, R.id.tabs_tourdiy, "field 'tabs_tourdiy'", PagerSlidingTabStrip.class);
    target.vp_tourdiy = Utils.findRequiredViewAsType(source, R.id.vp_tourdiy, "field 'vp_tourdiy'", ViewPager.class);
    target.empty_layout = Utils.findRequiredViewAsType(source, R.id.empty_layout_auction, "field 'empty_layout'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityTourdiyHome target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released, and any later access to them in the activity
    // then meets null.
    target.swipe_layout = null;
    target.mHeaderViewPager = null;
    target.card_ads = null;
    target.rollPagerView = null;
    target.tabs_tourdiy = null;
    target.vp_tourdiy = null;
    target.empty_layout = null;
  }
}
