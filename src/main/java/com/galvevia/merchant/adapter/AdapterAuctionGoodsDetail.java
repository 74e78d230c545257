/*
 * Shows an auction item's detail pictures as rows with move up, move down, delete, replace and
 * insert controls, and uploads every picture that has no attach id yet. getOssSetting fetches
 * storage settings, and setOssSetting stores them and starts one upload per pending picture.
 * Upload progress arrives through stepListeners, and setPicSetting posts the file's metadata to
 * the server callback that returns the attach id. mDatas and the bean's bodyAttach list are kept
 * index-aligned, since every move, delete and removal applies the same index to both. Edits are
 * refused while any picture's progress is below 100.
 */
package com.galvevia.merchant.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.AuctionGoodsBean;
import com.galvevia.merchant.entity.OssEntity;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.ui.mall.mallauction.ActivityAuctionGoodsDetail;
import com.galvevia.merchant.util.FrescoUtils;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterAuctionGoodsDetail extends CShawnAdapter<PhotoModel> implements OssUtils.StepListener {
	private OssEntity entity = null;
	private AuctionGoodsBean auctionGoodsBean;
	private ActivityAuctionGoodsDetail mActivity;
	/**
	 * Pictures whose upload failed, held with progress 100 until removeFailedWhenIdle drops them
	 * from mDatas together with their bodyAttach entries.
	 */
	private final List<PhotoModel> mFailedDatas = new ArrayList<PhotoModel>();

	public AdapterAuctionGoodsDetail(Context context, List<PhotoModel> datas, AuctionGoodsBean auctionGoodsBean) {
		super(context, datas);
		// The context must be an ActivityAuctionGoodsDetail; any other context fails this cast at
		// construction.
		mActivity = (ActivityAuctionGoodsDetail) context;
		this.auctionGoodsBean = auctionGoodsBean;
	}

	/**
	 * 添加
	 */
	public void addCommodityAttach(int position, AttachInfoBean attachInfoBean) {
		// Does nothing when the bean or its bodyAttach list is null or empty, so attach entries
		// are only mirrored into an existing list.
		if (auctionGoodsBean != null && !NullUtil.isListEmpty(auctionGoodsBean.getBodyAttach())) {
			auctionGoodsBean.getBodyAttach().add(position, attachInfoBean);
		}
	}

	/**
	 * 替换
	 */
	public void setCommodityAttach(int position, AttachInfoBean attachInfoBean) {
		if (auctionGoodsBean != null && !NullUtil.isListEmpty(auctionGoodsBean.getBodyAttach())) {
			auctionGoodsBean.getBodyAttach().set(position, attachInfoBean);
		}
	}

	@Override
	protected void initView(CShawnViewHolder viewHolder, final int position, PhotoModel model) {
		viewHolder.getView(R.id.ll_move_up).setVisibility(View.VISIBLE);
		viewHolder.getView(R.id.ll_move_down).setVisibility(View.VISIBLE);
		viewHolder.getView(R.id.ll_delete).setVisibility(View.VISIBLE);
		viewHolder.getView(R.id.tv_replace).setVisibility(View.VISIBLE);
		viewHolder.getView(R.id.ll_insert).setVisibility(View.VISIBLE);
		//只有一张图片
		if (mDatas.size() == 1) {
			viewHolder.getView(R.id.ll_move_up).setVisibility(View.GONE);
			viewHolder.getView(R.id.ll_move_down).setVisibility(View.GONE);
		}//第一张图片 没有上移
		else if (position == 0) {
			viewHolder.getView(R.id.ll_move_up).setVisibility(View.GONE);
		} //最后一张图片 没有下移
		else if (position == mDatas.size() - 1) {
			viewHolder.getView(R.id.ll_move_down).setVisibility(View.GONE);
		}
		//最后一张 没有插入
		if (position == mDatas.size() - 1) {
			viewHolder.getView(R.id.ll_insert).setVisibility(View.GONE);
		}

		int[] imageWidthHeight = new int[]{};
		if (auctionGoodsBean != null && !NullUtil.isListEmpty(auctionGoodsBean.getBodyAttach())) {
			//宽度为0时从图片读取宽高
			if (auctionGoodsBean.getBodyAttach().get(position).getWidth() == 0) {
				imageWidthHeight = OssUtils.getImageWidthHeight(model.getPath());
			} else {
				imageWidthHeight = new int[2];
				imageWidthHeight[0] = auctionGoodsBean.getBodyAttach().get(position).getWidth();
				imageWidthHeight[1] = auctionGoodsBean.getBodyAttach().get(position).getHeight();
			}
		} else {
			imageWidthHeight = OssUtils.getImageWidthHeight(model.getPath());
		}
		int i = UnitSociax.dip2px(mActivity, 24);
		int mWinWidth = UnitSociax.getWindowWidth(mActivity) - i;
		// The height keeps the image's aspect ratio at the row width; for an 800x600 image and a
		// row width of 1008px, the height is 0.75 * 1008 = 756.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mWinWidth, (int) (((double) imageWidthHeight[1] / imageWidthHeight[0]) * mWinWidth));
		viewHolder.getView(R.id.iv_item).setLayoutParams(layoutParams);
		FrescoUtils.getInstance().setImageUri((SimpleDraweeView) viewHolder.getView(R.id.iv_item), model.getPath(), R.drawable.loading);
		viewHolder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uploads in flight write progress and attach ids into mDatas by the index
				// captured when they started, so deleting or swapping rows is blocked until every
				// progress reaches 100.
				if (checkUploadComplete()) {
					mDatas.remove(position);
					if (auctionGoodsBean != null && auctionGoodsBean.getBodyAttach() != null && position < auctionGoodsBean.getBodyAttach().size())
						auctionGoodsBean.getBodyAttach().remove(position);
					notifyDataSetChanged();
				} else {
					ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);
				}
			}
		});
		//上移
		viewHolder.getView(R.id.ll_move_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkUploadComplete()) {
					// Move up is hidden on row 0, so position - 1 is at least 0 here; move down is
					// likewise hidden on the last row.
					Collections.swap(mDatas, position, position - 1);
					if (auctionGoodsBean != null && !NullUtil.isListEmpty(auctionGoodsBean.getBodyAttach()))
						Collections.swap(auctionGoodsBean.getBodyAttach(), position, position - 1);
					notifyDataSetChanged();
				} else {
					ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);
				}
			}
		});
		//下移
		viewHolder.getView(R.id.ll_move_down).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkUploadComplete()) {
					Collections.swap(mDatas, position, position + 1);
					if (auctionGoodsBean != null && !NullUtil.isListEmpty(auctionGoodsBean.getBodyAttach()))
						Collections.swap(auctionGoodsBean.getBodyAttach(), position, position + 1);
					notifyDataSetChanged();
				} else {
					ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);
				}
			}
		});

		//替换
		viewHolder.getView(R.id.tv_replace).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPhoto(false, position);
			}
		});
		//插入
		viewHolder.getView(R.id.ll_insert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPhoto(true, position);
			}
		});
		// The progress spinner stays visible until the picture's progress reaches 100, which
		// success and failure both set.
		viewHolder.getView(R.id.animProgress).setVisibility(model.getProgress() == 100 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.item_goods_detail;
	}

	@Override
	public void setOssSetting(OssEntity entity) {
		this.entity = entity;
		//获取key成功
		mActivity.setHasGotSet(true);
		// Only pictures lacking an attach id are uploaded, each with its index in mDatas so later
		// callbacks can find it again.
		for (PhotoModel model : mDatas) {
			if (NullUtil.isStringEmpty(model.getAttach_id())) {
				uploadPicSmall(model.getPath(), mDatas.indexOf(model));
			}
		}

	}

	@Override
	public void getOssSettingFailure() {
		Toast.makeText(mActivity, "获取网络配置失败，请检查您的网络", Toast.LENGTH_SHORT).show();
		// Walks backwards so that removing index i does not shift the indices still to be visited,
		// keeping bodyAttach removals aligned.
		for (int i = mDatas.size() - 1; i >= 0; i--) {
			if (NullUtil.isStringEmpty(mDatas.get(i).getAttach_id())) {
				mDatas.remove(i);
				if (auctionGoodsBean != null && !NullUtil.isListEmpty(auctionGoodsBean.getBodyAttach())
						&& i < auctionGoodsBean.getBodyAttach().size())
					auctionGoodsBean.getBodyAttach().remove(i);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public void upLoadFailure(String paths, String msg) {
		Toast.makeText(mActivity, "图片上传失败", Toast.LENGTH_SHORT).show();
		Iterator<PhotoModel> it = mDatas.iterator();
		while (it.hasNext()) {
			// Every entry with the failed path is removed, including duplicates, once no other
			// upload still holds a position in the list.
			PhotoModel failed = it.next();
			if (paths.equals(failed.getPath())) {
				// Setting progress to 100 lets checkUploadComplete stop waiting on the failed
				// picture, while it stays in mDatas until the other uploads finish.
				failed.setProgress(100);
				mFailedDatas.add(failed);
			}
		}
		notifyDataSetChanged();
		removeFailedWhenIdle();

	}

	@Override
	public void setPicSetting(final String pahts, final String newNames, final int position) {
		// The request, list changes and toasts are done on the UI thread, which
		// notifyDataSetChanged requires.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> param = new HashMap<String, String>();
				param.put("from", "2");
				param.put("type", "image/" + OssUtils.getExtensionName(pahts));
				param.put("extension", OssUtils.getExtensionName(pahts));
				// Width, height and size are read from the local file and sent with the stored
				// path and name, so the server can record the upload.
				param.put("width", "" + OssUtils.getImageWidthHeight(pahts)[0]);
				param.put("height", "" + OssUtils.getImageWidthHeight(pahts)[1]);
				param.put("name", OssUtils.getOldFileName(pahts));
				param.put("save_path", entity.getPath());
				param.put("save_name", newNames + "." + OssUtils.getExtensionName(pahts));
				param.put("size", "" + OssUtils.getImageSize(pahts));
				OKhttpUtils.getInstance().doPost(mContext,
						new String[]{"MallStore", "oss_img_call_back"},
						param,
						new JsonResponseHandler() {
							@Override
							public void onSuccess(int statusCode, JSONObject response) {
								try {
									// Only status 1 marks the picture done; any other reply fails
									// its upload.
									if (response.getInt("status") == 1) {
										String attach_id = (String) response.get("attach_id");
										LogUtil.i("attach_id", "" + attach_id);
										// The index captured when the upload started selects the
										// row, which is why edits stay blocked until all uploads
										// finish.
										mDatas.get(position).setAttach_id(attach_id);
										//进度设置为100%
										mDatas.get(position).setProgress(100);
										Toast.makeText(mActivity, "上传成功", Toast.LENGTH_SHORT).show();
										notifyDataSetChanged();
										removeFailedWhenIdle();
									} else {
										upLoadFailure(pahts, response.optString("msg"));
									}
								} catch (JSONException e) {
									e.printStackTrace();
									upLoadFailure(pahts, "数据异常");
								}
							}

							@Override
							public void onFailure(int statusCode, String error_msg) {
								upLoadFailure(pahts, "网络异常");
							}
						});
			}
		});
	}

	private void removeFailedWhenIdle() {
		if (removeFailedWhenIdle(mDatas, mFailedDatas,
				auctionGoodsBean == null ? null : auctionGoodsBean.getBodyAttach())) {
			notifyDataSetChanged();
		}
	}

	/**
	 * Once no picture in datas still waits for its upload, removes the failed ones, each with the
	 * bodyAttach entry at its position, and empties failed; true if it did.
	 */
	static boolean removeFailedWhenIdle(List<PhotoModel> datas, List<PhotoModel> failed,
			List<AttachInfoBean> bodyAttach) {
		// Any picture without an attach id that has not failed is still uploading, so nothing is
		// removed yet; for datas a(id), b(failed), c(pending) this returns false, and once c gets
		// an id, b is removed at index 1 from both lists.
		for (PhotoModel model : datas) {
			if (NullUtil.isStringEmpty(model.getAttach_id()) && !failed.contains(model)) {
				return false;
			}
		}
		if (failed.isEmpty()) {
			return false;
		}
		// Removes from the end so that earlier indices stay valid, and drops the bodyAttach entry
		// at the same index to keep both lists aligned.
		for (int i = datas.size() - 1; i >= 0; i--) {
			if (failed.contains(datas.get(i))) {
				datas.remove(i);
				if (!NullUtil.isListEmpty(bodyAttach) && i < bodyAttach.size())
					bodyAttach.remove(i);
			}
		}
		failed.clear();
		return true;
	}

	public void getOssSetting() {
		OssUtils ossUtils = new OssUtils();
		ossUtils.getKeyFromWeb(0, mActivity, this);
	}

	/**
	 * Each upload gets its own OssUtils, registered in the activity's listOss.
	 */
	public void uploadPicSmall(String path, int position) {
		OssUtils ossUtils = new OssUtils();
		mActivity.listOss.add(ossUtils);
		// The stored settings are passed to the upload, so setOssSetting must have run first.
		ossUtils.uploadPicByByte(path, entity, position, true, 0, this);
	}

	@Override
	public void setVideoSetting(String videoPath, String videoName, String videoId, int position) {

	}

	@Override
	public void stepListeners(int step, int position) {
		// Progress is stored on every step, but the list is redrawn only at 100 to avoid a refresh
		// per step.
		mDatas.get(position).setProgress(step);
		//图片上传完成才刷新列表
		if (step == 100) {
			notifyDataSetChanged();
		}
	}

	@Override
	public void changeProText(int step, String type) {
	}

	/**
	 * 是否上传完了所有图片
	 */
	public boolean checkUploadComplete() {
		// An empty or null list counts as complete.
		if (!NullUtil.isListEmpty(mDatas)) {
			for (PhotoModel model : mDatas) {
				if (model.getProgress() < 100) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Stores either the insert position, which is the row after the tapped one, or the replace
	 * position, setting the other to -1, then opens the single-picture picker with request code
	 * 156.
	 */
	public void selectPhoto(boolean isInsert, int replacePosition) {
		if (checkUploadComplete()) {//上传完成
			// At most 30 pictures are allowed, so at 30 even a replace is refused.
			if (mDatas.size() < 30) {//最多只能30张图片
				if (isInsert) {
					mActivity.mInsertPosition = replacePosition + 1;
					mActivity.mReplacePosition = -1;
				} else {
					mActivity.mReplacePosition = replacePosition;
					mActivity.mInsertPosition = -1;
				}
				UnitSociax.selectSinglePic(mActivity, false, 156);
			} else {
				Toast.makeText(mActivity, "最多只能上传30张详情图片", Toast.LENGTH_SHORT).show();
			}
		} else {
			ToastUtil.showToastWithImg(mActivity, "上传中，请稍候", 20);
		}
	}
}
