/*
 * Shows a RecyclerView grid of photos, and in the second constructor's mode also videos, followed
 * by trailing add tiles, and uploads each new item while tracking its progress. Every method
 * shares mDatas: getItemViewType and getItemCount derive tile kinds and count from it, assuming
 * photos come before videos, and the upload paths rebuild it, re-append videos last and write
 * attach ids and progress back into it. Selection and preview screens are started under the ACT_*
 * request codes, and uploadPhotos, uploadVideos and onBigImageCallBack take such result Intents.
 * Worker threads and upload callbacks reach the UI through progressHandler, which updates
 * progress, refreshes the grid or drops a failed item. checkUploadComplete blocks adding and
 * deleting while any item is below 100.
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dhc.gallery.GalleryHelper;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.ChooseVideoDialog;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.ui.mall.goodsmanage.ActivityAddGoods;
import com.galvevia.merchant.ui.mall.shop.ActivityShowBigImage;
import com.galvevia.merchant.util.Bimp;
import com.galvevia.merchant.util.FormFile;
import com.galvevia.merchant.util.FormPost;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.ToastUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.GalveViaApi;
import com.galvevia.merchant.video.ActivityVideoBiLi;
import com.galvevia.merchant.video.MediaActivity;
import com.galvevia.merchant.view.ProgressUpload;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two layouts are used: img_add for both add tiles and item_grid for every photo and video tile.
 * The five TYPE_* values pick between them and decide which listeners and badges a tile gets.
 */
public class PicSelectGridAdapter extends RecyclerView.Adapter<PicSelectGridAdapter.GridViewHolder> {

    // 0代表只能选拍照，1代表能选拍照和录像
    protected int takeType;

    /**
     * TAKE_PHOTO and TAKE_PHOTO_AND_VIDEO are the two takeType values. The first constructor sets
     * the former and the second sets the latter, and only the latter produces video tiles and a
     * second add tile.
     */
    public static final int TAKE_PHOTO = 0;

    public static final int TAKE_PHOTO_AND_VIDEO = 1;
    // 最大照片数量
    public int PHOTO_MAX_COUNT;
    // 最大视频数量
    private int VIDEO_MAX_COUNT;

    /**
     * Request codes for startActivityForResult. Of these, this adapter itself starts
     * ACT_SELECT_PHOTO (through UnitSociax.selectMulPic), ACT_SHOW_BIG_IMAGE, ACT_TAKE_VIDEO and
     * ACT_SELECT_VIDEO.
     */
    public static final int ACT_SELECT_PHOTO = 111; //选择图片

    public static final int ACT_SELECT_PHOTO1 = 666; //选择图片

    public static final int ACT_SHOW_BIG_IMAGE = 222; //显示大图

    public static final int ACT_SHOW_BIG_IMAGE1 = 777; //显示大图

    public static final int ACT_TAKE_VIDEO = 333; //录制视频

    public static final int ACT_SELECT_VIDEO = 888; //选择视频

    /**
     * ACT_NOTIFY, ACT_UPDATE_PROGRESS and ACT_UPLOAD_ERROR are Message.what codes handled by
     * progressHandler, not request codes.
     */
    public static final int ACT_NOTIFY = 444; //通知刷新界面

    public static final int ACT_UPDATE_PROGRESS = 555; //更新进度

    public static final int ACT_UPLOAD_ERROR = 1111; //上传出错

    /**
     * View types returned by getItemViewType. onCreateViewHolder inflates img_add for the two ADD
     * types and item_grid for the rest.
     */
    public static final int TYPE_MAIN_PIC = 11; //主图

    public static final int TYPE_ADD_PIC = 12; //添加图片

    public static final int TYPE_ADD_VIDEO = 13; //添加视频

    public static final int TYPE_SHOW_PIC = 14; //显示图片

    public static final int TYPE_SHOW_VIDEO = 15; //显示视频

    /**
     * List behind the grid. For every item tile the adapter position equals the list index, and
     * add tiles come after the last item. getItemViewType treats the last getVideoCount() entries
     * as videos, so the upload code always re-appends videos after the photos.
     */
    public ArrayList<PhotoModel> mDatas;

    //是否设置主图
    public boolean setMainPic;

    public LayoutInflater mLayoutInflater;

    protected ChooseVideoDialog chooseVideoDialog;

    /**
     * Gates every add, delete and video-open click; when false those clicks only show a toast.
     * Together with isEdit it also hides photo delete buttons.
     */
    public boolean editable = true;  //是否可编辑

    public boolean isShowDel = true;  //是否显示删除按钮

    /**
     * When false, photo taps do not open the big image view, video progress bars stay hidden and a
     * photo's progress text is not applied.
     */
    public boolean canShowBig = true;  //是否可显示大图

    public Activity mContext;

    /**
     * Passed to UnitSociax.selectMulPic when the add-photo tile is tapped.
     */
    public boolean mISShowGif = false;

    /**
     * Set to true only by setIsEdit and to false only by setDelState. When true, video tiles load
     * their cover image URL instead of decoding a local thumbnail. With editable false it also
     * hides photo delete buttons and refuses photo taps.
     */
    public boolean isEdit;

    protected DeleteListener mDeleteListener;

    /**
     * Module and action names passed to GalveViaApi.uploadPic. videoMod and videoAct play the same
     * role for uploadVideo and are set only by the second constructor.
     */
    protected String picMod;

    protected String picAct;

    protected String videoMod;

    protected String videoAct;

    /**
     * Told after a tile is deleted from its delete button, with the adapter position the tile had
     * before removal.
     */
    public OnItemChangeListener onItemChangeListener;

