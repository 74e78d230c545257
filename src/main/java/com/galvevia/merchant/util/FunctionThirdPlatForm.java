/*
 * Shares content through a ShareSDK Platform and reports the outcome back on the thread that built
 * the object. setShareParams (title, text, image and, for WeChat, a web link) or setPicShareParams
 * (a single image) builds the ShareParams, installs a PlatformActionListener and calls
 * platform.share. Each listener callback posts a DO_THIRD_SHARE Message whose arg1 holds the
 * result code to the static handlerUI. UIHandler then shows toasts, dismisses the optional popup
 * and calls OnShareFinishedListener. A constructor must run first, because it creates the handler
 * that every callback posts to.
 */
package com.galvevia.merchant.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import me.nereo.multi_image_selector.util.NullUtil;

public class FunctionThirdPlatForm{
	
	/**
	 * Result codes carried in Message.arg1; UIHandler only reads them when Message.what equals
	 * DO_THIRD_SHARE.
	 */
	private static final int MSG_ERR = 1;
	private static final int MSG_SUCCESS = 2;
	private static final int MSG_CANCEL = 3;
	private static final int MSG_REG = 4;
	public static final int DO_THIRD_SHARE = 153;

	protected Context context;
	/**
	 * handlerUI is static, so every instance posts results to whichever UIHandler was created
	 * last; both constructors create one.
	 */
	protected static Handler handlerUI;
	private Platform platform;

	private PopupWindow mPopupWindow;
	private OnShareFinishedListener onShareListener;

	public void setOnShareFinishedListener(OnShareFinishedListener listener) {
		this.onShareListener = listener;
	}

	public Platform getPlatform() {
		return platform;
	}

	public FunctionThirdPlatForm(Context context, Platform platform) {
		this.context = context;
		this.platform = platform;
		// The platform is dereferenced here, so a null platform fails at construction.
		this.platform.SSOSetting(false);
		initUiHandler();
	}

	/**
	 * This constructor also calls initUiHandler and keeps the popup, which is dismissed when a
	 * share succeeds.
	 */
	public FunctionThirdPlatForm(Context context, Platform platform, PopupWindow mPopupWindow) {
		this.context = context;
		this.platform = platform;
		this.platform.SSOSetting(false);
		this.mPopupWindow = mPopupWindow;
		initUiHandler();
	}

