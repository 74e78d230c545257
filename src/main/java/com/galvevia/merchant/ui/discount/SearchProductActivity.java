/*
 * Lets the user type a product keyword or pick a remembered one, records it in a per-user,
 * most-recent-first history in SharedPreferences, and opens the product list for it. onCreate
 * wires the views and adapter, and onResume reloads the history from storage. Every change to the
 * in-memory historyList is written back by saveHistory() before the list is re-read or another
 * screen opens. The adapter's row and delete callbacks come back through MyOnClick into search()
 * and the removal path.
 */
package com.galvevia.merchant.ui.discount;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.purchase.SearchProductAdapter;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.ui.basic.BaseActivity;
import com.galvevia.merchant.util.NoDoubleClickListener;
import com.galvevia.merchant.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索：输入关键字或点历史记录，打开 ProductListActivity（classId -1 = 文字搜索）。
 * History is shared with ProductListActivity: prefs "input", key = uid, keywords joined by "%-@",
 * newest first, at most ten.
 */
public class SearchProductActivity extends BaseActivity implements SearchProductAdapter.MyOnClick {

    /**
     * Separator between stored keywords. String.split treats it as a regex, in which these three
     * characters match only themselves.
     */
    private static final String SPACER = "%-@";
    private static final int MAX_HISTORY = 10;

    private ImageView ib_arrow;
    private EditText et_seach;
    private TextView tv_search;
    private TextView tv_clear_history;
    private View layout_history;
    private RecyclerView recyclerView;

    private SearchProductAdapter adapter;
    private SharedPreferences mPref;
    /**
     * Built from the uid once, when the activity object is created, so each user gets a separate
     * entry in the "input" file. A uid change during this screen's life is not picked up.
     */
    private final String KEY_SEARCH_HISTORY_KEYWORD = "" + MyApplication.getInstance().getUid();
    /**
     * Mirrors the stored history after loadHistory(); search() and onMyOnDeleteClick() edit it in
     * place and then persist it.
     */
    private List<String> historyList = new ArrayList<>();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search_product;
    }

    @Override
    protected void updateUI(int msg) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPref = getSharedPreferences("input", Activity.MODE_PRIVATE);
        ib_arrow = findViewById(R.id.ib_arrow);
        et_seach = findViewById(R.id.et_seach);
        tv_search = findViewById(R.id.tv_search);
        tv_clear_history = findViewById(R.id.tv_clear_history);
        layout_history = findViewById(R.id.layout_history);
        recyclerView = findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity receives both row taps and delete taps through MyOnClick, so both lead back
        // into historyList by position.
        adapter = new SearchProductAdapter(R.layout.item_search_history, this);
        adapter.setMyOnClick(this);
        recyclerView.setAdapter(adapter);
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // ProductListActivity also adds keywords, so the list is read again on every return.
        loadHistory();
    }

    private void initListener() {
        ib_arrow.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });
        tv_search.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                search(et_seach.getText().toString().trim());
            }
        });
        et_seach.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the keyboard's search action; any other action returns
                // false, so default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(et_seach.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        tv_clear_history.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // commit() writes synchronously, so the loadHistory() call right after reads the
                // emptied value and hides the history block.
                mPref.edit().remove(KEY_SEARCH_HISTORY_KEYWORD).commit();
                loadHistory();
            }
        });
    }

    private void loadHistory() {
        // Rebuilt from storage on each call, so the screen always reflects the saved string rather
        // than earlier in-memory edits.
        historyList = new ArrayList<>();
        String history = mPref.getString(KEY_SEARCH_HISTORY_KEYWORD, "");
        // saveHistory leaves a trailing separator, e.g. "shoes%-@bag%-@", and split drops the
        // trailing empty piece to give ["shoes", "bag"]. A missing key yields "", which splits
        // into one empty string that the isEmpty check skips.
        for (String keyword : history.split(SPACER)) {
            if (!TextUtils.isEmpty(keyword)) {
                historyList.add(keyword);
            }
        }
        adapter.setNewData(historyList);
        layout_history.setVisibility(historyList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void saveHistory() {
        StringBuilder history = new StringBuilder();
        for (String keyword : historyList) {
            // Every keyword, including the last, is followed by the separator.
            history.append(keyword).append(SPACER);
        }
        mPref.edit().putString(KEY_SEARCH_HISTORY_KEYWORD, history.toString()).commit();
    }

    private void search(String keyword) {
        // The caller trims first, so input made only of spaces also ends here.
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToastWithImg(this, "请输入搜索内容", 20);
            return;
        }
        // The keyword moves to the front of the history.
        historyList.remove(keyword);
        // remove(Object) drops the first equal entry, so a repeated keyword is moved rather than
        // duplicated. With ten entries, searching the fifth keeps the size at ten, while a new
        // keyword makes eleven and the loop below removes the oldest.
        historyList.add(0, keyword);
        while (historyList.size() > MAX_HISTORY) {
            historyList.remove(historyList.size() - 1);
        }
        saveHistory();
        Intent intent = new Intent(this, ProductListActivity.class);
        // classId travels as a String, the same way the category screens pass it.
        intent.putExtra("classId", "-1");
        intent.putExtra("search", keyword);
        startActivity(intent);
    }

    @Override
    public void onMyOnClick(int position) {
        // Positions outside the current list are ignored.
        if (position >= 0 && position < historyList.size()) {
            String keyword = historyList.get(position);
            et_seach.setText(keyword);
            // Places the cursor after the text, so the field shows the keyword ready for editing
            // when the user comes back.
            et_seach.setSelection(keyword.length());
            search(keyword);
        }
    }

    @Override
    public void onMyOnDeleteClick(int position) {
        if (position >= 0 && position < historyList.size()) {
            // remove(int) deletes by index here, unlike the remove(Object) in search(). The reload
            // then refreshes the adapter and hides the block if this was the last keyword.
            historyList.remove(position);
            saveHistory();
            loadHistory();
        }
    }
}
