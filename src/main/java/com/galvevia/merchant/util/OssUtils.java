/*
 * Uploads images and videos from the merchant app to Alibaba Cloud OSS and reports each stage to a
 * StepListener. getKeyFromWeb fetches an OssEntity of endpoint, keys, bucket and folder prefixes
 * from the app's server, and that entity must then be passed to one of the upload methods. Every
 * upload builds a client through getOss, gives the object a numeric name, sends it, and reports
 * progress (0 to 80, then 90), success or failure to the listener. The instance's fields hold the
 * latest entity, listener, names and task, so callbacks read whatever the most recent call stored
 * there. cancleTask acts on that shared task field.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.entity.OssEntity;
import com.galvevia.merchant.gifcompress.GifCompress;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import me.nereo.multi_image_selector.util.NullUtil;

import org.json.JSONObject;

/**
 * One instance is meant to serve one upload flow; its fields are overwritten by each public call,
 * and later callbacks read them back through OssUtils.this.
 */
public class OssUtils {
	private OSS oss;
	private OSSAsyncTask task;
	private LoadingDialog smallDialog;
	private OssEntity entity;
	/**
	 * newPicName holds the cover or byte-image object name, which later callbacks still read when
	 * they report a video or byte-image success.
	 */
	private String newName,newPicName;
	private String type="";
	private String pic_path;
	private String video_path;
	private boolean isPics;
	private String path_video;
	private int videoDuration;
	private StepListener stepListener;
	/**
	 * Read only by uploadPicToOss; once cancleTask clears it, that method skips starting the
	 * asynchronous upload.
	 */
	private boolean canStart = true;


	/**
	 * A new OSSClient is built on every call that finds an endpoint, access key and secret in
	 * entity; if any is empty, the previously built client is returned, which is null if none was
	 * ever built.
	 */
	private OSS getOss() {
		if(entity!=null) {
			if (!NullUtil.isStringEmpty(entity.getEnd_point()) &&
					!NullUtil.isStringEmpty(entity.getAccess_key()) &&
					!NullUtil.isStringEmpty(entity.getAccess_key_secret()) ) {

				OSSPlainTextAKSKCredentialProvider credentialProvider =
						new OSSPlainTextAKSKCredentialProvider(entity.getAccess_key(),
								entity.getAccess_key_secret());

				ClientConfiguration conf = new ClientConfiguration();
				conf.setConnectionTimeout(30 * 1000); // 连接超时
				conf.setSocketTimeout(60 * 60 * 1000); // socket超时
				conf.setMaxConcurrentRequest(3); // 最大并发请求数
				conf.setMaxErrorRetry(2); // 失败后最大重试次数
				oss = new OSSClient(MyApplication.getInstance().getContext(), entity.getEnd_point(), credentialProvider, conf);

			}
		}
		return oss;
	}



