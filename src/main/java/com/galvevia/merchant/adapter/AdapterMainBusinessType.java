/*
 * Binds a category list in one of two styles, chosen by the constructor. The first constructor
 * holds a left-hand list of types; the second holds a right-hand list whose rows carry a selected
 * or unselected image. Each row's look follows its ModelShopLocation's checked flag. A tap passes
 * the row view and position to the OnItemClickListener.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelShopLocation;
import com.galvevia.merchant.interfaces.OnItemClickListener;

import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

public class AdapterMainBusinessType extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * Only one of types and typesRight is set, depending on the constructor; the other stays null.
     */
    private List<ModelShopLocation> types;
    private List<ModelShopLocation> typesRight;
    /**
     * Chooses which list getItemCount reads; only the second constructor sets it, so the first
     * leaves it false.
     */
    private boolean useRightList;
    private OnItemClickListener onItemClickListener;

    public AdapterMainBusinessType(Context mContext, List<ModelShopLocation> types) {
        this.mContext = mContext;
        this.types = types;
    }

    public AdapterMainBusinessType(Context mContext, List<ModelShopLocation> typesRight, boolean useRightList) {
        this.mContext = mContext;
        this.typesRight = typesRight;
        this.useRightList = useRightList;
    }

    /**
     * Must be set before any row is tapped, because the click handlers call it without a null
     * check.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.item_mall_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Left style: checked rows get darker text, a visible blue marker and a white background,
        // while unchecked rows hide the marker on the content background color; the right padding
        // and image area are hidden.
        if (!NullUtil.isListEmpty(types)) {
            final ModelShopLocation shopLocation = types.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.type_name.setText(shopLocation.getTitle());
            viewHolder.type_name.setTextColor(mContext.getResources().getColor(shopLocation.isChecked() ? R.color.text_333 : R.color.text_666));
            viewHolder.v_padding.setVisibility(View.GONE);
            viewHolder.rl_right.setVisibility(View.GONE);
            viewHolder.view_blue.setVisibility(shopLocation.isChecked() ? View.VISIBLE : View.INVISIBLE);
            viewHolder.ll_type.setBackgroundColor(shopLocation.isChecked() ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.bg_content_color));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed is the one captured when this row was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        // Right style: the padding and right image show, the blue marker leaves the layout and the
        // image follows the checked flag; text color and background are not changed here.
        if (!NullUtil.isListEmpty(typesRight)) {
            final ModelShopLocation shopLocation = typesRight.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.type_name.setText(shopLocation.getTitle());
            viewHolder.v_padding.setVisibility(View.VISIBLE);
            viewHolder.rl_right.setVisibility(View.VISIBLE);
            viewHolder.view_blue.setVisibility(View.GONE);
            viewHolder.right.setImageResource(shopLocation.isChecked() ? R.drawable.btn_selected : R.drawable.btn_unselected);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from whichever list matches the mode chosen at construction.
        if (useRightList) {
            return typesRight.size();
        }
        return types.size();
    }

    private static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView type_name;
        ImageView right;
        View view_blue;
        View v_padding;
        RelativeLayout rl_right;
        LinearLayout ll_type;

        public ViewHolder(View itemView) {
            super(itemView);
            type_name = itemView.findViewById(R.id.type_name);
            right = itemView.findViewById(R.id.right);
            view_blue = itemView.findViewById(R.id.view_blue);
            rl_right = itemView.findViewById(R.id.rl_right);
            ll_type = itemView.findViewById(R.id.ll_type);
            v_padding = itemView.findViewById(R.id.v_padding);
        }
    }


}
