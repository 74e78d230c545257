/*
 * Edits an auction item's detail content: a text introduction in the list header and an ordered
 * list of detail pictures, capped at MAX_IMG. The intro, picture list and item bean are read from
 * the launching intent. The footer's add button opens a single-image picker, and onActivityResult
 * places the chosen picture by replacing, inserting or appending, keeping the adapter's attachment
 * list in step with photoList. Uploading starts at once if OSS settings are already known;
 * otherwise the adapter fetches them first. The title's save button returns the intro, pictures
 * and bean only after every upload has finished, and onDestroy cancels the tasks in listOss.
 */
package com.galvevia.merchant.ui.mall.mallauction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.galvevia.merchant.R;
import com.galvevia.merchant.adapter.AdapterAuctionGoodsDetail;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.entity.AuctionGoodsBean;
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

public class ActivityAuctionGoodsDetail extends ThinksnsAbscractActivity implements View.OnClickListener {
    private ListView listView;
    private View headerView;
    /**
     * Largest number of detail pictures; adding is refused once photoList holds this many, so 29
     * pictures still allow one more.
     */
    public static final int MAX_IMG = 30;
    private ImageView add_picture;
    private View footerView;
    private AdapterAuctionGoodsDetail mAdapter;
    private String intro;
    private List<PhotoModel> detail_list;
    /**
     * Working list shown by the adapter and returned on save, seeded from detail_list.
     */
    private List<PhotoModel> photoList = new ArrayList<>();
    public List<OssUtils> listOss = new ArrayList<>();
    /**
     * Target slot for the next picked image. mReplacePosition overwrites the picture at that
     * index, mInsertPosition inserts at that index, and -1 in both means append.
     */
    public int mReplacePosition = -1;
    public int mInsertPosition = -1;
    private EditText goods_introduction;
    /**
     * Whether OSS upload settings are already available; it changes only through setHasGotSet.
     */
    private boolean hasGotSet;
    private AuctionGoodsBean auctionGoodsBean;
    @Override
    protected CustomTitle setCustomTitle() {
        return new LeftAndRightTitle(this,R.drawable.img_back,"保存");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    public String getTitleCenter() {
        return "编辑商品详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initIntent();
        initView();
        initData();
    }

    private void initIntent() {
        Intent intent=getIntent();
        intro=intent.getStringExtra("intro");
        // 详情
        detail_list= (List<PhotoModel>)intent.getSerializableExtra("detail_list");
        auctionGoodsBean= (AuctionGoodsBean) intent.getSerializableExtra("edit");
    }

    private void initView() {
        listView= (ListView) findViewById(R.id.mylist);
        if (!NullUtil.isListEmpty(detail_list)){
            photoList.addAll(detail_list);
        }
        mAdapter=new AdapterAuctionGoodsDetail(this,photoList,auctionGoodsBean);

        headerView=getLayoutInflater().inflate(R.layout.head_goods_detail,listView,false);
        goods_introduction=headerView.findViewById(R.id.goods_introduction);
        goods_introduction.setText(intro);
        AbsListView.LayoutParams layoutParams=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(layoutParams);
        // Header and footer are added as non-selectable rows before setAdapter, which ListView on
        // older platform versions requires.
        listView.addHeaderView(headerView,null,false);

        footerView=getLayoutInflater().inflate(R.layout.foot_goods_detail,listView,false);
        add_picture=footerView.findViewById(R.id.add_picture);
        add_picture.setOnClickListener(this);
        AbsListView.LayoutParams layoutParams2=new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT);
        footerView.setLayoutParams(layoutParams2);
        listView.addFooterView(footerView,null,false);

        listView.setAdapter(mAdapter);

    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.add_picture){
            // The footer button always appends, so any slot left over from an earlier replace or
            // insert request is cleared first.
            mReplacePosition = -1;
            mInsertPosition = -1;
            // Picking is blocked while an upload is still running.
            if (mAdapter.checkUploadComplete()){
                if (photoList.size()<MAX_IMG){
                    // 0x9c is the request code matched in onActivityResult; single-picture mode
                    // expects at most one path back.
                    UnitSociax.selectSinglePic(this, false, 0x9c);
                }else{
                    Toast.makeText(this, "最多只能上传"+MAX_IMG+"张详情图片", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            if (requestCode==0x9c){
                if (data!=null){
                    ArrayList<String> resultList=data.getStringArrayListExtra("select_result");
                    if (!NullUtil.isListEmpty(resultList)){
                        Iterator<String> iterator=resultList.iterator();
                        PhotoModel photoModel=new PhotoModel();
                        // Only the first returned path is used; the list was checked to be
                        // non-empty, so that path exists.
                        if (iterator.hasNext()) {
                            photoModel.setPath(iterator.next());
                        }
                        photoModel.setProgress(0);
                        // The adapter's attachment entry is changed at the same index before
                        // photoList so both lists stay aligned. With 3 pictures and no slot set,
                        // the attachment is added at index 3 and the photo is appended as item 3.
                        if (mReplacePosition != -1) {
                            mAdapter.setCommodityAttach(mReplacePosition, new AttachInfoBean());
                            photoList.set(mReplacePosition,photoModel);
                        } else if(mInsertPosition != -1){
                            mAdapter.addCommodityAttach(mInsertPosition, new AttachInfoBean());
                            photoList.add(mInsertPosition,photoModel);
                        }else {
                            mAdapter.addCommodityAttach(photoList.size(), new AttachInfoBean());
                            photoList.add(photoModel);
                        }
                        mAdapter.notifyDataSetChanged();
                        if (hasGotSet) {
                            String photoPath ;
                            int index ;
                            // Works out the index where the new picture landed: the slot for a
                            // replace or insert, otherwise the last item after appending.
                            if (mReplacePosition != -1) {
                                photoPath = photoList.get(mReplacePosition).getPath();
                                index = mReplacePosition;
                            } else if (mInsertPosition != -1){
                                photoPath = photoList.get(mInsertPosition).getPath();
                                index = mInsertPosition;
                            } else {
                                photoPath = photoList.get(photoList.size() - 1).getPath();
                                index = photoList.size() - 1;
                            }

                            mAdapter.uploadPicSmall(photoPath, index);
                        } else {
                            // Without settings, the adapter fetches them here instead of
                            // uploading.
                            mAdapter.getOssSetting();
                        }
                    }
                }
            }
        }
    }

    public void setHasGotSet(boolean hasGotSet) {
        this.hasGotSet = hasGotSet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every task held in listOss so no upload keeps running after the screen is gone.
        for(int i=0; i<listOss.size(); i++){
            OssUtils oss = listOss.get(i);
            oss.cancleTask();
        }
    }

    @Override
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving waits for uploads to finish. The result carries the trimmed intro,
                // photoList as a Serializable ArrayList, and the item bean that was handed to the
                // adapter.
                if (mAdapter.checkUploadComplete()){
                    Intent intent=new Intent();
                    intent.putExtra("intro",goods_introduction.getText().toString().trim());
                    intent.putExtra("list", (Serializable) photoList);
                    intent.putExtra("edit",auctionGoodsBean);
                    setResult(RESULT_OK,intent);
                    finish();
                }else{
                    Toast.makeText(ActivityAuctionGoodsDetail.this, "上传中，请稍候", Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