	//获取OSS KEY TYPE 0-图片 1-视频
	public void getKeyFromWeb(int TYPE, Context context, final StepListener stepListener) {
		this.stepListener = stepListener;
		smallDialog=new LoadingDialog(context);
		if(TYPE==0){
			this.type="image";
		}else{
			this.type="video";
		}
		smallDialog.show();
		Map<String, String> mapparam = new HashMap<String, String>();
		// The server picks which settings to return from this "image" or "video" value.
		mapparam.put("type", type);
		// The path segments and query map go to the app's own HTTP helper; the response is
		// expected to be JSON matching OssEntity's fields.
		OKhttpUtils.getInstance().doGet(context, new String[]{"Oss", "get_config",}, mapparam, new JsonResponseHandler() {

			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				smallDialog.dismiss();
				// The parsed entity is also kept in this instance, so later getOss calls can use
				// it.
				entity = new Gson().fromJson(response.toString(), OssEntity.class);
				if(OssUtils.this.stepListener!=null){
					OssUtils.this.stepListener.setOssSetting(entity);
				}
			}

			@Override
			public void onFailure(int statusCode, String error_msg) {
				smallDialog.dismiss();
				// Unlike onSuccess, this path has no null check on stepListener.
				OssUtils.this.stepListener.getOssSettingFailure();
			}
		});
	}


	//上传 封面图片+视频
	public void uploadVideoPicMix(byte[] picByte, final String path_video,OssEntity enty,final int videoDuration, StepListener stepListener,final int perTotal){
		this.stepListener = stepListener;
		this.path_video=path_video;
		this.entity=enty;
		this.videoDuration=videoDuration;
		// This is a numeric sum, not a concatenation: for example, 1000000000000 plus 123456
		// becomes "1000000123456", which is then used as the cover's object name.
		newPicName =System.currentTimeMillis() + nextInt(100000, 999999)+"";
		// Stops silently, without telling the listener, when the entity lacks credentials.
		if(getOss()==null){
			return;
		}
		// The cover is always stored under the image_path prefix with a ".jpg" extension, whatever
		// the bytes contain.
		PutObjectRequest put = new PutObjectRequest(entity.getBuck_name(), entity.getImage_path() + newPicName + ".jpg", picByte);

		try {
			PutObjectResult putResult = getOss().putObject(put);
			Log.d("PutObject", "UploadSuccess");
			Log.d("ETag", putResult.getETag());
			Log.d("RequestId", putResult.getRequestId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});

		// The video upload only starts from this success callback, so the cover goes up first and
		// the video after it.
		task = getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				//上传视频
				uploadPic(OssUtils.this.path_video,OssUtils.this.entity,perTotal,false,OssUtils.this.videoDuration,OssUtils.this.stepListener);
			}

			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				// A failed cover upload is reported against the video path, because that is the
				// item the caller is tracking.
				OssUtils.this.stepListener.upLoadFailure(OssUtils.this.path_video, "网络异常");
			}
		});
	}


	/**
	 * Uploads straight from the file at path. isPics picks the allowed types (jpg, png, bmp, or
	 * else mp4) and the folder prefix (entity path or video_path).
	 */
	public void uploadPic(final String path,final OssEntity enty,final int perTotal,final boolean isPics,final int videoDuration,final StepListener step) {
		this.stepListener = step;
		// The type check relies on the string that CheckExcelFileTypeUtil.getFileType returns for
		// the file, not on its extension.
		if(isPics){
			if(!"jpg".equals(CheckExcelFileTypeUtil.getFileType(path))&&
					!"png".equals(CheckExcelFileTypeUtil.getFileType(path))&&
					!"bmp".equals(CheckExcelFileTypeUtil.getFileType(path))){
				ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件格式不正确", 20);
				stepListener.upLoadFailure(path, "文件格式不正确");
				return;
			}

		}else{
			if(!"mp4".equals(CheckExcelFileTypeUtil.getFileType(path))){
				ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件格式不正确", 20);
				stepListener.upLoadFailure(path, "文件格式不正确");
				return;
			}

		}

		long startTime = Calendar.getInstance().getTimeInMillis();
		// Waits up to 10 seconds for the file to have a non-zero length; a missing file also
		// reports 0. The wait happens on the calling thread.
		while(getImageSize(path)==0) {
			long cyleTime =Calendar.getInstance().getTimeInMillis()-startTime;
			if(cyleTime>10000) {
				ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件未生成", 20);
				stepListener.upLoadFailure(path, "文件未生成");
				return;
			}
		}

		this.stepListener = step;
		this.isPics=isPics;
		if(isPics){
			this.pic_path=path;
		}else{
			this.videoDuration=videoDuration;
			this.video_path=path;
		}
		this.entity=enty;
		String path_upload=isPics?enty.getPath():enty.getVideo_path();
		//生成时间+6位随机数，作为视频或图片的oss名称
		newName =System.currentTimeMillis() + nextInt(100000, 999999)+"";
		// The name is copied into a final local because the callbacks must report this upload's
		// name even if a later call changes newName.
		final String name = newName;
		// Object key is prefix + name + "." + the text after the last dot in path; for example,
		// "a/b.mp4" with name "123" becomes prefix + "123.mp4".
		PutObjectRequest put = new PutObjectRequest(entity.getBuck_name(),path_upload+ name+"."+getExtensionName(path), path);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
				// Progress is scaled into 0 to 80: for example, 50 of 200 bytes gives 0.25 × 100 ×
				// 0.8 = 20. The last 10 to 20 points are left for the success step.
				stepListener.stepListeners((int) (currentSize/(double)totalSize*100*(0.8)),perTotal);
			}
		});


		if(getOss()==null){
			return;
		}
		task=getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				stepListener.stepListeners(90, perTotal);
				if(isPics){
					stepListener.setPicSetting(path,name,perTotal);
				}else{
					// For video, newPicName from the earlier cover upload is passed along, so the
					// listener can pair the cover with the video.
					stepListener.setVideoSetting(path,name,newPicName,perTotal);
				}
			}
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				stepListener.upLoadFailure(path,"网络异常");
			}
		});
	}

	/**
	 * Like uploadPic, but also accepts gif and tif images, and compresses on a background thread
	 * before uploading bytes.
	 */
	public void uploadPicByByte(final String path, final OssEntity enty, final int perTotal, final boolean isPics, final int videoDuration, final StepListener step) {
		this.stepListener = step;
		if(isPics){
			if(!"jpg".equals(CheckExcelFileTypeUtil.getFileType(path))&&
					!"png".equals(CheckExcelFileTypeUtil.getFileType(path))&&
					!"bmp".equals(CheckExcelFileTypeUtil.getFileType(path))&&
					!"gif".equals(CheckExcelFileTypeUtil.getFileType(path))&&
					!"tif".equals(CheckExcelFileTypeUtil.getFileType(path))){
				ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件格式不正确", 0);
				stepListener.upLoadFailure(path, "文件格式不正确");
				return;
			}
		}else{
			if(!"mp4".equals(CheckExcelFileTypeUtil.getFileType(path))){
				ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件格式不正确", 20);
				stepListener.upLoadFailure(path, "文件格式不正确");
				return;
			}

		}

		long startTime = Calendar.getInstance().getTimeInMillis();
		while(getImageSize(path)==0) {
			// Same 10-second wait for a non-empty file as in uploadPic, also on the calling
			// thread.
			if((Calendar.getInstance().getTimeInMillis()-startTime)>10000) {
				ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件未生成", 0);
				stepListener.upLoadFailure(path, "文件未生成");
				return;
			}
		}

		this.isPics=isPics;
		if(isPics){
			this.pic_path=path;
		}else{
			this.videoDuration=videoDuration;
			this.video_path=path;
		}
		this.entity=enty;
		String path_upload=isPics?enty.getPath():enty.getVideo_path();
		//生成时间+6位随机数，作为视频或图片的oss名称
		newName =System.currentTimeMillis() + nextInt(100000, 999999)+"";
		final String name = newName;
		// Compression and the upload call run on a new thread, so every listener call from here on
		// happens off the calling thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// State 0 is reported before compression and state 1 after it, so the listener can
				// show each phase.
				stepListener.changeProText(0,path);
				byte[] bytes =null;
				// This checks whether the path contains "gif" anywhere, not only in the extension.
				if(path.contains("gif")){
					bytes=GifCompress.compressGifToByte(path);
				}else{
					Bitmap bitmap =null;
					try {
						bitmap = Bimp.compressionToBitmap(path);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// When decoding gives no bitmap, the original file bytes are read instead. If
					// that read fails too, bytes stays null.
					if(bitmap!=null){
						bytes = Bimp.compressPicByte(bitmap);
						// The bitmap is recycled once its compressed bytes exist, to free the
						// decoded pixels early.
						bitmap.recycle();
					}else{
						try {
							InputStream is = new FileInputStream(path);
							bytes = new byte[is.available()];
							is.read(bytes);
							is.close();
						} catch (Exception e) {
							LogUtil.i("Exception",e.toString());
						}

					}

				}
				stepListener.changeProText(1,path);
				uploadPicToOss(path_upload,path,bytes,perTotal,name,isPics);
			}
		}).start();
	}

	/**
	 * Shared byte-upload step for uploadPicByByte. A null byte array or a missing client ends it
	 * without telling the listener.
	 */
	private void uploadPicToOss(String path_upload, final String path, byte[] bytes,final int perTotal,final String name,final boolean pics) {
		if(bytes==null){
			return;
		}

		if(getOss()==null){
			return;
		}

		// Uses the entity stored by the caller, with the same prefix + name + extension key scheme
		// as uploadPic.
		PutObjectRequest put = new PutObjectRequest(entity.getBuck_name(), path_upload+ name+"."+getExtensionName(path), bytes);
		try {
			PutObjectResult putResult = getOss().putObject(put);
			Log.d("PutObject", "UploadSuccess");
			Log.d("ETag", putResult.getETag());
			Log.d("RequestId", putResult.getRequestId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
				stepListener.stepListeners((int) (currentSize/(double)totalSize*100*(0.8)),perTotal);
			}
		});

		// If cancleTask ran before any task existed, this upload is never started and no callback
		// fires.
		if(canStart){
			task = getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					Log.d("PutObject", "UploadSuccess");
					stepListener.stepListeners(90, perTotal);
					if(pics){
						stepListener.setPicSetting(path,name,perTotal);
					}else{
						stepListener.setVideoSetting(path,name,newPicName,perTotal);
					}
				}
				@Override
				public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
					if (clientExcepion != null) {
						clientExcepion.printStackTrace();
					}
					if (serviceException != null) {
						Log.e("ErrorCode", serviceException.getErrorCode());
						Log.e("RequestId", serviceException.getRequestId());
						Log.e("HostId", serviceException.getHostId());
						Log.e("RawMessage", serviceException.getRawMessage());
					}
					stepListener.upLoadFailure(path, "网络异常");
				}
			});
		}

	}

	/**
	 * Uploads caller-supplied image bytes; path is used only for the type check, the wait, the
	 * extension and reporting.
	 */
	public void uploadPicByte(final String path,byte[] bytes, OssEntity enty,final int perTotal, StepListener stepListener){
		this.stepListener = stepListener;
		this.entity=enty;
		// The client is checked before the type check, so an entity without credentials ends the
		// call silently.
		if(getOss()==null){
			return;
		}
		if(!"jpg".equals(CheckExcelFileTypeUtil.getFileType(path))&&
				!"png".equals(CheckExcelFileTypeUtil.getFileType(path))&&
				!"bmp".equals(CheckExcelFileTypeUtil.getFileType(path))&&
				!"gif".equals(CheckExcelFileTypeUtil.getFileType(path))&&
				!"tif".equals(CheckExcelFileTypeUtil.getFileType(path))){
			ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件格式不正确", 20);
				stepListener.upLoadFailure(path, "文件格式不正确");
			return;
		}
		long startTime = Calendar.getInstance().getTimeInMillis();
		while(getImageSize(path)==0) {
			long cyleTime =Calendar.getInstance().getTimeInMillis()-startTime;
			if(cyleTime>10000) {
				ToastUtil.showToastWithImg(MyApplication.getInstance().getContext(), "文件未生成", 20);
				stepListener.upLoadFailure(path, "文件未生成");
				return;
			}
		}
		this.entity=enty;
		//生成时间+6位随机数，作为图片的oss名称
		newPicName =System.currentTimeMillis() + nextInt(100000, 999999)+"";
		PutObjectRequest put = new PutObjectRequest(entity.getBuck_name(), entity.getPath()+ newPicName+"."+getExtensionName(path), bytes);
		try {
			PutObjectResult putResult = getOss().putObject(put);
			Log.d("PutObject", "UploadSuccess");
			Log.d("ETag", putResult.getETag());
			Log.d("RequestId", putResult.getRequestId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
				OssUtils.this.stepListener.stepListeners((int) (currentSize/(double)totalSize*100*(0.8)),perTotal);
			}
		});

		task = getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
			@Override
			public void onSuccess(PutObjectRequest request, PutObjectResult result) {
				Log.d("PutObject", "UploadSuccess");
				OssUtils.this.stepListener.stepListeners(90, perTotal);
				// Reports newPicName as the object name, so a later call that changes newPicName
				// also changes what is reported here.
				OssUtils.this.stepListener.setPicSetting(path,newPicName,perTotal);
			}
			@Override
			public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
				if (clientExcepion != null) {
					clientExcepion.printStackTrace();
				}
				if (serviceException != null) {
					Log.e("ErrorCode", serviceException.getErrorCode());
					Log.e("RequestId", serviceException.getRequestId());
					Log.e("HostId", serviceException.getHostId());
					Log.e("RawMessage", serviceException.getRawMessage());
				}
				OssUtils.this.stepListener.upLoadFailure(path,"网络异常");
			}
		});
	}


	//获取图片宽高
	public static int[] getImageWidthHeight(String path) {
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and loads no
		// pixels.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(path, options);

		int degree = Bimp.readPicDegree(path);
		// Only a 90-degree orientation swaps width and height; every other value keeps the stored
		// order.
		if(degree==90){
			return new int[] { options.outHeight, options.outWidth };
		}else{
			return new int[] { options.outWidth, options.outHeight };
		}
	}

	//获取图片大小
	public static long getImageSize(String path){
		long size = 0;
			File f = new File(path);
			// File.length returns 0 for a missing file, which the upload methods treat the same as
			// an empty one.
			size = f.length();
		return size;
	}

	//根据路径 获取文件扩展名
	public static String getExtensionName(String s) {
		// Without a dot the whole string is returned; for "x.tar.gz" only "gz" is returned.
		String[] mm = s.split("\\.");
		return mm[mm.length - 1];
	}

	//根据路径 获取文件名
	public static String getOldFileName(String file) {
		// Splits on "/" only, so for a path ending in "/" the last non-empty segment is returned.
		String[] mm = file.split("\\/");
		return mm[mm.length - 1];
	}

	/**
	 * Receives progress, stage, success and failure events from the upload methods; some events
	 * arrive on OSS or background threads.
	 */
	public interface StepListener {
		/**
		 * pro runs 0 to 80 during transfer and is 90 on success; total is the caller's perTotal,
		 * passed back unchanged.
		 */
		public void stepListeners(int pro, int total);

		public void changeProText(int state,String path);

		public void setVideoSetting(String path, String newName,String newPicName, int total);

		public void setPicSetting(String path, String newName, int perTotal);

		public void setOssSetting(OssEntity entity);

		public void getOssSettingFailure();

		public void upLoadFailure(String path,String msg);
	}

	//获取取>=min并且<=max之间的int数
	public  int  nextInt(int min, int max)  {

		// The modulus uses max - min + 1 values: for 100000 to 999999 that is 900000, so the
		// result falls between 100000 and 999999.
		return Math.abs(new Random().nextInt())%(max-min+1) + min;
	}

    /**
     * 取消任务：已有上传任务时取消它，否则阻止之后的上传任务启动。
     */
    public void cancleTask(){
        // Only the most recent task is kept, so only the latest upload can be cancelled.
        if(task!=null){
            task.cancel();
        }else{
            canStart=false;
        }
    }
}
