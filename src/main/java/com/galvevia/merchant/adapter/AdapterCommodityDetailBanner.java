/*
 * Shows a paged banner for a commodity, with one page for each ModelAds item passed to setDatas.
 * instantiateItem inflates a page, loads its image_url with Glide and shows a play icon for items
 * whose type is video; destroyItem removes the page from the container again. Tapping a video page
 * opens ActivityVideoBiLi with the item's data as video_url. Tapping any other page goes to
 * clickPic, which opens ActivityViewPager on the picture items only.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.ui.basic.ActivityViewPager;
import com.galvevia.merchant.video.ActivityVideoBiLi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AdapterCommodityDetailBanner extends PagerAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list, so getCount returns 0 until setDatas is called; setDatas then
	 * stores the caller's list reference in its place.
	 */
	private List<ModelAds> datas = new ArrayList<>();

	public AdapterCommodityDetailBanner(Context context) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key object for each page is the inflated view itself, because instantiateItem
		// returns the same view it added to the container.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = View.inflate(mContext, R.layout.adapter_commodity_detail_banner, null);

		final ImageView imageView = (ImageView) view.findViewById(R.id.iv_image_banner);
		ImageView iconPlay = (ImageView) view.findViewById(R.id.img_video_play);
		// The icon starts out visible, so an item whose type is neither pic nor video keeps the
		// play icon shown.
		iconPlay.setVisibility(View.VISIBLE);

		/**
		 * 加载图片
		 */
		RequestOptions requestOptions = new RequestOptions()
				.placeholder(R.mipmap.default_place_big)
				.error(R.mipmap.default_place_big);
		// The placeholder shows while the image loads, and the same image stays in place if
		// loading fails.
		Glide.with(mContext).load(datas.get(position).getImage_url()).apply(requestOptions).into(imageView);

		/**
		 * 视频显示播放图标
		 */
		if (datas.get(position).getType().equals("pic")) {
			iconPlay.setVisibility(View.GONE);
		} else if (datas.get(position).getType().equals("video")) {
			iconPlay.setVisibility(View.VISIBLE);
		}

		// position is fixed for each page, and the click reads datas at that index when the tap
		// happens rather than when the page was built.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (datas.get(position).getType().equals("video")) {
					Intent intent = new Intent(mContext, ActivityVideoBiLi.class);
					intent.putExtra("video_url", datas.get(position).getData());
					intent.putExtra("image_url", datas.get(position).getImage_url());
					mContext.startActivity(intent);
				} else {
					clickPic(position, imageView);
				}

			}
		});

		container.addView(view);

		return view;
	}


	public void setDatas(List<ModelAds> list_ad) {
		this.datas = list_ad;
		// notifyDataSetChanged makes the ViewPager read getCount again after the list has been
		// replaced.
		notifyDataSetChanged();
	}

	/**
	 * 点击图片后预览图片
	 *
	 * @param index 索引
	 */
	private void clickPic(int index, ImageView imageView) {
		Intent intent = new Intent(mContext, ActivityViewPager.class);
		List<AttachInfoBean> list = new ArrayList<>();
		// Builds the viewer list from pictures only, and lowers index once for each non-picture
		// item before the tapped one. For example, with items [video, pic, pic] and index 2, the
		// index becomes 1, the second picture. It stays at 0 or above.
		int tapped = index;
		for (int i = 0; i < datas.size(); i++) {
			if (datas.get(i).getType().equals("pic")) {
				AttachInfoBean infoBean = new AttachInfoBean();
				infoBean.setAttach_url(datas.get(i).getData());
				list.add(infoBean);
			} else {
				if (i < tapped && index > 0) {
					index = index - 1;
				}
			}
		}
		// Each viewer entry carries only attach_url, which is taken from the item's data rather
		// than from its image_url.
		intent.putExtra("index", index);
		intent.putExtra("photolist", (Serializable) list);
		mContext.startActivity(intent);
	}

}
