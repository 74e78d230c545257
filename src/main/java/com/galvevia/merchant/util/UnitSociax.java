/*
 * Static helpers for the merchant app's screens cover image picking, navigation from ads and
 * notifications, dialogs, chat launch, phone calls, price and number formatting, paged list
 * adapters, keyboard handling and permission checks. The helpers that need a runtime permission
 * (storage for picking or screenshots, phone for calls) do their work inside an RxPermissions
 * subscriber, so it runs only after the user has answered and usually after the method has
 * returned. Navigation helpers add FLAG_ACTIVITY_NEW_TASK whenever the given Context is not an
 * Activity, because Android needs that flag to start an activity from a non-activity context. The
 * only shared mutable state is lastClickTime and the three city option lists. getCityAdress
 * rebuilds those lists from a network response, and its picker callback later reads them by index.
 */
package com.galvevia.merchant.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.galvevia.merchant.R;
import com.galvevia.merchant.application.MyApplication;
import com.galvevia.merchant.dialog.PopUpWindowAlertDialog;
import com.galvevia.merchant.entity.BaseResponse;
import com.galvevia.merchant.entity.CityAllBean;
import com.galvevia.merchant.entity.GoodsListBean;
import com.galvevia.merchant.entity.ModelAds;
import com.galvevia.merchant.entity.ModelChildPermission;
import com.galvevia.merchant.entity.PhotoModel;
import com.galvevia.merchant.entity.StoreDataBean;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.network.okhttp.OKhttpUtils;
import com.galvevia.merchant.network.okhttp.response.JsonResponseHandler;
import com.galvevia.merchant.tencentchatim.chat.ChatActivity;
import com.galvevia.merchant.tencentchatim.modules.chat.base.ChatInfo;
import com.galvevia.merchant.ui.discount.ActivityTourdiyHome;
import com.galvevia.merchant.ui.discount.ProductDetailsActivity;
import com.galvevia.merchant.ui.discount.ProductListActivity;
import com.galvevia.merchant.ui.discount.SubjectGoodsActivity;
import com.galvevia.merchant.ui.mall.shop.ActivityShopEdit1;
import com.galvevia.merchant.ui.mall.shop.ActivityShopHome;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import me.nereo.multi_image_selector.util.NullUtil;
import me.nereo.multi_image_selector.util.ToolUtil;

import org.json.JSONObject;

public class UnitSociax {

	/**
	 * Time in milliseconds of the last accepted getCityAdress call, used to ignore repeat calls
	 * within 2000 ms.
	 */
	private static long lastClickTime;

	/**
	 * Province level of the city picker, filled from the getCityAll response; index i here matches
	 * index i in the two lists below.
	 */
	private static List<CityAllBean> options1ItemsCity;
	/**
	 * City level: element i holds the children of province i, in the same order.
	 */
	private static ArrayList<ArrayList<CityAllBean>> options2ItemsCity;
	/**
	 * District level: element [i][j] holds the children of city j of province i, or a single
	 * placeholder titled "其他" when that city has none.
	 */
	private static ArrayList<ArrayList<ArrayList<CityAllBean>>> options3ItemsCity;

