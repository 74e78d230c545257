/*
 * Binds the back arrow and title of TransAccountWayActivity and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view; the two-argument one takes any root
 * view. unbind works only once, because it drops the target before nulling the fields.
 */
package com.galvevia.merchant.ui.discount;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.qcloud.tim.uikit.R;

public class TransAccountWayActivity_ViewBinding implements Unbinder {
    private TransAccountWayActivity target;

    public TransAccountWayActivity_ViewBinding(TransAccountWayActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public TransAccountWayActivity_ViewBinding(TransAccountWayActivity target, View source) {
        this.target = target;

        target.ib_arrow = Utils.findRequiredViewAsType(source, com.galvevia.merchant.R.id.ib_arrow, "field 'ib_arrow'", ImageView.class);
        // The title id comes from the imported com.tencent.qcloud.tim.uikit.R, while the arrow
        // uses com.galvevia.merchant.R.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    }

    @Override
    public void unbind() {
        TransAccountWayActivity target = this.target;
        // Calling unbind twice throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ib_arrow = null;
        target.tv_title = null;
    }
}
