/*
 * Lets the user edit a goods introduction and an ordered list of detail pictures, then hands both
 * back to the calling screen. Intent extras seed the text and the photo list. The list is shared
 * by reference with AdapterGoodsDetail, whose rows sit between a header holding the text field and
 * a footer holding the add button. A picked image replaces, inserts or appends an entry, depending
 * on the public fields mReplacePosition and mInsertPosition. Saving returns the text, the list and
 * the edit model, but only once the adapter reports that every upload has finished.
 */
package com.galvevia.merchant.ui.mall.goodsmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterGoodsDetail;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.ModelCommodityDetailNew;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.ui.basic.ThinksnsAbscractActivity;
import com.galvevia.merchant.util.OssUtils;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.view.CustomTitle;
import com.galvevia.merchant.view.LeftAndRightTitle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.util.NullUtil;

/**
 * 添加商品的详情模块
 *
 */
public class ActivityGoodsDetail extends ThinksnsAbscractActivity implements
        View.OnClickListener {
	/**
	 * Backing list passed to the adapter; each change here is followed by notifyDataSetChanged so
	 * the rows stay in step.
	 */
	private List<PhotoModel> photoList = new ArrayList<>();

	private EditText goods_introduction;
	private ImageView add_picture;
	private ListView listView;
	private AdapterGoodsDetail mAdapter;
	private View headerView, footerView;

	/**
	 * Checked before the picker opens; the toast text repeats the same limit of 30.
	 */
	public static final int MAX_IMG = 30;
	private String intro;
	private List<PhotoModel> detail_list;
	/**
	 * OSS upload tasks; onDestroy cancels every entry, so a task added here does not outlive the
	 * screen.
	 */
	public List<OssUtils> listOss = new ArrayList<OssUtils>();

	/**
	 * -1 means unset. When both positions are set, replace wins over insert.
	 */
	public int mReplacePosition = -1;
	public int mInsertPosition = -1;
	private ModelCommodityDetailNew modelCommodity;
	/**
	 * False until setHasGotSet(true); while false, a picked image triggers getOssSetting instead
	 * of an upload.
	 */
	private boolean hasGotSet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initIntent must run first, because initView reads intro, detail_list and modelCommodity.
		initIntent();
		initView();
		initData();
	}

	private void initIntent() {
		Intent intent = getIntent();
		intro = intent.getStringExtra("intro");
		// Null when the extra is absent; initView checks the list before copying it.
		detail_list = (List<PhotoModel>) intent.getSerializableExtra("detail_list");
		//从编辑过来
		modelCommodity = (ModelCommodityDetailNew) intent.getSerializableExtra("edit");
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.mylist);

		// Entries are copied into photoList, so later edits never touch the caller's list.
		if (!NullUtil.isListEmpty(detail_list)) {
			photoList.addAll(detail_list);
		}

		mAdapter = new AdapterGoodsDetail(ActivityGoodsDetail.this, photoList,modelCommodity);

		headerView = getLayoutInflater().inflate(R.layout.head_goods_detail,listView, false);
		goods_introduction = (EditText) headerView.findViewById(R.id.goods_introduction);
		goods_introduction.setText(intro);
		AbsListView.LayoutParams headerParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
			headerView.setLayoutParams(headerParams);
			
			// Header rows are not selectable, and they shift ListView positions by one relative to
			// adapter positions.
			listView.addHeaderView(headerView, null, false);
			
			
		footerView = getLayoutInflater().inflate(R.layout.foot_goods_detail,
				listView, false);
		add_picture = (ImageView) footerView.findViewById(R.id.add_picture);
		add_picture.setOnClickListener(this);

		AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		footerView.setLayoutParams(footerParams);

		listView.addFooterView(footerView, null, false);
		// Header and footer are added before setAdapter, which older Android versions require.
		listView.setAdapter(mAdapter);
	}

	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_picture:
			// Clearing both positions makes the footer button always append at the end.
			mInsertPosition = -1;
			mReplacePosition = -1;
			// No new image can be picked while an upload is still running.
			if(mAdapter.checkUploadComplete()){
				if (photoList.size() < MAX_IMG) {
					UnitSociax.selectSinglePic(ActivityGoodsDetail.this, false, 156);
				} else {
					Toast.makeText(ActivityGoodsDetail.this, "最多只能上传30张详情图片", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(ActivityGoodsDetail.this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
			}
			break;

		
		}
	}

	// 选择图片回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 156) {
			if (data != null) {
				// 这里拿到选中图片的路径
				ArrayList<String> path = data.getStringArrayListExtra("select_result");
				if(NullUtil.isListEmpty(path)){
					return;
				}
				// Only the first selected path is used. An empty list has already returned, so one
				// path always exists here.
				Iterator<String> iterator = path.iterator();

				PhotoModel photoModel = new PhotoModel();
				if (iterator.hasNext()) {
					String next = iterator.next();
					photoModel.setPath(next);
				}
				photoModel.setProgress(0);
				
				// The adapter's attachment list is changed at the same index as photoList. For
				// example, inserting at 2 into five photos puts the new one at 2 and moves the old
				// indexes 2..4 to 3..5.
				if (mReplacePosition != -1) //替换
				{
					mAdapter.setCommodityAttach(mReplacePosition, new AttachInfoBean());
					photoList.set(mReplacePosition, photoModel);
				}
				else if(mInsertPosition != -1) //插入
				{
					//移位操作
					mAdapter.addCommodityAttach(mInsertPosition, new AttachInfoBean());
					photoList.add(mInsertPosition, photoModel);
				}
				else {
					mAdapter.addCommodityAttach(photoList.size(),new AttachInfoBean());
					photoList.add(photoModel);
				}
				mAdapter.notifyDataSetChanged();

				if(hasGotSet){
					String path1;int position;
					if(mReplacePosition != -1){
						path1 = photoList.get(mReplacePosition).getPath();
						position = mReplacePosition;
					}
					else if(mInsertPosition != -1){
						path1 = photoList.get(mInsertPosition).getPath();
						position = mInsertPosition;
					}
					else {
						// Append case: with four photos after the add, the new one is at index 3.
						path1 = photoList.get(photoList.size() - 1).getPath();
						position = photoList.size() - 1;
					}

					mAdapter.uploadPicSmall(path1,position);
				}
				else{
					mAdapter.getOssSetting();
				}
			}
		}
	}



	
	
	public void setHasGotSet(boolean hasGotSet){
		this.hasGotSet = hasGotSet;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (int i = 0; i < listOss.size(); i++) {
			listOss.get(i).cancleTask();
		}
	}

	@Override
	public View.OnClickListener getRightListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save action: leaving is blocked while an upload is in progress.
				if(mAdapter.checkUploadComplete()) {
					Intent intent = new Intent();
					intent.putExtra("intro", goods_introduction.getText().toString().trim());
					// The cast works because photoList is an ArrayList, which is Serializable.
					intent.putExtra("list", (Serializable) photoList);
					intent.putExtra("edit",modelCommodity);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				else{
					Toast.makeText(ActivityGoodsDetail.this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private void initData() {
	}

	@Override
	public String getTitleCenter() {
		return "编辑商品详情";
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_goods_detail;
	}

	@Override
	protected CustomTitle setCustomTitle() {
		// Back icon on the left and a save label on the right; getRightListener supplies the
		// right-side action.
		LeftAndRightTitle title = new LeftAndRightTitle(ActivityGoodsDetail.this, R.drawable.img_back, "保存");
		return title;
	}
	
	
	
}
