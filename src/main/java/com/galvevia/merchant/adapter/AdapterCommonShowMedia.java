/*
 * Binds a list of mixed pictures (ModelImageAttach) and videos (ModelVideo) held in an untyped
 * list, showing at most maxShowCount rows when that value is above zero. getView loads the
 * middle-size image or the video cover through FrescoUtils, shows a play icon on videos and sets
 * the image height to sigleWidth. On each bind it rebuilds imageList and isHavaVideo from the
 * whole list. A row click then opens ActivityViewPager with imageList, or ActivityVideoBiLi with
 * the video's flashvar and flashimg, unless setIsJump(false) has turned clicks off.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.ModelImageAttach;
import com.galvevia.merchant.entity.ModelVideo;
import com.galvevia.merchant.ui.basic.ActivityViewPager;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.video.ActivityVideoBiLi;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 显示图片与视频的列表
 */
public class AdapterCommonShowMedia extends BaseAdapter {
	/**
	 * Holds every picture in list, not only the rows shown, so its size can be larger than
	 * getCount.
	 */
	private ArrayList<AttachInfoBean> imageList = new ArrayList<>();    //图片集合，用于点击图片查看
	private Context context;
	private List list;
	/**
	 * Set during each bind when any item in list is a ModelVideo; it moves the viewer index back
	 * by one.
	 */
	private boolean isHavaVideo = false;
	/**
	 * When false, row clicks do nothing; it is changed through setIsJump.
	 */
	private boolean isJump = true;
	/**
	 * A maxShowCount of 0 or less means there is no cap; sigleWidth becomes the image height in
	 * pixels.
	 */
	private int maxShowCount, sigleWidth;

	public AdapterCommonShowMedia(Context context, List list, int maxShowCount, int sigleWidth) {
		this.context = context;
		this.list = list;
		this.maxShowCount = maxShowCount;
		this.sigleWidth = sigleWidth;
	}

	@Override
	public int getCount() {
		if (NullUtil.isListEmpty(list)) {
			return 0;
		} else {
			// Example: maxShowCount 9 with 12 items gives 9 rows, while maxShowCount 0 with the
			// same items gives all 12.
			if (maxShowCount > 0 && list.size() > maxShowCount) {
				return maxShowCount;
			}
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_common_media, null);
			hodler.iv_img = (SimpleDraweeView) convertView.findViewById(R.id.iv_img);
			hodler.ll_count = (LinearLayout) convertView.findViewById(R.id.ll_count);
			hodler.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
			hodler.tv_img_count = (TextView) convertView.findViewById(R.id.tv_img_count);
			hodler.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
			// The picture list is rebuilt and the click listener attached on every bind, so the
			// listener uses the position of the row currently shown in this view.
			if (!NullUtil.isListEmpty(list)) { //放一些值，便于点击跳转
				imageList.clear();
				isHavaVideo = false;
				for (Object ob : list) {
					if (ob instanceof ModelImageAttach) {
						ModelImageAttach attachInfoBean = (ModelImageAttach) ob;
						AttachInfoBean mattachInfoBean = new AttachInfoBean();
						mattachInfoBean.setAttach_middle(attachInfoBean.getAttach_middle());
						mattachInfoBean.setAttach_url(attachInfoBean.getAttach_origin());
						mattachInfoBean.setAttach_watermark(attachInfoBean.getAttach_watermark());
						imageList.add(mattachInfoBean);
					} else if (ob instanceof ModelVideo) {
						isHavaVideo = true;
					}
				}
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!NullUtil.isListEmpty(list) && isJump) {
							Object object = list.get(position);
							if(object instanceof ModelImageAttach) {
								Intent intent = new Intent(context, ActivityViewPager.class);
								// When any video is in the list, the index sent is position minus
								// 1. For [video, pic, pic], tapping position 2 opens picture index
								// 1. Without videos, position is used as the imageList index
								// directly.
								if (isHavaVideo) {
									intent.putExtra("index", position - 1);
								} else {
									intent.putExtra("index", position);
								}
								intent.putExtra("photolist", imageList);
								context.startActivity(intent);
							} else if(object instanceof ModelVideo){
								ModelVideo video = (ModelVideo) object;
								Intent intent = new Intent(context, ActivityVideoBiLi.class);
								intent.putExtra("video_url", video.getFlashvar());
								intent.putExtra("image_url", video.getFlashimg());
								context.startActivity(intent);
							}
						}
					}
				});
			}
		if (!NullUtil.isListEmpty(list)) {
			// The cast needs iv_img's parent to be a RelativeLayout. The height is set again on
			// every bind because row views are reused.
			RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) hodler.iv_img.getLayoutParams();
			params1.height = sigleWidth;
			hodler.iv_img.setLayoutParams(params1);
			Object o = list.get(position);
			if (o instanceof ModelImageAttach) {
				ModelImageAttach modelImageAttach = (ModelImageAttach) o;
				hodler.iv_play.setVisibility(View.GONE);
				FrescoUtils.getInstance().setImageUri(hodler.iv_img, modelImageAttach.getAttach_middle(), R.drawable.default_galvevia);
			} else if (o instanceof ModelVideo) {
				ModelVideo modelVideo = (ModelVideo) o;
				hodler.iv_play.setVisibility(View.VISIBLE);
				FrescoUtils.getInstance().setImageUri(hodler.iv_img, modelVideo.getFlashimg(), R.drawable.default_galvevia);
			}
			// When items are cut off, only the last shown row, at position maxShowCount - 1, gets
			// the total label. With a cap of 9 and 12 items, 10 of them pictures, row 8 reads
			// 共10张. Every other row hides the label so that a reused view does not keep it.
			if (maxShowCount > 0 && list.size() > maxShowCount) {
				if (position == (maxShowCount - 1)) {
					hodler.tv_img_count.setText("共" + imageList.size() + "张");
					hodler.tv_img_count.setVisibility(View.VISIBLE);
				} else {
					hodler.tv_img_count.setVisibility(View.GONE);
				}
			} else {
				hodler.tv_img_count.setVisibility(View.GONE);
			}
		}
		return convertView;
	}


	class ViewHodler {
		SimpleDraweeView iv_img;
		LinearLayout ll_count;
		TextView tv_count;
		TextView tv_img_count; // 共x张
		ImageView iv_play;
	}

	public void setIsJump(boolean isJump) {
		this.isJump = isJump;
	}

}