	protected void initUiHandler() {
		// Handler's no-argument constructor binds to the Looper of the calling thread, so
		// construction must happen on a thread with a Looper, normally the main thread.
		handlerUI = new UIHandler();
	}
    /**
	 * 处理分享回调发来的结果消息
	 */
	public class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages with any other what value are ignored; arg1 selects the reaction.
			if (msg.what == DO_THIRD_SHARE) {
				switch (msg.arg1) {
				case MSG_REG:{
					ToastUtil.showToastWithImg(context, "取消分享", 20);
				}break;
				// A cancelled share gives no toast and no listener call.
				case MSG_CANCEL:{
				}break;
				case MSG_ERR:{
					// Only MSG_ERR messages carry a Throwable in obj, placed there by onError.
					Throwable throwable = (Throwable) msg.obj;
					String str = throwable.getClass().getSimpleName();
					// The check is by simple class name, so these WeChat errors need no imports;
					// they show an install prompt and do not call shareError.
					if ("WechatClientNotExistException".equals(str) || "WechatTimelineNotSupportedException".equals(str) || "WechatFavoriteNotSupportedException".equals(str)) {
						ToastUtil.showToastWithImg(context, "请安装微信客户端", 20);
					} else {
						ToastUtil.showToastWithImg(context, "分享失败", 30);
						if (onShareListener != null) {
							onShareListener.shareError();
						}
					}
				}break;
				case MSG_SUCCESS:{
					// mPopupWindow is null when the two-argument constructor was used, so the null
					// check is required.
					if(mPopupWindow != null && mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					// A registered listener replaces the success toast; without one the toast is
					// shown.
					if (onShareListener != null) {
						onShareListener.shareSuccess();
					}  else {
						ToastUtil.showToastWithImg(context, "分享成功", 10);
					}
				}break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Called on handlerUI's thread: shareSuccess after any completed share, shareError only for
	 * errors other than the three WeChat ones.
	 */
	public interface OnShareFinishedListener {
		void shareSuccess();
		void shareError();
	}

	private static String getTypeName(Platform defaultPlatForm) {
		String type = "";
		if (defaultPlatForm.getName().equals("QZone")) {
			type = "qzone";
		}else if (defaultPlatForm.getName().equals("SinaWeibo")) {
			type = "sina";
		}else if (defaultPlatForm.getName().equals(Wechat.NAME)) {
			type = "weixin";
		}
		if(type.equals("")) {
			return null;
		}
		return type;
	}
	/**
	 * 设置分享参数并分享
	 * slogan 标题，超过150字截断
	 * content 文本，超过340字截断
	 * @param url 链接地址（微信、朋友圈网页分享时使用）
	 * image 分享图标地址
	 */
	public void setShareParams(String slogan,String content,String url,String image) {
		Platform.ShareParams sp = new Platform.ShareParams();
		// Strings that NullUtil reports empty skip the length check; a 200-character title is cut
		// to its first 150 characters.
		if (!NullUtil.isStringEmpty(slogan)) {
			if (slogan.length() > 150) {
				slogan = slogan.substring(0, 150);
			}
		}
			
		if (!NullUtil.isStringEmpty(content)) {
			if (content.length() > 340) {
				content = content.substring(0, 340);
			}
		}
		
		sp.setTitle(slogan);
		sp.setText(content);
		sp.setImageUrl(image);
		
		// Only WeChat and WeChat Moments receive the webpage share type and the link; on other
		// platforms url is never set.
		if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setUrl(url);
		}

		// Results go through handlerUI rather than touching views here, so toasts, the popup and
		// the listener run on the handler's thread.
		platform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtil.print("分享失败:arg2="+ arg2.getMessage() + "；arg1="+arg1);
				Message msg = new Message();
				msg.what = DO_THIRD_SHARE;
				msg.obj = arg2;
				msg.arg1 = MSG_ERR;
				handlerUI.sendMessage(msg);
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Message msg = new Message();
				msg.what = DO_THIRD_SHARE;
				msg.arg1 = MSG_SUCCESS;
				handlerUI.sendMessage(msg);
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg = new Message();
				msg.what = DO_THIRD_SHARE;
				msg.arg1 = MSG_CANCEL;
				handlerUI.sendMessage(msg);
			}
		});
		// The listener is installed before share so the callbacks for this share reach it.
		platform.share(sp);
	}

	public void doShareWeb(String slogan, String content, String url, String imagePath){
	}

	public void setPicShareParams(String imagePath,int bitmapType) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (platform.getName().equals(Wechat.NAME) || platform.getName().equals(WechatMoments.NAME)) {
			if (!NullUtil.isStringEmpty(imagePath)) {
				// Any path containing "gif" counts as animated: WeChat shares it as an emoji,
				// Moments as a plain image; an empty path leaves the share type unset.
				if (imagePath.contains("gif")) {
					if(platform.getName().equals(WechatMoments.NAME)){
						sp.setShareType(Platform.SHARE_IMAGE);
					} else {
						sp.setShareType(Platform.SHARE_EMOJI);
					}
				} else {
					sp.setShareType(Platform.SHARE_IMAGE);
				}
			}
		}
		// When bitmapType equals this constant, imagePath is a local file passed to setImagePath;
		// any other value treats it as a URL.
		if (bitmapType == '\u004b') {
			sp.setImagePath(imagePath);
		} else {
			sp.setImageUrl(imagePath);
		}
		platform.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				LogUtil.print("分享失败:arg2="+ arg2.getMessage() + "；arg1="+arg1);
				Message msg = new Message();
				msg.what = DO_THIRD_SHARE;
				msg.obj = arg2;
				msg.arg1 = MSG_ERR;
				handlerUI.sendMessage(msg);
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				Message msg = new Message();
				msg.what = DO_THIRD_SHARE;
				msg.arg1 = MSG_SUCCESS;
				handlerUI.sendMessage(msg);
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				Message msg = new Message();
				msg.what = DO_THIRD_SHARE;
				msg.arg1 = MSG_CANCEL;
				handlerUI.sendMessage(msg);
			}
		});
		platform.share(sp);
	}
	
	/**
	 * Same as calling setPicShareParams directly; url may be a local path or a URL depending on
	 * bitmapType.
	 */
	public void doSharePic(String url, int bitmapType){
		setPicShareParams(url, bitmapType);
	}
}
