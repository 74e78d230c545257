/*
 * Feeds a list of area entries where each row shows the area name, an optional check icon and a
 * letter header. The header appears only on the first row whose sort letter starts with the same
 * character. Sections are the character codes of those first letters, so one header per letter
 * holds only when the list is already ordered by sort letter.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.ModelAreaInfo;

import java.util.List;

public class AdapterAreaList extends BaseAdapter implements SectionIndexer {
	private List<ModelAreaInfo> list = null;
	private Context mContext;
	private int type = 0;
	/**
	 * When false, the check icon is hidden on every row, whatever each entry's selection state.
	 */
	private boolean showSelect;

	public AdapterAreaList(Context pContext, List<ModelAreaInfo> pList, int pType, boolean pShowSelect) {
		this.mContext = pContext;
		this.list = pList;
		this.type = pType;
		this.showSelect = pShowSelect;
	}

	public int getCount() {
		return this.list.size();
	}

	public Object getItem(int position) {
		return this.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ModelAreaInfo mContent = this.list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(this.mContext).inflate(R.layout.group_member_item, null);
			viewHolder.tvTitle = ((TextView) view.findViewById(R.id.title_area));
			viewHolder.tvLetter = ((TextView)view.findViewById(R.id.catalog_area));
			viewHolder.iv_check_area = (ImageView)view.findViewById(R.id.iv_check_area);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		viewHolder.iv_check_area.setVisibility(showSelect ?View.VISIBLE:View.GONE);

		// A disabled entry shows the disabled icon even if it is also marked selected.
		if (mContent.isDisable()){
			viewHolder.iv_check_area.setBackgroundResource(R.drawable.disable_check);
		}
		else{
			viewHolder.iv_check_area.setBackgroundResource(mContent.isSelect()? R.drawable.icon_select_true: R.drawable.icon_select_false);
		}

		// With sort letters A, A, B, position 1 gives section 65, whose first position is 0, so
		// its header is hidden; position 2 gives 66, first found at 2, so it shows "B".
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters().toUpperCase().subSequence(0, 1));
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(this.list.get(position).getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
		ImageView iv_check_area;
	}

	public int getSectionForPosition(final int position) {
		// The section is the raw character code of the first sort letter, for example 'B' gives
		// 66, with no case folding.
		return (int) this.list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * Linear scan returning the first index whose sort letter starts with the section character.
	 */
	public int getPositionForSection(final int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = this.list.get(i).getSortLetters();
			// The first letter is compared as written, the same way getSectionForPosition reads it.
			char firstChar = sortStr.charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// getView never gets -1 here, because the section comes from an existing row, which
		// matches at least itself.
		return -1;
	}

	public Object[] getSections() {
		return null;
	}
}