    /**
     * Photo-only mode leaves chooseVideoDialog null. In this mode getItemViewType never returns
     * TYPE_ADD_VIDEO, so the click that shows the dialog is never bound.
     */
    public PicSelectGridAdapter(Activity mContext, ArrayList<PhotoModel> mDatas,
                                int maxCount, boolean setMainPic, String mod, String act) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.takeType = TAKE_PHOTO;
        PHOTO_MAX_COUNT = maxCount;
        this.setMainPic = setMainPic;
        picMod = mod;
        picAct = act;
    }

    /**
     * Photo-and-video mode also stores the video limit and the video upload names, and builds the
     * dialog that the add-video tile shows.
     */
    public PicSelectGridAdapter(final Activity mContext, ArrayList<PhotoModel> mDatas,
                                int photoMaxCount, int videoMaxCount, boolean setMainPic,
                                String picMod, String picAct, String videoMod, String videoAct) {
        this.mContext = mContext;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mDatas = mDatas;
        this.takeType = TAKE_PHOTO_AND_VIDEO;
        PHOTO_MAX_COUNT = photoMaxCount;
        VIDEO_MAX_COUNT = videoMaxCount;
        this.setMainPic = setMainPic;
        this.picMod = picMod;
        this.picAct = picAct;
        this.videoMod = videoMod;
        this.videoAct = videoAct;
        chooseVideoDialog = new ChooseVideoDialog(mContext, R.style.my_dialog);
        chooseVideoDialog.setMyOnClick(new ChooseVideoDialog.MyOnClick() {
            @Override
            public void onRecording() {
                // Starts recording through GalleryHelper under ACT_TAKE_VIDEO, with a record time
                // limit of 6 * 60 = 360 and a size limit of 50. The result reaches the host
                // Activity's onActivityResult under that code.
                GalleryHelper.with(mContext)
                        .type(2)
                        .requestCode(ACT_TAKE_VIDEO)
                        .limitRecordTime(6 * 60)
                        .limitRecordSize(50)
                        .execute();

                chooseVideoDialog.dismiss();
            }

            @Override
            public void onLocal() {
                // Opens MediaActivity to pick a stored video, with recording off and a
                // min_video_duration extra of 3000. The pick comes back under ACT_SELECT_VIDEO.
                Intent intent = new Intent(mContext, MediaActivity.class);
                intent.putExtra("need_record", false);
                intent.putExtra("min_video_duration", 3000);
                intent.putExtra("sort_mode", 0);
                mContext.startActivityForResult(intent, ACT_SELECT_VIDEO);

                chooseVideoDialog.dismiss();
            }
        });
    }

    /**
     * Turns edit mode on and sets editable from the argument. After setIsEdit(false), photo delete
     * buttons are hidden and photo taps show a toast instead of the big image.
     */
    public void setIsEdit(boolean isEdit) {
        this.isEdit = true;
        this.editable = isEdit;
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    /**
     * Turns edit mode off and sets editable from the argument. Delete buttons then stay visible,
     * but with isDel false their clicks only show a toast.
     */
    public void setDelState(boolean isDel) {
        isEdit = false;
        this.editable = isDel;
    }

    public ArrayList<PhotoModel> getData() {
        return mDatas;
    }

    /**
     * Replaces one entry without notifying the adapter, so the caller must refresh the grid for
     * the change to show.
     */
    public void setData(int pos, PhotoModel photoModel){
        mDatas.set(pos, photoModel);
    }

    /**
     * The two-argument holder constructor only looks up img_add_type, so add tiles have none of
     * the item views. For those tiles onBindViewHolder binds only a click listener on itemView.
     */
    @Override
    public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD_PIC) {
            View view = mLayoutInflater.inflate(R.layout.img_add, parent, false);
            return new GridViewHolder(view,"添加图片");//添加图片
        } else if (viewType == TYPE_ADD_VIDEO) {
            View view = mLayoutInflater.inflate(R.layout.img_add, parent, false);
            return new GridViewHolder(view,"添加视频");//添加视频
        } else {
            View view = mLayoutInflater.inflate(R.layout.item_grid, parent, false);
            return new GridViewHolder(view);
        }
    }

    /**
     * Maps a position to a tile kind. Example in photo-and-video mode with 3 photos, 1 video,
     * limits 9 and 1, and editable: size is 4, secondVideoIndex is 3 and getItemCount is 5.
     * Positions 0..2 are photos (0 is TYPE_MAIN_PIC when setMainPic is set), 3 is the video and 4
     * is the add-photo tile.
     */
    @Override
    public int getItemViewType(int position) {
        // With no items, photo-only mode makes every tile an add-photo tile. The mixed mode gives
        // add-photo at 0 and add-video at 1; getItemCount is 2 then, provided editable is true and
        // both limits are above zero.
        if (mDatas.isEmpty()) {
            if (takeType != TAKE_PHOTO_AND_VIDEO || position == 0) {
                return TYPE_ADD_PIC; //添加图片
            } else {
                return position == 1 ? TYPE_ADD_VIDEO : TYPE_SHOW_PIC;
            }
        }
        if (takeType == TAKE_PHOTO_AND_VIDEO) { //照片和视频都可以选择
            int videoCount = getVideoCount();
            int picCount = getPhotoCount();

            // Index of the first video, which relies on all videos sitting at the end of mDatas.
            // With no videos it equals mDatas.size(), so no position is a video.
            int secondVideoIndex = mDatas.size() - videoCount;

            if (position >= secondVideoIndex && position < mDatas.size()) {
                return TYPE_SHOW_VIDEO; //显示视频
            } else if (position == mDatas.size()) {
                // First slot after the items: add-photo while photos are below their limit,
                // otherwise add-video. When only the photo limit is reached, getItemCount counts
                // one extra slot, and it lands here as the add-video tile.
                return picCount < PHOTO_MAX_COUNT ? TYPE_ADD_PIC : TYPE_ADD_VIDEO; //添加图片 添加视频
            } else if (position == (mDatas.size() + 1)){
                // This second slot after the items exists only when neither limit is reached,
                // which is the case where getItemCount adds two.
                return TYPE_ADD_VIDEO; //添加视频
            }

            // secondVideoIndex > 0 means at least one photo comes before the videos, so position 0
            // is a photo that can carry the main badge.
            if (setMainPic && secondVideoIndex > 0 && position == 0) {
                return TYPE_MAIN_PIC; //主图
            }

            return TYPE_SHOW_PIC;
        } else {
            int picCount = getPhotoCount();
            // The list is non-empty here and holds photos only, so position 0 is always a photo in
            // this mode.
            if (setMainPic && position == 0) {
                return  TYPE_MAIN_PIC; //主图
            }
            // Positions past the photos are the single add tile. For example, with 4 photos and a
            // limit of 9, positions 0..3 show photos and 4 is add-photo.
            return position < picCount ? TYPE_SHOW_PIC : TYPE_ADD_PIC; //显示图片 添加图片
        }
    }

    /**
     * Counts the items plus the add tiles; no add tile is counted once every limit is reached, or
     * when editable is false. For example, photo-only mode with a limit of 9 gives 9 for 9 photos,
     * and 6 for 5 photos when editable. In mixed mode with both limits reached it returns the sum
     * of the limits.
     */
    @Override
    public int getItemCount() {
        int count = mDatas != null ? mDatas.size() : 0;
        if (takeType == TAKE_PHOTO_AND_VIDEO) {
            if (getVideoCount() >= VIDEO_MAX_COUNT && getPhotoCount() >= PHOTO_MAX_COUNT) { //照片和视频都达到上限
               return VIDEO_MAX_COUNT + PHOTO_MAX_COUNT;
            } else if (getVideoCount() >= VIDEO_MAX_COUNT || getPhotoCount() >= PHOTO_MAX_COUNT) { //照片或者视频达到上限
                return (editable ? (count + 1) : count);
            } else { //照片和视频都没有达到上限
                return (editable ? (count + 2) : count);
            }
        } else {
            return getPhotoCount() >= PHOTO_MAX_COUNT ? PHOTO_MAX_COUNT : editable ? (count + 1) : count;
        }
    }

    /**
     * Counts the entries flagged as video. getPhotoCount counts the rest, so the two always add up
     * to mDatas.size(). Both scan the whole list, and getItemViewType calls them for every
     * position.
     */
    protected int getVideoCount() {
        if(mDatas==null){
            return 0;
        }
        int vCount = 0;
        for (PhotoModel photoModel : mDatas) {
            if (photoModel.isVideo()) {
                vCount++;
            }
        }
        return vCount;
    }

    protected int getPhotoCount() {
        if(mDatas==null){
            return 0;
        }
        int pCount = 0;
        for (PhotoModel photoModel : mDatas) {
            if (!photoModel.isVideo()) {
                pCount++;
            }
        }
        return pCount;
    }

    /**
     * Binds by the type computed again for this position. Listeners capture position as it was at
     * bind time. Each removal path in this adapter ends with notifyDataSetChanged, so every tile
     * is rebound and gets its new position.
     */
    @Override
    public void onBindViewHolder(GridViewHolder holder,  final int position) {
        switch (getItemViewType(position)) {
            case TYPE_ADD_PIC:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            // Adding is refused until every item has finished uploading. mDatas is
                            // handed to the selector together with the photo limit.
                            if (checkUploadComplete()) {
                                UnitSociax.selectMulPic(mContext, PHOTO_MAX_COUNT, mDatas, mISShowGif, ACT_SELECT_PHOTO);
                            } else {
                                ToastUtil.showToastWithImg(mContext, "上传中，请稍侯", 20);
                            }
                        } else {
                            ToastUtil.showToastWithImg(mContext, "图片不可编辑", 20);
                        }
                    }
                });
                break;
            case TYPE_ADD_VIDEO:
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            if (checkUploadComplete()) {
                                chooseVideoDialog.show();
                            } else {
                                ToastUtil.showToastWithImg(mContext, "上传中，请稍侯", 20);
                            }
                        } else {
                            ToastUtil.showToastWithImg(mContext, "视频不可编辑", 20);
                        }
                    }
                });
                break;
            case TYPE_SHOW_PIC:
                holder.tv_main_sign.setVisibility(View.GONE);
                // The delete button is hidden only when edit mode is on and editing is off. After
                // setDelState it stays visible even when its click is refused.
                holder.del.setVisibility((isEdit && !editable) ? View.GONE : View.VISIBLE);
                holder.video_sign.setVisibility(View.GONE);
                showPic(holder, position);
                break;
            case TYPE_MAIN_PIC:
                holder.tv_main_sign.setVisibility(View.VISIBLE);
                holder.del.setVisibility((isEdit && !editable) ? View.GONE : View.VISIBLE);
                holder.video_sign.setVisibility(View.GONE);
                showPic(holder, position);
                break;
            case TYPE_SHOW_VIDEO:
                holder.tv_main_sign.setVisibility(View.GONE);
                holder.del.setVisibility(View.VISIBLE);
                holder.video_sign.setVisibility(View.VISIBLE);

                // In edit mode the video is shown by its cover image URL. Otherwise a 260x260
                // thumbnail is decoded from the local file during binding.
                if (isEdit) {
                    Glide.with(mContext).load(mDatas.get(position).getVideoImage()).into(holder.img);
                } else {
                    Bitmap bitmap = getVideoThumbnail(mDatas.get(position).getPath(), 260, 260, 2);
                    holder.img.setImageBitmap(bitmap);
                }

                holder.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            if (checkUploadComplete()) {
                                // videoPosition becomes the zero-based rank of this video among
                                // all videos, counted before the removal. For example, with mDatas
                                // [photo, photo, video, video] and position 3, indices 0..3 hold
                                // two videos, so videoPosition is 1.
                                int videoPosition = -1;
                                for (int i = 0; i <= position; i++) {
                                    if (mDatas.get(i).isVideo()) {
                                        videoPosition++;
                                    }
                                }

                                mDatas.remove(position);

                                if (onItemChangeListener != null) {
                                    onItemChangeListener.onDeleteVideo(position, videoPosition);
                                }

                                // notifyItemRemoved is followed by a full refresh, so every
                                // remaining tile is rebound with its new position and type.
                                notifyItemRemoved(position);
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToastWithImg(mContext, "上传中，请稍候", 20);
                            }
                        } else {
                            ToastUtil.showToastWithImg(mContext, "视频不可编辑", 20);
                        }
                    }
                });
                // Opens the player with this video's local path and its cover URL.
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editable) {
                            Intent intent = new Intent(mContext, ActivityVideoBiLi.class);
                            intent.putExtra("video_url", mDatas.get(position).getPath());
                            intent.putExtra("image_url", mDatas.get(position).getVideoImage());
                            mContext.startActivity(intent);
                        } else {
                            ToastUtil.showToastWithImg(mContext, "视频不可编辑", 20);
                        }
                    }
                });

                // The video progress bar is hidden once the upload reaches 100, or when canShowBig
                // is false.
                holder.progress_upload.setProgress(mDatas.get(position).getProgress());
                holder.progress_upload.setVisibility(
                        mDatas.get(position).getProgress() >= 100 || !canShowBig ? View.GONE:View.VISIBLE);
                break;

        }

    }

    /**
     * Binds both photo and main-photo tiles: it loads the image, wires up delete and preview, then
     * shows the upload progress.
     */
    public void showPic(GridViewHolder holder, final int position) {
        // Image bytes, when present, take priority over the path.
        if (mDatas.get(position).getmByte() != null) {
            Glide.with(mContext).load(mDatas.get(position).getmByte()).into(holder.img);
        } else {
            Glide.with(mContext).load(mDatas.get(position).getPath()).into(holder.img);
        }

        // Deleting a photo uses the same upload gate as adding. The videos after it keep their
        // order, so the videos-last layout still holds after the removal.
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editable) {
                    if (checkUploadComplete()) {
                        mDatas.remove(position);
                        if (onItemChangeListener != null) {
                            onItemChangeListener.onDeleteItem(position);
                        }
                        notifyDataSetChanged();
                    } else {
                        ToastUtil.showToastWithImg(mContext, "上传中，请稍侯", 20);
                    }
                } else {
                    ToastUtil.showToastWithImg(mContext, "图片不可编辑", 20);
                }
            }
        });
        // The preview opens ActivityShowBigImage under ACT_SHOW_BIG_IMAGE with this position, and
        // the result handled by onBigImageCallBack refers back to that position. The image bytes
        // are sent only when the host is ActivityAddGoods.
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit && !editable) {
                    ToastUtil.showToastWithImg(mContext, "图片不可编辑", 20);
                } else if (canShowBig) {
                    Intent galleryIntent = new Intent(mContext, ActivityShowBigImage.class);
                    galleryIntent.putExtra("photo_position", position);
                    galleryIntent.putExtra("photo_url", mDatas.get(position).getPath());
                    galleryIntent.putExtra("is_set_main_pic", setMainPic);
                    if (mContext instanceof ActivityAddGoods) {
                        galleryIntent.putExtra("pic_byte", mDatas.get(position).getmByte());
                    }
                    galleryIntent.putExtra("isShowDel", false);
                    mContext.startActivityForResult(galleryIntent, ACT_SHOW_BIG_IMAGE);
                }
            }
        });
        // Progress below 100 keeps the bar visible. The model's text, such as the compressing text
        // set by uploadPhotos, is applied only when it is non-empty and canShowBig is true.
        if (mDatas.get(position) != null) {
            int progress = mDatas.get(position).getProgress();
            holder.progress_upload.setProgress(progress);
            holder.progress_upload.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            if (!NullUtil.isStringEmpty(mDatas.get(position).getProText()) && canShowBig) {
                holder.progress_upload.setProText(mDatas.get(position).getProText());
            }
        }
    }

    /**
     * Returns true for a null or empty list, or when every item has reached progress 100. A single
     * item below 100 blocks adding, deleting and opening the video dialog.
     */
    public boolean checkUploadComplete() {
        if (mDatas != null && mDatas.size() > 0) {
            for (PhotoModel photoModel : mDatas) {
                if (photoModel.getProgress() < 100) { //还在上传中
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Holds the tile views. Which fields are set depends on the constructor: item fields are null
     * on add tiles, and img_add_type is null on item tiles.
     */
    public class GridViewHolder extends RecyclerView.ViewHolder {
        public ImageView img;
        public ImageView del;
        public ImageView video_sign;
        public View img_add_type;
        public ProgressUpload progress_upload;
        public TextView tv_main_sign;

        public GridViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.id_grid_img);
            del = (ImageView) itemView.findViewById(R.id.id_grid_del);
            video_sign = (ImageView) itemView.findViewById(R.id.video_sign);
            tv_main_sign = (TextView) itemView.findViewById(R.id.tv_main_sign);
            progress_upload = (ProgressUpload) itemView.findViewById(R.id.progress_upload);
        }

        /**
         * Picks the add tile background by whether the label passed by onCreateViewHolder contains
         * the picture word or the video word. An empty label, or a layout without img_add_type,
         * leaves the default background.
         */
        public GridViewHolder(View itemView, String addType) {
            super(itemView);
            img_add_type = itemView.findViewById(R.id.img_add_type);
            if (!NullUtil.isStringEmpty(addType) && img_add_type != null) {
                if (addType.contains("图片")) {
                    img_add_type.setBackgroundResource(R.drawable.bg_add_pic);
                } else if (addType.contains("视频")){
                    img_add_type.setBackgroundResource(R.drawable.bg_add_video);
                }
            }
        }

        /**
         * Sets no view fields, and the boolean is not read.
         */
        public GridViewHolder(View itemView, boolean placeholder) {
            super(itemView);
        }

    }

    /**
     * Returns true if any entry is a video; returns false for a null or empty list.
     */
    public boolean haveVideo() {
        if (!NullUtil.isListEmpty(mDatas)) {
            for (PhotoModel photoModel:mDatas) {
                if (photoModel.isVideo()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Gives the same count as getPhotoCount, returning 0 for a null or empty list through
     * NullUtil.
     */
    public int getPictureNum() {
        int picNum = 0;
        if (!NullUtil.isListEmpty(mDatas)) {
            for (PhotoModel photoModel:mDatas) {
                if (!photoModel.isVideo()) {
                    picNum ++;
                }
            }
            return picNum;
        }
        return picNum;
    }

    /**
     * Joins the attach ids of the photos with commas, in list order, skipping photos whose id is
     * empty. For example, ids 12 and 15 give "12,15" once removeComma drops the trailing comma.
     */
    public String getImgIdStr() {
        if (!NullUtil.isListEmpty(mDatas)) {
            String imgId = "";
            for (PhotoModel photoModel  : mDatas) {
                if (!photoModel.isVideo() && !NullUtil.isStringEmpty(photoModel.getAttach_id())) {
                    imgId += (photoModel.getAttach_id() + ",");
                }
            }
            return removeComma(imgId);
        } else {
            return "";
        }
    }

    /**
     * Joins video ids the same way as getImgIdStr. getVideoUrlStr and getVideoImageStr do the same
     * for the URLs stored by doUploadVideosApi, and each of the three strings skips empty values
     * on its own.
     */
    public String getVideoIdStr() {
        String videoId = "";
        for (PhotoModel photoModel  : mDatas) {
            if (photoModel.isVideo() && !NullUtil.isStringEmpty(photoModel.getAttach_id())) {
                videoId += (photoModel.getAttach_id() + ",");
            }
        }
        return removeComma(videoId);
    }

    public String getVideoUrlStr() {
        String videoUrl = "";
        for (PhotoModel photoModel  : mDatas) {
            if (photoModel.isVideo() && !NullUtil.isStringEmpty(photoModel.getVideoUrl())) {
                videoUrl += (photoModel.getVideoUrl() + ",");
            }
        }
        return removeComma(videoUrl);
    }

    public String getVideoImageStr() {
        String imageUrl = "";
        for (PhotoModel photoModel  : mDatas) {
            if (photoModel.isVideo() && !NullUtil.isStringEmpty(photoModel.getVideoImage())) {
                imageUrl += (photoModel.getVideoImage() + ",");
            }
        }
        return removeComma(imageUrl);
    }

    /**
     * Drops one trailing comma. An empty string, or one without a trailing comma, comes back
     * unchanged.
     */
    private String removeComma(String source) {
        return (!NullUtil.isStringEmpty(source) && source.endsWith(",")) ?
                source.substring(0, source.length() - 1) : source;
    }

    /**
     * Applies a result from the big image screen. Missing extras default to -1 and the result is
     * then ignored; when editing is off nothing changes and a toast is shown.
     */
    public void onBigImageCallBack(Intent data) {
        if (data != null) {
            int position = data.getIntExtra("photo_position", -1);
            final int photoAct = data.getIntExtra("photo_act", -1);

            if (position != -1 && photoAct != -1) {
                if (!editable) {
                    ToastUtil.showShort("不可以编辑图片");
                } else {
                    if (photoAct == ActivityShowBigImage.ACT_SET_MAIN) {
                        // Setting the main picture swaps the chosen photo with index 0. For
                        // example, with position 3 that photo moves to 0 and the old first photo
                        // moves to 3.
                        Collections.swap(mDatas, position, 0);
                    } else if (photoAct == ActivityShowBigImage.ACT_DELETE) {
                        mDatas.remove(position);
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    //获取视频缩略图
    public Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        // Decodes a frame from the video file using the given kind, then crops and scales it to
        // width x height. OPTIONS_RECYCLE_INPUT lets extractThumbnail recycle the intermediate
        // bitmap.
        Bitmap bitmap = null;
        // 获取视频的缩略图，再缩放到指定宽高
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Rebuilds the photo part of mDatas from a selector result on a worker thread, then starts
     * uploads for the photos below 100. Decoding runs off the UI thread, while the list
     * replacement and the upload start go through progressHandler.
     */
    public void uploadPhotos(final Intent data) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (data != null) {
                    // When the extra is missing or empty, the list is left as it is and only the
                    // upload post below runs.
                    ArrayList<String> backList = data.getStringArrayListExtra("select_result");
                    //刷新数据源
                    if (!NullUtil.isListEmpty(backList)) {
                        //用来保存第一次选进的图片数据
                        ArrayList<PhotoModel> listDataTemp = new ArrayList<>();
                        // Snapshot of the current items, read while the new list is built. It is
                        // the only source of the videos that are re-added below.
                        listDataTemp.addAll(mDatas);
                        // The new list is built in the order the selector returned, and takes
                        // mDatas's place on the UI thread, where the RecyclerView reads it. The
                        // selection result is the full list of chosen photos, not only the new
                        // ones.
                        final ArrayList<PhotoModel> datas = new ArrayList<>();
                        //遍历选择之后的图片
                        Iterator<String> iterator = backList.iterator();
                        while (iterator.hasNext()) {
                            String currStr = iterator.next();
                            // Paths containing http are treated as remote and are not decoded. A
                            // local path must decode through Bimp.compressionToBitmap to get a
                            // tile.
                            if (!(currStr.contains("http") || currStr.contains("https"))) {
                                Bitmap bitmap = null;
                                try {
                                    bitmap = Bimp.compressionToBitmap(currStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (bitmap == null) {
                                    // A local file that cannot be decoded, or that throws while
                                    // decoding, is removed from backList and gets no tile.
                                    iterator.remove(); //原始数据中移除非图片文件
                                    continue;
                                }
                                PhotoModel currUnion = new PhotoModel();
                                // A fresh model keyed by path. If the snapshot holds an equal
                                // model, as PhotoModel.equals decides, its progress, attach id and
                                // text carry over, so a photo that had reached 100 keeps that and
                                // uploadPics skips it.
                                currUnion.setPath(currStr);
                                //mData 中包含path的元素
                                if (listDataTemp.contains(currUnion)) {
                                    //获取已经上传过的图片
                                    int positionTemp = listDataTemp.indexOf(currUnion);
                                    //沿用listDataTemp 中该图片的上传进度和附件ID
                                    currUnion.setProgress(listDataTemp.get(positionTemp).getProgress());
                                    currUnion.setAttach_id(listDataTemp.get(positionTemp).getAttach_id());
                                    currUnion.setProText(listDataTemp.get(positionTemp).getProText());
                                } else {
                                    // A pick not found in the snapshot gets the compressing text
                                    // on its progress bar and no attach id set here.
                                    currUnion.setProText("压缩中");
                                }
                                datas.add(currUnion); //选择之后的数据

                            } else {
                                //非本地图
                                PhotoModel currUnion = new PhotoModel();
                                // Remote paths get the same carry-over from the snapshot, without
                                // any decoding.
                                currUnion.setPath(currStr);
                                //mData 中包含path的元素
                                if (listDataTemp.contains(currUnion)) {
                                    //获取已经上传过的图片
                                    int positionTemp = listDataTemp.indexOf(currUnion);
                                    //沿用listDataTemp 中该图片的上传进度和附件ID
                                    currUnion.setProgress(listDataTemp.get(positionTemp).getProgress());
                                    currUnion.setAttach_id(listDataTemp.get(positionTemp).getAttach_id());
                                    currUnion.setProText(listDataTemp.get(positionTemp).getProText());
                                } else {
                                    currUnion.setProText("压缩中");
                                }
                                datas.add(currUnion); //选择之后的数据

                            }
                        }
                        //把原集合中视频类型的元素加回数据源
                        for (PhotoModel photoModel : listDataTemp) {
                            // Videos go after all the photos, keeping the videos-last order that
                            // getItemViewType and the photo upload indexes rely on.
                            if (photoModel.isVideo()) {
                                datas.add(photoModel);
                            }
                        }
                        // This runs on a worker thread, so the list is replaced and the adapter
                        // notified through progressHandler.
                        progressHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mDatas.clear();
                                mDatas.addAll(datas);
                                notifyDataSetChanged();
                            }
                        });
                    }
                }
                // This is posted after the list replacement, so on the handler's thread it runs
                // second, and parseImageList reads the rebuilt list.
                progressHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<FormFile> formFiles = parseImageList();
                        uploadPics(formFiles);
                    }
                });
            }
        }.start();
    }

    /**
     * Variant that takes the path list and the model list directly. mDatas is pointed at
     * photoModels and rebuilt the same way as above, and the uploads start from the worker thread
     * right after ACT_NOTIFY is queued.
     */
    public void uploadPhotos(final ArrayList<String> backList, final ArrayList<PhotoModel> photoModels) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                //刷新数据源
                if (!NullUtil.isListEmpty(backList)) {
                    //用来保存第一次选进的图片数据
                    ArrayList<PhotoModel> listDataTemp = new ArrayList<>();
                    mDatas = photoModels;
                    // The copy is taken before clear because mDatas and photoModels are now the
                    // same list, so clearing would also lose the old entries and their videos.
                    listDataTemp.addAll(mDatas);
                    mDatas.clear();
                    //遍历选择之后的图片
                    Iterator<String> iterator = backList.iterator();
                    while (iterator.hasNext()) {
                        String currStr = iterator.next();
                        if (!(currStr.contains("http") || currStr.contains("https"))) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = Bimp.compressionToBitmap(currStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bitmap == null) {
                                iterator.remove(); //原始数据中移除非图片文件
                                continue;
                            }
                            PhotoModel currUnion = new PhotoModel();
                            currUnion.setPath(currStr);
                            //mData 中包含path的元素
                            if (listDataTemp.contains(currUnion)) {
                                //获取已经上传过的图片
                                int positionTemp = listDataTemp.indexOf(currUnion);
                                //沿用listDataTemp 中该图片的上传进度和附件ID
                                currUnion.setProgress(listDataTemp.get(positionTemp).getProgress());
                                currUnion.setAttach_id(listDataTemp.get(positionTemp).getAttach_id());
                                currUnion.setProText(listDataTemp.get(positionTemp).getProText());
                            } else {
                                currUnion.setProText("压缩中");
                            }
                            mDatas.add(currUnion); //选择之后的数据

                        } else {
                            //非本地图
                            PhotoModel currUnion = new PhotoModel();
                            currUnion.setPath(currStr);
                            //mData 中包含path的元素
                            if (listDataTemp.contains(currUnion)) {
                                //获取已经上传过的图片
                                int positionTemp = listDataTemp.indexOf(currUnion);
                                //沿用listDataTemp 中该图片的上传进度和附件ID
                                currUnion.setProgress(listDataTemp.get(positionTemp).getProgress());
                                currUnion.setAttach_id(listDataTemp.get(positionTemp).getAttach_id());
                                currUnion.setProText(listDataTemp.get(positionTemp).getProText());
                            } else {
                                currUnion.setProText("压缩中");
                            }
                            mDatas.add(currUnion); //选择之后的数据

                        }
                    }
                    //把原集合中视频类型的元素加回数据源
                    for (PhotoModel photoModel : listDataTemp) {
                        if (photoModel.isVideo()) {
                            mDatas.add(photoModel);
                        }
                    }
                    // Only asks the handler's thread to refresh, since the list was already
                    // changed in place above.
                    progressHandler.sendEmptyMessage(ACT_NOTIFY);
                }
                // Runs even when backList is empty, and then works on the current mDatas.
                ArrayList<FormFile> formFiles = parseImageList();
                uploadPics(formFiles);
            }
        }.start();
    }

    /**
     * Builds one FormFile per photo entry in mDatas order, skipping videos and null entries. A
     * photo below 100 gets a stream of its local file. A photo at 100 gets an empty FormFile that
     * carries only its progress, so uploadPics skips it while the indexes still line up. Returns
     * null for a null or empty list.
     */
    public ArrayList<FormFile> parseImageList() {
        if (!NullUtil.isListEmpty(mDatas)) {
            ArrayList<FormFile> files = new ArrayList<>();
            FormFile formFile = null;
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) != null && !mDatas.get(i).isVideo()) {
                    String path = mDatas.get(i).getPath();
                    String fileName;
                    // The file name is the part after the last slash, so "dir/a.jpg" gives
                    // "a.jpg". With no slash, the current time in milliseconds is joined with the
                    // text after the last dot.
                    int lastPos = path.lastIndexOf("/");
                    if (lastPos != -1) {
                        fileName = path.substring(lastPos + 1);
                    } else {
                        int pointPos = path.lastIndexOf(".");
                        fileName = System.currentTimeMillis() + path.substring(pointPos + 1);
                    }
                    if (mDatas.get(i).getProgress() < 100) {
                        formFile = new FormFile(Bimp.getInputStreamFromLocal(path, false), fileName,
                                "pic", "application/octet-stream");
                    } else {
                        formFile = new FormFile();
                    }
                    if (!NullUtil.isListEmpty(mDatas)) {
                        formFile.setProgress(mDatas.get(i).getProgress());
                        files.add(formFile);
                    }
                }

            }
            return files;
        }
        return null;
    }

    /**
     * Index of the first item with this path, or -1 once it has been removed.
     */
    protected int indexOfPath(String path) {
        for (int i = 0; i < mDatas.size(); i++) {
            if (path != null && path.equals(mDatas.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Has progressHandler remove the item with this path, if it is still listed, and tell the
     * user that its upload failed.
     */
    protected void uploadFailed(Object result, String path) {
        Message msg = Message.obtain();
        msg.what = ACT_UPLOAD_ERROR;
        msg.obj = result;
        msg.arg2 = indexOfPath(path);
        progressHandler.sendMessage(msg);
    }

    /**
     * Starts one upload for each FormFile below 100, passing its list index, which
     * doUploadPhotosApi reads as an mDatas index. Photos come before videos, so the two indexes
     * agree as long as mDatas holds no null entries.
     */
    public void uploadPics(ArrayList<FormFile> formFiles) {
        if (formFiles != null && formFiles.size() > 0) {
            FormFile currFormFile;
            for (int i = 0; i < formFiles.size(); i++) {
                currFormFile = formFiles.get(i);
                if (currFormFile != null && currFormFile.getProgress() < 100) {
                    doUploadPhotosApi(currFormFile, i);
                }
            }
        }
    }

    public void doUploadPhotosApi(FormFile formFile, final int position) {
        // The photo is found again by its path: a failed upload removes its own item, which moves
        // the ones after it.
        final String path = mDatas.get(position).getPath();
        // Each progress report looks the index up again. For a photo that has been removed this
        // gives -1, which progressHandler's range check drops.
        GalveViaApi.uploadPic(picMod,
                picAct, formFile,
                new FormPost.UploadListener() {
                    @Override
                    public void onUploading(int progress) {
                        Message msg = Message.obtain();
                        msg.what = ACT_UPDATE_PROGRESS;
                        msg.arg1 = progress;
                        msg.arg2 = indexOfPath(path);
                        progressHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSingleUploading(int fileName, int progress) {

                    }

                    @Override
                    public void onSingleUploadComplete() {

                    }

                    @Override
                    public void onUploadComplete() {

                    }
                },
                new GalveViaApi.HttpResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                LogUtil.print(result);
                                // A reply counts as success only if it both reports success and
                                // carries a non-empty attach_id. Any other reply fails the upload
                                // like a network error, so checkUploadComplete stops waiting for it.
                                if (JsonUtil.getInstance().isSuccess(jsonObject) &&
                                        !NullUtil.isStringEmpty(
                                                JsonUtil.getInstance().getStrFromResponse(jsonObject, "attach_id"))) {
                                    String attachId = jsonObject.getString("attach_id");
                                    // The model is updated here directly, and the message then
                                    // refreshes the grid. With index -1 the message is dropped by
                                    // progressHandler.
                                    int index = indexOfPath(path);
                                    LogUtil.print("position:" + index + ",size:" + mDatas.size());
                                    // The photo may have been removed since the upload started.
                                    if (index >= 0) {
                                        mDatas.get(index).setAttach_id(attachId);
                                        mDatas.get(index).setProgress(100);
                                    }
                                    Message msg = Message.obtain();
                                    msg.what = ACT_UPDATE_PROGRESS;
                                    msg.arg1 = 100;
                                    msg.arg2 = index;
                                    progressHandler.sendMessage(msg);
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for a null result, for JSON that cannot be parsed, and for a
                        // reply that failed the check above.
                        onError(result);
                    }

                    @Override
                    public void onError(Object result) {
                        uploadFailed(result, path);
                    }
                }
        );
    }

    /**
     * Appends a newly recorded or picked video at the end, then starts an upload on a worker
     * thread for every video entry with a non-empty path. A result without video_path adds nothing
     * but still starts that loop.
     */
    public void uploadVideos(Intent data) {
        if (data != null) {
            String videoPath = data.getStringExtra("video_path");
            boolean oritationFlag = data.getBooleanExtra("oritation_flag", true); // 横竖屏
            if (!NullUtil.isStringEmpty(videoPath)) {
                PhotoModel videoModel = new PhotoModel();
                videoModel.setPath(videoPath);
                videoModel.setVideo(true);
                videoModel.setOritation_flag(oritationFlag);
                mDatas.add(videoModel);
                notifyDataSetChanged();
            }

            new Thread(){
                @Override
                public void run() {
                    super.run();

                    PhotoModel currVideoModel;

                    // Index i is the video's mDatas index at the time of the scan; after that,
                    // doUploadVideosApi tracks the item by its path.
                    for (int i = 0; i < mDatas.size(); i++) {
                        currVideoModel = mDatas.get(i);
                        if (currVideoModel.isVideo() && !NullUtil.isStringEmpty(currVideoModel.getPath())) {
                            doUploadVideosApi(currVideoModel, i);
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Uploads one video together with a cover bitmap from UnitSociax.getVideoCover. Without a
     * cover it returns before any upload starts and sends no message, so the item's progress is
     * not changed here.
     */
    public void doUploadVideosApi(PhotoModel videoModel, final int position) {
        Bitmap bitmap = UnitSociax.getVideoCover(videoModel);
        if (bitmap == null){
            return;
        }
        File videoFile = new File(videoModel.getPath());
        GalveViaApi.uploadVideo(videoMod, videoAct, bitmap, videoFile,
                new FormPost.UploadListener() {
                    @Override
                    public void onUploading(int progress) {
                        Message msg = Message.obtain();
                        msg.what = ACT_UPDATE_PROGRESS;
                        msg.arg1 = progress;
                        msg.arg2 = indexOfPath(videoModel.getPath());
                        progressHandler.sendMessage(msg);
                    }

                    @Override
                    public void onSingleUploading(int fileName, int progress) {

                    }

                    @Override
                    public void onSingleUploadComplete() {

                    }

                    @Override
                    public void onUploadComplete() {

                    }
                },
                new GalveViaApi.HttpResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                // video_id, video and video_image_path are each optional and stay
                                // empty when absent. They are stored as the attach id, the video
                                // URL and the cover URL, which getVideoIdStr, getVideoUrlStr and
                                // getVideoImageStr later join.
                                if (JsonUtil.getInstance().isSuccess(jsonObject)) {
                                    String videoId = "";
                                    String videoUrl = "";
                                    String imageUrl = "";
                                    if (jsonObject.has("video_id")) {
                                        videoId = jsonObject.getString("video_id");
                                    }
                                    if (jsonObject.has("video")) {
                                        videoUrl = jsonObject.getString("video");
                                    }
                                    if (jsonObject.has("video_image_path")) {
                                        imageUrl = jsonObject.getString("video_image_path");
                                    }
                                    // The video is found again by its path: a failed upload
                                    // removes its own item, which moves the ones after it.
                                    int index = indexOfPath(videoModel.getPath());
                                    if (index >= 0) {
                                        mDatas.get(index).setAttach_id(videoId);
                                        mDatas.get(index).setVideoImage(imageUrl);
                                        mDatas.get(index).setVideoUrl(videoUrl);
                                        mDatas.get(index).setProgress(100);
                                    }
                                    Message msg = Message.obtain();
                                    msg.what = ACT_UPDATE_PROGRESS;
                                    msg.arg1 = 100;
                                    msg.arg2 = index;
                                    progressHandler.sendMessage(msg);
                                } else {
                                    // A reply that does not report success fails the upload and
                                    // removes the video, just as a network error does.
                                    onError(result);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Object result) {
                        uploadFailed(result, videoModel.getPath());
                    }
                });
    }

    /**
     * Created in a field initializer with no Looper argument, so it handles messages on the thread
     * that constructs the adapter. Worker threads and upload callbacks reach the grid only through
     * it, using the codes ACT_UPDATE_PROGRESS, ACT_NOTIFY and ACT_UPLOAD_ERROR.
     */
    public Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ACT_UPDATE_PROGRESS:
                    int progress = msg.arg1;
                    int position = msg.arg2;
                    // arg2 is the item index. A -1, or an index beyond a list that has since
                    // shrunk, is dropped; for example, a late progress report for a photo that
                    // already failed and was removed.
                    if (position >= 0 && position < mDatas.size()) {
                        mDatas.get(position).setProgress(progress);
                        notifyDataSetChanged();
                    }
                    break;
                case ACT_NOTIFY:
                    notifyDataSetChanged();
                    break;
                case ACT_UPLOAD_ERROR:
                    int errorPos = msg.arg2;
                    // The failed item is removed at the index found when the error was reported.
                    // The toast shows even when no item is removed.
                    if (!NullUtil.isListEmpty(mDatas) && errorPos >= 0 && errorPos < mDatas.size()) {
                        mDatas.remove(errorPos);
                        notifyItemChanged(errorPos);
                        notifyDataSetChanged();
                    }
                    ToastUtil.showShort("上传失败");
                    break;
            }
        }
    };

    /**
     * Drops every pending message and posted runnable, including the list replacement and upload
     * start posted by uploadPhotos(Intent) if they have not run yet.
     */
    public void cancleHandler() {
        progressHandler.removeCallbacksAndMessages(null);
    }

    //删除接口
    public interface DeleteListener {
        public void onDelete();
    }

    public void setDeleteListener(DeleteListener listener) {
        mDeleteListener = listener;
    }

    /**
     * Reports deletions made with a tile's delete button: onDeleteItem for photos and
     * onDeleteVideo for videos. Each is called after the entry is removed, but with its old
     * adapter position.
     */
    public interface OnItemChangeListener {
        void onDeleteItem(int position);
        /**
         * videoPosition is the zero-based rank of the removed video among the videos, counted
         * before the removal.
         */
        void onDeleteVideo(int position, int videoPosition);
    }
}
