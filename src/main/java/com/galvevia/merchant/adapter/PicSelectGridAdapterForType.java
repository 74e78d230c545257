/*
 * Uploads each photo picked into the grid and binds its cells, sending append_type with the module
 * and action on every upload. The upload finds its photo by path rather than by position, and
 * reports progress to progressHandler as ACT_UPDATE_PROGRESS messages holding the photo's current
 * index. On success the photo gets its attach_id. Every other outcome goes to uploadFailed with
 * the path. The add cell and the delete buttons work only when editable is set and
 * checkUploadComplete passes. When pageType is "business_licence_img", the picker and the
 * large-image screen are opened with their own request codes (666 and 777 instead of 111 and 222).
 */
package com.galvevia.merchant.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.ui.mall.shop.ActivityShowBigImage;
import com.galvevia.merchant.util.FormFile;
import com.galvevia.merchant.util.FormPost;
import com.galvevia.merchant.util.JsonUtil;
import com.galvevia.merchant.util.LogUtil;
import com.galvevia.merchant.util.UnitSociax;
import com.galvevia.merchant.util.GalveViaApi;

import java.util.ArrayList;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class PicSelectGridAdapterForType extends PicSelectGridAdapter
{
    /**
     * Passed as the first argument of GalveViaApi.uploadPic on every upload from this adapter.
     */
    private String append_type;
    /**
     * Only the second constructor sets this, so with the first one it stays null and the default
     * request codes 111 and 222 are used.
     */
    public String pageType;

    /**
     * Stores mod and action in picMod and picAct, which doUploadPhotosApi sends with every upload.
     */
    public PicSelectGridAdapterForType(Activity context, String append_type, ArrayList<PhotoModel> mDatas, int PHOTO_MAX_COUNT, boolean ISSHOWGIF, String mod, String action)
    {
        super(context, mDatas, PHOTO_MAX_COUNT, ISSHOWGIF, mod, action);
        this.picMod = mod;
        this.picAct = action;
        this.append_type = append_type;
    }

    /**
     * Same as the first constructor, but also sets pageType, which picks the request codes for the
     * picker and the large-image screen.
     */
    public PicSelectGridAdapterForType(Activity context, String append_type, ArrayList<PhotoModel> mDatas, int PHOTO_MAX_COUNT, boolean ISSHOWGIF, String mod, String action, String pageType)
    {
        super(context, mDatas, PHOTO_MAX_COUNT, ISSHOWGIF, mod, action);
        this.picMod = mod;
        this.picAct = action;
        this.append_type = append_type;
        this.pageType=pageType;
    }

    /**
     * Starts the upload of one photo. Two listeners report back: the upload listener handles
     * progress and the response listener handles the result. An exception thrown while starting
     * the upload is only printed, so neither uploadFailed nor a progress message follows it.
     */
    @Override
    public void doUploadPhotosApi(FormFile file, final int position)
    {
        // The photo is found again by its path: a failed upload removes its own item, which moves
        // the ones after it.
        final String path = mDatas.get(position).getPath();
        try
        {
            GalveViaApi.uploadPic(append_type, picMod, picAct, file, new FormPost.UploadListener()
            {
                // Only onUploading acts. The other upload callbacks are left empty.
                @Override
                public void onSingleUploadComplete()
                {
                }

                /**
                 * @param uploadSize 已上传大小
                 * @param fileSize 文件总大小
                 */
                @Override
                public void onSingleUploading(int uploadSize, int fileSize)
                {
                }

                @Override
                public void onUploadComplete()
                {
                }

                @Override
                public void onUploading(int progress)
                {
                    // The index is looked up again for each message, not taken from position. This
                    // way progress lands on the photo's current cell even after earlier items have
                    // been removed.
                    Message msg = Message.obtain();
                    msg.what = ACT_UPDATE_PROGRESS;
                    msg.arg1 = progress;
                    msg.arg2 = indexOfPath(path);
                    progressHandler.sendMessage(msg);
                }
            }, new GalveViaApi.HttpResponseListener()
            {

                @Override
                public void onSuccess(Object obj)
                {
                    if (obj != null)
                    {
                        try
                        {
                            // A reply that is not valid JSON throws JSONException here. It is
                            // printed and control falls through to onError.
                            JSONObject object = new JSONObject(obj.toString());
                            LogUtil.print(obj);
                            // A reply that fails isSuccess, or has an empty attach_id, fails the
                            // upload like a network error, so checkUploadComplete stops waiting for
                            // it.
                            if (JsonUtil.getInstance().isSuccess(object))
                            {
                                // getJSONObject and getString throw if "data" or "attach_id" is
                                // missing. That also ends in onError.
                                JSONObject data = object.getJSONObject("data");
                                String attach_id = data.getString("attach_id");
                                if (!NullUtil.isStringEmpty(attach_id))
                                {
                                    int index = indexOfPath(path);
                                    LogUtil.print("position:" + index + ",size:" + mDatas.size());
                                    // The photo may have been removed since the upload started.
                                    if (index >= 0)
                                    {
                                        // With progress at 100, showPic hides this photo's
                                        // progress bar the next time the cell is bound.
                                        mDatas.get(index).setAttach_id(attach_id);
                                        mDatas.get(index).setProgress(100);
                                    }
                                    // The 100 percent message is sent even when the photo is gone,
                                    // so the handler must tolerate a position with no photo.
                                    Message msg = Message.obtain();
                                    msg.what = ACT_UPDATE_PROGRESS;
                                    msg.arg1 = 100;
                                    msg.arg2 = index;
                                    progressHandler.sendMessage(msg);
                                    return;
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    // Reached on a null reply, a failed isSuccess, an empty attach_id or a JSON
                    // error. The return after the 100 percent message is the only way past this
                    // call.
                    onError(obj);
                }

                @Override
                public void onError(Object obj)
                {
                    // Failure is reported by path, because the position may no longer point at
                    // this photo.
                    uploadFailed(obj, path);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Handles three view types. Type 12 is the add cell, which opens the picker. Type 11 is a
     * photo showing the main-picture tag. Type 14 is a photo without that tag. Any other type is
     * left unbound.
     */
    @Override
    public void onBindViewHolder(final GridViewHolder holder, final int position)
    {
        switch (getItemViewType(position))
        {
            case 12:
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (!editable)
                        {
                            Toast.makeText(mContext, "图片不可编辑", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // While an upload is running, picking is refused with a toast. The picker
                        // gets request code 666 for the business licence page and 111 otherwise.
                        if (checkUploadComplete())
                            UnitSociax.selectMulPic(mContext, PHOTO_MAX_COUNT, mDatas, mISShowGif,"business_licence_img".equals(pageType)?666:111);
                        else
                        {
                            Toast.makeText(mContext, "上传中，请稍侯", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                });
                break;
            case 11:
                holder.tv_main_sign.setVisibility(View.VISIBLE);
                // The delete button is hidden only when isEdit is true and editable is false. In
                // every other case it stays visible.
                holder.del.setVisibility(isEdit && !editable ? View.GONE : View.VISIBLE);
                holder.video_sign.setVisibility(View.GONE);
                showPic(holder, position);
                break;
            case 14:
                holder.tv_main_sign.setVisibility(View.GONE);
                holder.del.setVisibility(isEdit && !editable ? View.GONE : View.VISIBLE);
                holder.video_sign.setVisibility(View.GONE);
                showPic(holder, position);
                break;
        }
    }

    /**
     * Loads the image into the cell, preferring the in-memory bytes over the path. It also wires
     * the delete and preview clicks and shows the upload progress.
     */
    @Override
    public void showPic(final GridViewHolder holder, final int position)
    {
        if (mDatas.get(position).getmByte() != null)
            Glide.with(mContext).load(mDatas.get(position).getmByte()).into(holder.img);
        else
        {
            Glide.with(mContext).load(mDatas.get(position).getPath()).into(holder.img);
        }
        // Deleting is refused when the photo is not editable or an upload is still running, so no
        // upload callback is looking for an item that has just been removed.
        holder.del.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!editable)
                {
                    Toast.makeText(mContext, "图片不可编辑", Toast.LENGTH_SHORT).show();

                    return;
                }
                if (checkUploadComplete())
                {
                    // position was captured at bind time. notifyDataSetChanged rebinds every cell,
                    // which refreshes the captured positions of the items after this one.
                    // onDeleteItem is told the index after the item is already gone.
                    mDatas.remove(position);
                    if (onItemChangeListener != null)
                        onItemChangeListener.onDeleteItem(position);
                    notifyDataSetChanged();
                } else
                {
                    Toast.makeText(mContext, "上传中，请稍侯", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });
        // Previewing is blocked only when isEdit is true and editable is false. This is looser
        // than delete, which is blocked whenever editable is false.
        holder.img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!editable && isEdit)
                {
                    Toast.makeText(mContext, "图片不可编辑", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent viewIntent = new Intent(mContext, ActivityShowBigImage.class);
                // The large-image screen gets the position, the path and is_set_main_pic. Its
                // result comes back under request code 777 on the business licence page and 222
                // otherwise.
                viewIntent.putExtra("photo_position", position);
                viewIntent.putExtra("photo_url", mDatas.get(position).getPath());
                viewIntent.putExtra("is_set_main_pic", setMainPic);
                if ("business_licence_img".equals(pageType))
                    mContext.startActivityForResult(viewIntent,  777);
                else
                    mContext.startActivityForResult(viewIntent,  222);
            }
        });
        if (mDatas.get(position) != null)
        {
            // The bar is hidden once progress reaches 100. For example, a photo at 40 shows its
            // bar, and after onSuccess sets it to 100 the bar is gone on the next bind.
            int progress = mDatas.get(position).getProgress();
            holder.progress_upload.setProgress(progress);
            holder.progress_upload.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
            if (!NullUtil.isStringEmpty(mDatas.get(position).getProText()))
                holder.progress_upload.setProText(mDatas.get(position).getProText());
        }
    }
}
