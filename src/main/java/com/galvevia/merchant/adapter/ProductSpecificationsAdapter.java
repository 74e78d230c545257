/*
 * Edits a list of specification strings in a RecyclerView, one EditText per row. Each row writes
 * its text back into the list as it changes. Only the last row shows the add button, and the
 * delete button shows only while more than one row exists. Adding appends an empty string and
 * deleting removes the row, and both rebind the whole list.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvevia.merchant.R;

import java.util.ArrayList;
import java.util.List;

public class ProductSpecificationsAdapter extends RecyclerView.Adapter {

    private List<String> list;
    private Context context;
    private OnAdapterClickListener listener;


    /**
     * A null list becomes a new empty one. Otherwise the caller's list is used as it is, so edits,
     * adds and deletes change it directly.
     */
    public ProductSpecificationsAdapter(List<String> list, Context context) {
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_specifications, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String string = list.get(position);
        final MyViewHolder myViewHolder = (MyViewHolder) holder;

        // The old watcher is removed first so that setText below fires no watcher. Without this,
        // watchers would also pile up on a reused EditText.
        if (myViewHolder.watcher != null) {
            myViewHolder.et_specification.removeTextChangedListener(myViewHolder.watcher);
        }
        myViewHolder.et_specification.setText(string);
        myViewHolder.watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The position is read when the text changes, not at bind time. This keeps edits
                // on the row's current index. The edit is skipped when the row has no position,
                // which can happen during layout changes.
                int pos = myViewHolder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    list.set(pos, s.toString());
                }
            }
        };
        myViewHolder.et_specification.addTextChangedListener(myViewHolder.watcher);

        // For example, with three rows only position 2 shows the add button.
        if (position == list.size() - 1) {
            myViewHolder.tv_add.setVisibility(View.VISIBLE);
        } else {
            myViewHolder.tv_add.setVisibility(View.GONE);
        }
        // With a single row the delete button is hidden, so these buttons can never empty the
        // list.
        if (list.size() == 1) {
            myViewHolder.tv_delete.setVisibility(View.GONE);
        } else {
            myViewHolder.tv_delete.setVisibility(View.VISIBLE);
        }

        //添加
        myViewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new empty row becomes the last one, so after the rebind the add button moves
                // to it.
                list.add("");
                notifyDataSetChanged();
            }
        });

        //删除
        myViewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was captured at bind time. notifyDataSetChanged rebinds every row,
                // which refreshes the captured positions after a removal.
                list.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_add, tv_delete;
        EditText et_specification, et_price, et_stock, et_quantity;
        /**
         * Holds the watcher currently attached to et_specification, so the next bind can detach
         * it.
         */
        TextWatcher watcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            et_price = (EditText) itemView.findViewById(R.id.et_item_product_price);
            et_stock = (EditText) itemView.findViewById(R.id.et_item_product_stock);
            et_quantity = (EditText) itemView.findViewById(R.id.et_item_product_quantity);
            et_specification = (EditText) itemView.findViewById(R.id.et_item_product_specification);
        }
    }

    public void setOnItemClickListener(OnAdapterClickListener listener) {
        this.listener = listener;
    }
}