	/**
	 * 多选
	 *
	 * @param activity
	 * @param num
	 * @param selectPath
	 * @param bl
	 * @param requestCode
	 */
	public static void selectMulPic(Activity activity, final int num, final List<PhotoModel> selectPath, final boolean bl, final int requestCode) {
		// A new RxPermissions is created per call; the album opens only when the storage
		// permission is granted, otherwise a toast points the user to settings.
		final RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							// 进入相册
							Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
							// 最大可选择图片数量
							intent.putExtra("max_select_count", num);
							// 选择模式
							intent.putExtra("select_count_mode", 1);
							// 默认选择
							if (!NullUtil.isListEmpty(selectPath)) {
								// Only image paths are preselected; PhotoModel entries flagged as
								// video are skipped, so a list mixing 3 images and 1 video sends 3
								// default paths.
								ArrayList<String> strings = new ArrayList<>();
								for (PhotoModel model : selectPath) {
									if (!model.isVideo()) {
										strings.add(model.getPath());
									}
								}
								intent.putExtra("default_list", strings);
							}
							// When bl is false no show_gif extra is sent at all, so the selector
							// falls back to its own default for that key.
							if (bl) {
								intent.putExtra("show_gif", true);
							}
							// The picked paths come back through the caller's onActivityResult
							// under requestCode.
							activity.startActivityForResult(intent, requestCode);
						} else {
							ToastUtil.showShort("请到设置中开启" + activity.getResources().getString(R.string.app_name) + "的存储权限~");
						}
					}
				});
	}

	/**
	 * 单选
	 *
	 * @param activity
	 * @param bl
	 * @param requestCode
	 */
	public static void selectSinglePic(final Activity activity, final boolean bl, final int requestCode) {
		// Same permission flow as selectMulPic, but it starts the selector in mode 0 and passes no
		// count limit or preselection.
		RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							// 进入相册
							Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
							// 选择模式
							intent.putExtra("select_count_mode", 0);
							if (bl)
								intent.putExtra("show_gif", true);
							activity.startActivityForResult(intent, requestCode);
						} else {
							ToastUtil.showShort("请到设置中开启" + activity.getResources().getString(R.string.app_name) + "的存储权限~");
						}
					}
				});
	}

	/**
	 * 广告，消息公用跳转页面
	 *
	 * @param data
	 */
	public static void adsAndNotificationJump(ModelAds data, Context context) {
		// The type must not be null, because switching on a null String throws
		// NullPointerException; unknown types fall to default and nothing is started.
		switch (data.getType()) {
			case "url":
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("type", "url");
				intent.putExtra("url", data.getData());
				// Starting an activity from a non-Activity context such as the application or a
				// service requires FLAG_ACTIVITY_NEW_TASK.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				break;
			case "token_url":
				Intent intent2 = new Intent(context, WebViewActivity.class);
				intent2.putExtra("type", "token_url");
				intent2.putExtra("url", data.getData());
				if (!(context instanceof Activity)) {
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent2);
				break;
			// The three category cases differ only in the type extra, which tells
			// ProductListActivity which category level classId belongs to.
			case "market_category_1":
				Intent intent3 = new Intent(context, ProductListActivity.class);
				intent3.putExtra("classId", data.getData());
				intent3.putExtra("type", "search_cat_id_1");
				if (!(context instanceof Activity)) {
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent3);
				break;
			case "market_category_2":
				Intent intent4 = new Intent(context, ProductListActivity.class);
				intent4.putExtra("classId", data.getData());
				intent4.putExtra("type", "search_cat_id_2");
				if (!(context instanceof Activity)) {
					intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent4);
				break;
			case "market_category_3":
				Intent intent5 = new Intent(context, ProductListActivity.class);
				intent5.putExtra("classId", data.getData());
				intent5.putExtra("type", "search_cat_id_3");
				if (!(context instanceof Activity)) {
					intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent5);
				break;
			case "market_product":
				// From here on the cases go through startUI, which applies the same NEW_TASK rule
				// and puts the data under the given key.
				startUI(context, ProductDetailsActivity.class, "productId", data.getData(), false);
				break;
			case "market_subject":
				startUI(context, SubjectGoodsActivity.class, "subject_id", data.getData(), false);
				break;
			case "activity_tourdiy":
				startUI(context, ActivityTourdiyHome.class, null, null, false);
				break;
			case "market_store":
				// The store id is sent as an int, so data "42" arrives as the int extra 42 under
				// market_store_id; the case then falls into default, which only breaks.
				startUI(context, ActivityShopHome.class, "market_store_id", data.getData(), true);
			default:
				break;
		}
	}

	/**
	 * context.startActivity
	 *
	 * @param context
	 * @param cls
	 * @param key
	 * @param value
	 * @param valueIsInt
	 */
	private static void startUI(Context context, Class cls, String key, String value, boolean valueIsInt) {
		// Builds an explicit intent for cls and puts at most one extra into it.
		Intent intent = new Intent(context, cls);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// A null or empty key means no extra is attached, as for activity_tourdiy.
		if (!NullUtil.isStringEmpty(key)) {
			// With valueIsInt the string goes through ToolUtil.stringParseInt, so the receiver has
			// to read it with getIntExtra rather than getStringExtra.
			if (valueIsInt) {
				intent.putExtra(key, ToolUtil.stringParseInt(value));
			} else {
				intent.putExtra(key, value);
			}
		}
		context.startActivity(intent);
	}

	/**
	 * 判断view是否在顶部,适用于listview recyclerview scrollview
	 *
	 * @param view
	 * @return
	 */
	public static boolean isScrollToTop(View view) {
		// Each supported view type uses its own test for the top position; any other view counts
		// as already at the top.
		boolean isTop = false;

		// For a ListView, any partly scrolled first row still has position 0, so this reports the
		// top as long as row 0 is visible.
		if (view instanceof ListView) { // listview
			isTop = ((ListView) view).getFirstVisiblePosition() == 0;
		} else if (view instanceof RecyclerView) { //recyclerview
			// canScrollVertically(-1) asks whether the list can still move up; false means it is
			// at the top.
			isTop = !((RecyclerView) view).canScrollVertically(-1);
		} else if (view instanceof ScrollView) { // scrollview
			isTop = ((ScrollView) view).getScrollY() == 0;
		} else {
			isTop = true;
		}

		return isTop;
	}

	/**
	 * 获取视频封面
	 *
	 * @param photoModel
	 * @return
	 */
	public static Bitmap getVideoCover(PhotoModel photoModel) {
		// Returns null when the path is null or the file does not exist, before any data source is
		// set.
		MediaMetadataRetriever media = new MediaMetadataRetriever();
		String path = photoModel.getPath();
		if (path == null) {
			return null;
		}
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}

		// The rotation tag decides which stored dimension counts as width: at 0 degrees they are
		// used as stored, at 90 they are swapped, and at any other angle both strings stay null.
		media.setDataSource(path);
		String rotationStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
		LogUtil.print("旋转了" + rotationStr + "度");

		String widthStr = null;
		String heightStr = null;
		if (ToolUtil.stringParseInt(rotationStr) == 0) {
			widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			heightStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
		} else if (ToolUtil.stringParseInt(rotationStr) == 90) {
			widthStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			heightStr = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
		}

		int width;
		int height;
		// The orientation flag is applied as a second step: when it is false the two sizes are
		// swapped again, so a 90 degree clip with the flag false ends up with its stored width and
		// height.
		if (!photoModel.isOritation_flag()) {
			//横屏
			width = ToolUtil.stringParseInt(heightStr);
			height = ToolUtil.stringParseInt(widthStr);
		} else {
			//竖屏
			width = ToolUtil.stringParseInt(widthStr);
			height = ToolUtil.stringParseInt(heightStr);
		}

		Bitmap cover;
		// If either parsed size is negative, a 260 by 260 thumbnail is requested instead of the
		// measured size.
		if (width > -1 && height > -1) {
			cover = getVideoThumbnail(path, width, height, 2);
		} else {
			cover = getVideoThumbnail(path, 260, 260, 2);
		}
		return cover;
	}

	/**
	 * 通过url和时间也大致的width height获取要截取的视频的封面
	 *
	 * @param url 视频url
	 * @param kind Images.Thumbnails.MINI_KIND:或者MICRO_KIND作用:设置塑略图的大小,
	 * 也可以直接用数据表示512x384，288x215
	 * @param width specified the expected width of the bitmap
	 * @param height specified the expected height of the bitmap
	 * @return 返回获取的第一帧图
	 */
	public static Bitmap getVideoThumbnail(String url, int width, int height, int kind) {
		// createVideoThumbnail takes a frame from the video at the given kind; it can return null
		// when no frame can be decoded.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, kind);
		// extractThumbnail scales and center-crops to exactly width by height, and
		// OPTIONS_RECYCLE_INPUT recycles the intermediate frame so only the returned bitmap stays
		// usable.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * 判断是否为主进程
	 *
	 * @param context
	 * @return
	 */
	public static boolean isMainProcess(Context context) {
		// The main process is the one whose process name equals the package name; a separate
		// process declared in the manifest gets a suffixed name and fails this test.
		ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
		String mainProcessName = context.getPackageName();
		int myPid = android.os.Process.myPid();
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		// When the process list is null, the method falls back to scanning running services for
		// one whose pid matches this process and whose package matches.
		if (processInfos == null) {
			List<ActivityManager.RunningServiceInfo> taskList = am.getRunningServices(Integer.MAX_VALUE);
			if (taskList != null) {
				for (ActivityManager.RunningServiceInfo info : taskList) {
					if (info.pid == myPid && mainProcessName.equals(info.service.getPackageName())) {
						return true;
					}
				}
			}
			return false;
		}
		// Returns true only for an entry matching both the current pid and the package name.
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 创建一个只有确定的alertdialog
	 *
	 * @param context
	 * @param content
	 * @param sure
	 */
	public static void createSingleBtnDialog(Context context, String content, String sure) {
		// The dialog has no title, a 14 size message and a single button that only dismisses it;
		// cancel on outside touch or back is enabled.
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
		builder.setMessage(content, 14);
		builder.setTitle(null, 0);
		builder.setCanCancelable(true);
		builder.setPositiveButton(sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create();
	}

	/**
	 * 创建两个按钮的anertDialog
	 *
	 * @param context
	 * @param content
	 * @param contentSize
	 * @param ok
	 * @param cancel
	 * @param okLis
	 * @param cancelLis
	 */
	public static void createTwoBtnDialog(Context context, String content, int contentSize, String ok,
			String cancel, DialogInterface.OnClickListener okLis,
			DialogInterface.OnClickListener cancelLis) {
		// Same layout as the single-button dialog, but the caller picks the message size and
		// supplies both click listeners.
		PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(context);
		builder.setMessage(content, contentSize);
		builder.setTitle(null, 0);
		builder.setCanCancelable(true);
		builder.setPositiveButton(ok, okLis);
		builder.setNegativeButton(cancel, cancelLis);
		builder.create();
	}

	/**
	 * uid转换为im_id跳转聊天
	 *
	 * @param activity
	 * @param uid
	 */
	public static void chatToIMC2C(final Activity activity, int uid) {
		// Chatting with oneself is refused: if uid equals the logged-in uid, only a toast is
		// shown.
		if (MyApplication.getInstance().getUid() == uid){
			ToastUtil.showToastWithImg(activity,"自己不能和自己聊天",20);
			return;
		}
		final ChatInfo chatInfo = new ChatInfo();
		chatInfo.setType(TIMConversationType.C2C);
		chatInfo.setId("" + uid);
		// The profile is first looked up locally through queryUserProfile; a network request is
		// made only when no profile or no face URL is found.
		TIMUserProfile timUserProfile = TIMFriendshipManager.getInstance().queryUserProfile("" + uid);
		if (timUserProfile != null && timUserProfile.getFaceUrl() != null) {
			// The peer's avatar URL is stored under im_chat_left_v before the chat opens, with an
			// empty string when the URL is empty.
			PreferenceUtils.putString("im_chat_left_v", !NullUtil.isStringEmpty(timUserProfile.getFaceUrl()) ? timUserProfile.getFaceUrl() : "");
			chatInfo.setChatName(timUserProfile.getNickName());
			// The chat is started from the application context, which is why NEW_TASK is added
			// even though an Activity was passed in.
			Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
			intent.putExtra("chatInfo", chatInfo);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.getInstance().startActivity(intent);
		} else {
			ArrayList<String> userIds = new ArrayList<>();
			userIds.add("" + uid);
			// The request passes true for its forced-update argument; onError is empty, so on
			// failure no chat opens and no message is shown.
			TIMFriendshipManager.getInstance().getUsersProfile(userIds, true, new TIMValueCallBack<List<TIMUserProfile>>() {
				@Override
				public void onError(int i, String s) {

				}

				@Override
				public void onSuccess(List<TIMUserProfile> timUserProfiles) {
					// One ChatActivity is started per returned profile; with the single requested
					// id that is one launch, all sharing the same chatInfo.
					for (TIMUserProfile timUserProfile1 : timUserProfiles) {
						chatInfo.setChatName(timUserProfile1.getNickName());
						PreferenceUtils.putString("im_chat_left_v", !NullUtil.isStringEmpty(timUserProfile1.getFaceUrl()) ? timUserProfile1.getFaceUrl() : "");
						Intent intent = new Intent(MyApplication.getInstance(), ChatActivity.class);
						intent.putExtra("chatInfo", chatInfo);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.getInstance().startActivity(intent);
					}
				}
			});
		}
	}



	/**
	 * 拨打电话
	 *
	 * @param activity
	 * @param phone
	 */
	public static void toCallPhone(final Activity activity, String phone) {
		// The dialer is reached only after CALL_PHONE is granted and the user confirms in a dialog
		// showing the number; the error and completion handlers do nothing.
		RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions
				.request(Manifest.permission.CALL_PHONE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						if (aBoolean) {
							PopUpWindowAlertDialog.Builder builder = new PopUpWindowAlertDialog.Builder(activity);
							// The number comes from the phone argument;
							// ACTION_DIAL opens the dialer without placing the call.
							builder.setMessage(phone, 16);
							builder.setTitle("确认呼叫", 18);
							builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
									activity.startActivity(intent);
								}
							});
							builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							builder.create();
						} else {
							// Oups permission denied
							ToastUtil.showToastWithImg(activity, "请到设置中开启" + activity.getResources().getString(R.string.app_name) + "的相关权限~", 20);
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

					}
				}, new Action() {
					@Override
					public void run() throws Exception {

					}
				});
	}

	/**
	 * 获取店铺信息
	 *
	 * @param context
	 */
	public static void getShopInfo(Context context) {
		// GET request whose path is built from the segments MallStore and edit, with no
		// parameters.
		OKhttpUtils.getInstance().doGet(context, new String[]{"MallStore", "edit"},
				null, new JsonResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject response) {
						// The response is mapped to a StoreDataBean; only when status equals 1 is
						// the shop edit screen opened with the bean and its is_init_edit value,
						// and failures are ignored.
						BaseResponse dataObject = JsonUtil.getInstance().getDataObject(response, StoreDataBean.class);
						StoreDataBean data = (StoreDataBean) dataObject.getData();
						if (dataObject.getStatus() == 1) {
							Intent intent = new Intent(context, ActivityShopEdit1.class);
							intent.putExtra("storeDataBean", data);
							intent.putExtra("is_init_edit", data.getIs_init_edit());
							context.startActivity(intent);
						}
					}

					@Override
					public void onFailure(int statusCode, String error_msg) {

					}
				});
	}

	/**
	 * 计算购物车总数量
	 *
	 * @param selectCartGoodsList
	 * @return
	 */
	public static int getTotalNum(List<GoodsListBean> selectCartGoodsList) {
		// An empty list gives 0, and so does null if NullUtil treats null as empty.
		int num = 0;
		if (NullUtil.isListEmpty(selectCartGoodsList)) {
			return num;
		}
		for (int j = 0; j < selectCartGoodsList.size(); j++) {
			// Each running total and item count go to Arith.add as strings, and the result is
			// parsed back to int; for item counts 2 and 3 the total steps from 0 to 2 to 5.
			num = ToolUtil.stringParseInt(Arith.add(String.valueOf(num), String.valueOf(selectCartGoodsList.get(j).getGoods_num())));
		}
		return num;
	}

	/**
	 * 判断用户是否有这一权限
	 *
	 * @param permission
	 * @return
	 */
	public static boolean userHasAccess(String permission) {
		// Without loaded user auth every permission is denied.
		if (MyApplication.getInstance().getUserAuth() == null) {
			return false;
		}
		// A shopkeeper identity is granted every permission without checking the list.
		if ("shopkeeper".equals(MyApplication.getInstance().getUserAuth().getIdentity())) {
			return true;
		}
		// Other users need an exact auth_key match in their auth list; permission must not be
		// null, since equals is called on it.
		if (!NullUtil.isListEmpty(MyApplication.getInstance().getUserAuth().getAuth_list())) {
			for (ModelChildPermission childPermission : MyApplication.getInstance().getUserAuth().getAuth_list()) {
				if (permission.equals(childPermission.getAuth_key())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @param context
	 * @return
	 */
	public static int getWindowWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * dp转为px方法
	 *
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
		// density is the screen's pixels per dp, for example 3.0 on an xxhdpi screen.
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 15 dp at
		// density 1.5 is 22.5, plus 0.5 is 23.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 字符串转int，字符串为空或转换失败返回-1
	 */
	public static int stringParseInt(String s) {
		// "12" gives 12, while empty input or text such as "12a" gives -1; a real input of "-1"
		// cannot be told apart from a failure.
		if (!NullUtil.isStringEmpty(s)) {
			try {
				return Integer.parseInt(s);
			} catch (Exception e) {
				LogUtil.print("字符串转Int异常" + e.toString());
				e.printStackTrace();
			}
		}
		return -1;
	}

	/**
	 * 字符串转double，字符串为空或转换失败返回0
	 */
	public static double stringParseDouble(String s) {
		// "3.5" gives 3.5, while empty or unparsable input gives 0, so callers cannot tell a
		// failure from a real zero.
		if (!NullUtil.isStringEmpty(s)) {
			try {
				return Double.parseDouble(s);
			} catch (Exception e) {
				LogUtil.print("字符串转double异常" + e.toString());
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * 启动其他应用
	 *
	 * @param context
	 * @param packagename
	 */
	public static void launchapp(Context context, String packagename) {
		// Opens the installed app through its launcher intent; when the package is absent, the
		// user is sent to its store page instead.
		if (isAppInstalled(context, packagename))
			context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packagename));
		else
			goToMarket(context, packagename);
	}

	/**
	 * go to market
	 *
	 * @param context
	 * @param packagename
	 */
	public static void goToMarket(Context context, String packagename) {
		// The market scheme opens the store page for the package id.
		Uri uri = Uri.parse("market://details?id=" + packagename);
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		// Any exception, such as having no app that handles the market scheme, is ignored and
		// nothing opens.
		try {
			context.startActivity(goToMarket);
		} catch (Exception e) {
		}
	}

	public static boolean isAppInstalled(Context context, String packagename) {
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed,
			// which is caught here and turns into false.
			packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
		} catch (Exception e) {
			packageInfo = null;
			e.printStackTrace();
		}
		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

	//分享图片
	public static File saveLinToImg(final Activity activity, final LinearLayout ll_share) {
		// The one-element array lets the permission callback write the saved file into a variable
		// that the method returns.
		final File[] file = new File[1];
		RxPermissions rxPermissions = new RxPermissions(activity);
		rxPermissions
				.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.subscribe(new Consumer<Boolean>() {
					@Override
					public void accept(Boolean aBoolean) throws Exception {
						// The layout is captured through ScreenShotUtils only after storage
						// permission is granted.
						if (aBoolean) {
							ScreenShotUtils screenShotUtils = new ScreenShotUtils(activity);
							file[0] = screenShotUtils.saveSharePic(ll_share);
						}
					}
				});
		return file[0];
	}

	public static View createHeadView(Context context) {
		// Inflating with a null root means the layout parameters of the XML root are not applied;
		// the caller's container decides the size.
		View headerView = LayoutInflater.from(context).inflate(R.layout.layout_head, null);
		ImageView imageView = headerView.findViewById(R.id.image_view);
		RelativeLayout head_container = headerView.findViewById(R.id.head_container);
		head_container.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		// Glide loads the local head image and shows the logo label image if loading fails.
		RequestOptions options = new RequestOptions()
				.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
				.error(R.mipmap.icon_logo_label);
		Glide.with(context).load(R.mipmap.icon_head).apply(options).into(imageView);
		return headerView;
	}

	/**
	 * 加载第一页初始化adapter
	 */
	public interface OnInitAdapterListener<T> {
		/**
		 * Called once with the first page of data when no adapter exists yet; the implementation
		 * builds the adapter and usually attaches it to the list.
		 */
		BaseQuickAdapter<T, BaseViewHolder> onInitAdapter(List<T> data);
	}

	/**
	 * 处理分页数据：adapter为空时通过listener初始化，page为1时重置数据，否则追加数据
	 * @param adapter 列表适配器
	 * @param page 页数
	 * @param list 加载回来的数据
	 * @param listener 没有adapter时用来初始化adapter，可以为null
	 * @param <T> 
	 */
	public static <T> void dealAdapter(BaseQuickAdapter<T, BaseViewHolder> adapter, int page, List<T> list, OnInitAdapterListener<T> listener) {
		// A null list ends load-more immediately and leaves the data unchanged; this step requires
		// a non-null adapter.
		if (list == null) {
			adapter.loadMoreEnd();
			return;
		}

		// An adapter created by the listener is held only in this local parameter, so the caller
		// receives it only through what the listener itself does with it.
		if (adapter == null && listener != null) {
			adapter = listener.onInitAdapter(list);
		} else {
			// Page 1 replaces all rows, for example after a pull-to-refresh, and any other page
			// appends, so page 3 with 10 items adds 10 rows.
			if (page == 1) {
				adapter.setNewData(list);
			} else {
				adapter.addData(list);
			}
		}

		// An empty page marks the end of the data and turns load-more off; a page with items only
		// finishes the current load.
		if (list == null || list.size() == 0) {
			adapter.loadMoreEnd();
		} else {
			adapter.loadMoreComplete();
		}
	}

	/**
	 * 拿城市数据
	 *
	 * @param context
	 * @param onInitGetCityListener
	 */
	public static void getCityAdress(final Context context, final OnInitGetCityListener onInitGetCityListener) {
		// Calls within 2000 ms of the last accepted one are ignored, which stops repeated taps
		// from opening several pickers.
		final long currentTime = Calendar.getInstance().getTimeInMillis();
		if (currentTime - lastClickTime > 2000) {
			lastClickTime = currentTime;
			// The static lists are replaced before the request, so callbacks from an earlier
			// picker now read the new, still empty lists.
			options1ItemsCity = new ArrayList<>();
			options2ItemsCity = new ArrayList<>();
			options3ItemsCity = new ArrayList<>();
			OKhttpUtils.getInstance().doGet(context, new String[]{"Public", "getCityAll"}, null,
					new JsonResponseHandler() {
						@Override
						public void onSuccess(int statusCode, JSONObject response) {
							// Only a successful response builds the three levels and shows the
							// picker; failures and onFailure do nothing.
							if (JsonUtil.getInstance().isSuccess(response)) {
								options1ItemsCity = (List<CityAllBean>) JsonUtil.getInstance().getDataArray(response, CityAllBean.class).getData();

								// For a province with cities A and B where B has no districts,
								// options2 gets [A, B] and options3 gets [A's districts,
								// [placeholder]].
								for (int i = 0; i < options1ItemsCity.size(); i++) {
									ArrayList<CityAllBean> options2ItemsTemp = new ArrayList<>();
									ArrayList<ArrayList<CityAllBean>> options3ItemsTemp = new ArrayList<>();

									for (int j = 0; j < options1ItemsCity.get(i).getChildren().size(); j++) {
										options2ItemsTemp.add(options1ItemsCity.get(i).getChildren().get(j));
										ArrayList<CityAllBean> options3ItemsTemp2 = new ArrayList<>();

										// A city without districts gets a single placeholder
										// titled "其他" so every city has a third wheel entry.
										if (options1ItemsCity.get(i).getChildren().get(j).getChildren() == null || options1ItemsCity.get(i).getChildren().get(j).getChildren().size() == 0) {
											CityAllBean cityAllBean = new CityAllBean();
											cityAllBean.setTitle("其他");
											options3ItemsTemp2.add(cityAllBean);
										} else {
											options3ItemsTemp2.addAll(options1ItemsCity.get(i).getChildren().get(j).getChildren());
										}
										LogUtil.d("dddddddddd", i + "----" + j + "---" + currentTime +"===="+lastClickTime);
										options3ItemsTemp.add(options3ItemsTemp2);
									}
									options2ItemsCity.add(options2ItemsTemp);
									options3ItemsCity.add(options3ItemsTemp);
								}

								// The selection callback reads the static lists by the three wheel
								// positions and passes the names and area ids to the listener, in
								// province, city, district order.
								OptionsPickerView pvOptions = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
									@Override
									public void onOptionsSelect(int options1, int option2, int options3, View v) {
										//返回的分别是三个级别的选中位置
										String tx;
										if (options1ItemsCity.size() > 0) {
											tx  = options1ItemsCity.get(options1).getPickerViewText() + options1ItemsCity.get(options1).getArea_id();
										}
										if (options2ItemsCity.size() > 0 && options2ItemsCity.get(options1).size() > 0) {
											tx = options2ItemsCity.get(options1).get(option2).getPickerViewText() + "---"
													+ options2ItemsCity.get(options1).get(option2).getArea_id();
										}
										if (options2ItemsCity.size() > 0
												&& options3ItemsCity.get(options1).size() > 0
												&& options3ItemsCity.get(options1).get(option2).size() > 0) {
											tx = options3ItemsCity.get(options1).get(option2).get(options3).getPickerViewText()
													+ options3ItemsCity.get(options1).get(option2).get(options3).getArea_id();
										}
										// No listener means the selection is simply dropped.
										if (onInitGetCityListener != null)
											onInitGetCityListener.choiceCity(
													options1ItemsCity.get(options1).getPickerViewText(),
													options2ItemsCity.get(options1).get(option2).getPickerViewText(),
													options3ItemsCity.get(options1).get(option2).get(options3).getPickerViewText(),
													options1ItemsCity.get(options1).getArea_id(),
													options2ItemsCity.get(options1).get(option2).getArea_id(),
													options3ItemsCity.get(options1).get(option2).get(options3).getArea_id()
											);
									}
								}).setTitleText("城市选择").setSubCalSize(16).setTitleSize(18).setTitleColor(0xff000000)//标题文字颜色
										.setSubmitColor(context.getResources().getColor(R.color.color_of_cursor))//确定按钮文字颜色
										.setCancelColor(context.getResources().getColor(R.color.text_333))//取消按钮文字颜色
										.setTitleBgColor(context.getResources().getColor(R.color.bg_content_color))//标题背景颜色
										.setBgColor(context.getResources().getColor(R.color.white))//滚轮背景颜色
										.setContentTextSize(18)//滚轮文字大小
										.setDividerColor(context.getResources().getColor(R.color.text_999))//分割线的颜色
										.setTextColorCenter(0xff000000)//设置选中项的颜色
										.setContentTextSize(20).isCenterLabel(false)
										.setCyclic(false, false, false)//循环与否
										.setOutSideCancelable(true)//点击外部dismiss
										.isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
										.build();
								// setPicker needs the three lists in matching nesting so the city
								// and district wheels follow the province choice.
								pvOptions.setPicker(options1ItemsCity, options2ItemsCity, options3ItemsCity);//三级选择器
								pvOptions.show();


							}
						}

						@Override
						public void onFailure(int statusCode, String error_msg) {

						}
					});
		}

	}

	public interface OnInitGetCityListener {
		/**
		 * Receives province, city and district names, then their area ids in the same order.
		 */
		void choiceCity(String province, String city, String area, int proId, int provId, int areaId);
	}

	/**
	 * 隐藏键盘
	 *
	 * @param mContext
	 * @param editText
	 */
	public static void hideSoftKeyboard(Context mContext, EditText editText) {
		// Uses the window token of the given EditText, so it works only while that view is
		// attached to a window.
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	/**
	 * 显示键盘
	 *
	 * @param activity
	 * @param editText
	 */
	public static void showSoftKeyborad(Context activity, EditText editText) {
		// SHOW_FORCED asks the input method to show the keyboard even when it would otherwise stay
		// hidden.
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * 隐藏软件盘
	 *
	 * @param activity
	 */
	public static void hideSoftKeyboard(Activity activity) {
		// Nothing happens when the activity is null, the input method service is missing, or no
		// view currently has focus.
		if (activity == null) {
			return;
		}

		View view;
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im == null) {
			return;
		}

		// The focused view's window token identifies which window's keyboard to hide.
		view = activity.getCurrentFocus();
		if (view != null) {
			IBinder binder = view.getWindowToken();
			if (binder != null) {
				im.hideSoftInputFromWindow(binder, 0);
			}
		}
	}

	/**
	 * Skips show when the dialog's activity is finishing or destroyed, since showing a window for
	 * a dead activity throws a BadTokenException.
	 */
	public static void showDialog(Dialog dialog) {
		if (dialog == null) {
			return;
		}

		// The dialog's context must be a ContextWrapper, or this cast throws ClassCastException;
		// only an Activity base context is checked further.
		Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
		if (context instanceof Activity) {
			Activity activity = (Activity) context;

			if (activity.isFinishing() || activity.isDestroyed()) {
				return;
			}
		}

		dialog.show();
	}

	/**
	 * 格式化商家商品价格，去掉末尾0
	 * @param price
	 * @return
	 */
	public static String formatGoodsPrice(String price) {
		// "12.00" becomes "12" and "12.0" becomes "12", while "12.50" is kept as it is; price must
		// not be null.
		if (price.endsWith(".00"))
			price = price.substring(0, price.length() - 3);
		else if (price.endsWith(".0"))
			price = price.substring(0, price.length() - 2);
		return price;
	}

	/**
	 * 检查权限
	 *
	 * @param context       上下文
	 * @param permissionStr 权限 如：Manifest.permission.CAMERA等
	 * @return
	 */
	public static boolean checkPermissionGranted(Context context, String permissionStr) {
		// Below API 23 permissions are granted at install time, so the result stays true.
		boolean result = true;
		if (Build.VERSION.SDK_INT >= 23) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				ApplicationInfo applicationInfo = info.applicationInfo;
				int targetSdkVersion = applicationInfo.targetSdkVersion;
				// For apps targeting M or later the context check is used; for older targets
				// PermissionChecker also takes app-op state into account.
				if (targetSdkVersion >= Build.VERSION_CODES.M) {
					if (context.checkSelfPermission(permissionStr) != PackageManager.PERMISSION_GRANTED) {
						result = false;
					}
				} else if (PermissionChecker.checkSelfPermission(context, permissionStr) != PermissionChecker.PERMISSION_GRANTED) {
					// A NameNotFoundException for the app's own package leaves the result true.
					result = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
