/*
 * A custom title bar that inflates title_bar_layout into itself and exposes only the title text
 * and the back button's click.
 */
package com.galvevia.merchant.tencentchatim.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;

/**
 * Title bar of the chat screens: a back button on the left and the title in the middle.
 */
public class TitleBarLayout extends LinearLayout {
    private final View back;
    private final TextView title;

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated with this as the root, so the layout's views become children of this bar and
        // the lookups below find them; the layout must hold title_bar_back and title_bar_title.
        LayoutInflater.from(context).inflate(R.layout.title_bar_layout, this);
        back = findViewById(R.id.title_bar_back);
        title = findViewById(R.id.title_bar_title);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setOnLeftClickListener(OnClickListener l) {
        back.setOnClickListener(l);
    }
}
