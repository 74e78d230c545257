/*
 * Carries the full detail of one goods item: identifiers, two category levels, and a price both as
 * a raw int and as preformatted strings. It also holds stock, sales and view counters, sharing
 * text, evaluations, and nested beans for discounts, timed activities and video. Accessors only
 * store and return references, so no value is derived from another and nothing keeps paired fields
 * consistent. Java serialization writes every non-null nested object too, so each referenced type
 * must be Serializable or writing an instance throws NotSerializableException.
 */
package com.galvevia.merchant.entity;

import java.io.Serializable;
import java.util.List;

public class ModelCommodityDetailNew implements Serializable {

	/**
	 * goods_id and goods_commonid are separate ids; the class never derives one from the other.
	 */
	private int goods_id;
	private int goods_commonid;
	private String goods_name;
	/**
	 * cat_name_1/cat_id_1 and cat_name_2/cat_id_2 form two name/id pairs filled by separate
	 * setters, so a caller changing a category has to set both halves or the name and id disagree.
	 */
	private String cat_name_1;
	private String cat_name_2;
	private int store_id;
	private int cat_id_1;
	private int cat_id_2;
	private String goods_image;
	/**
	 * goods_video is a plain string kept apart from the videoInfo bean; setting one leaves the
	 * other as it was.
	 */
	private String goods_video;
	private String goods_attach_ids;
	/**
	 * Preformatted price text, independent of the int goods_price; changing goods_price does not
	 * rewrite this string.
	 */
	private String goods_price_format;
	/**
	 * Single image descriptor, separate from the goods_image string and from the attachInfo and
	 * bodyAttach lists.
	 */
	private AttachInfoBean goods_image_info;
	/**
	 * Lower and upper VIP price bounds as text, stored exactly as given with no comparison between
	 * them.
	 */
	private String goods_vip_price_min_format;
	private String goods_vip_price_max_format;
	/**
	 * coupon_id and the coupon int below are distinct fields with no link kept between them.
	 */
	private int coupon_id;
	private int activity_type;
	private int activity_id;
	/**
	 * Price as an int, unlike the String seckill prices in ActivityDataBean; it is stored as given
	 * and never converted to or from goods_price_format.
	 */
	private int goods_price;
	private String goods_tag;
	private int freight_id;
	private int coupon;
	private String freight_name;
	/**
	 * storage and limitation are stored as given; no relation between them is checked here.
	 */
	private int storage;
	private int limitation;
	private int click;
	private int collect;
	private int goods_salenum;
	/**
	 * goods_verify and goods_state are raw int codes whose meaning is left to callers.
	 */
	private int goods_verify;
	private int goods_state;
	/**
	 * ctime and etime are ints, whereas ActivityDataBean keeps its times in long fields, so moving
	 * a value from there into these needs a cast from long to int.
	 */
	private int ctime;
	private int etime;
	private String ID;
	private String ID_url;
	/**
	 * Read through isHave_tag, the JavaBeans boolean form, so the bean property name is have_tag.
	 */
	private boolean have_tag;
	/**
	 * Int flags rather than booleans: the comparison against 1 is left to callers, and any other
	 * value is stored unchanged.
	 */
	private int is_vip;//1--商品是vip商品
	private int is_vip_user;//1--是vip

	/**
	 * evaluate_count is stored separately from evaluate_list, so it can differ from the list's
	 * size, for example a count of 12 while only 3 evaluations are in the list.
	 */
	private List<ModelGoodEvaluateList> evaluate_list;
	private int evaluate_count;
	private int content_category_id;

	public String getCat_name_1() {
		return cat_name_1;
	}

	public void setCat_name_1(String cat_name_1) {
		this.cat_name_1 = cat_name_1;
	}

	public String getCat_name_2() {
		return cat_name_2;
	}

	public void setCat_name_2(String cat_name_2) {
		this.cat_name_2 = cat_name_2;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getIs_vip_user() {
		return is_vip_user;
	}

	public void setIs_vip_user(int is_vip_user) {
		this.is_vip_user = is_vip_user;
	}

	public String getGoods_vip_price_min_format() {
		return goods_vip_price_min_format;
	}

	public void setGoods_vip_price_min_format(String goods_vip_price_min_format) {
		this.goods_vip_price_min_format = goods_vip_price_min_format;
	}

	public String getGoods_vip_price_max_format() {
		return goods_vip_price_max_format;
	}

	public void setGoods_vip_price_max_format(String goods_vip_price_max_format) {
		this.goods_vip_price_max_format = goods_vip_price_max_format;
	}

	public int getContent_category_id() {
		return content_category_id;
	}

	public void setContent_category_id(int content_category_id) {
		this.content_category_id = content_category_id;
	}

	public int getEvaluate_count() {
		return evaluate_count;
	}

	public void setEvaluate_count(int evaluate_count) {
		this.evaluate_count = evaluate_count;
	}

	/**
	 * Returns the stored list itself, not a copy, so adding to it changes this object; it is null
	 * if never assigned.
	 */
	public List<ModelGoodEvaluateList> getEvaluate_list() {
		return evaluate_list;
	}

	public void setEvaluate_list(List<ModelGoodEvaluateList> evaluate_list) {
		this.evaluate_list = evaluate_list;
	}

	/**
	 * Returns the DiscountBean wrapper; the activity record itself is one level down, reached as
	 * getDiscount().getDiscount().
	 */
	public DiscountBean getDiscount() {
		return discount;
	}

	public void setDiscount(DiscountBean discount) {
		this.discount = discount;
	}

	public AttachInfoBean getGoods_image_info() {
		return goods_image_info;
	}

	public void setGoods_image_info(AttachInfoBean goods_image_info) {
		this.goods_image_info = goods_image_info;
	}

	public TagArrBean getGoods_data() {
		return goods_data;
	}

	public void setGoods_data(TagArrBean goods_data) {
		this.goods_data = goods_data;
	}

	public List<AttachInfoBean> getBodyAttach() {
		return bodyAttach;
	}

	public void setBodyAttach(List<AttachInfoBean> bodyAttach) {
		this.bodyAttach = bodyAttach;
	}

	/**
	 * Second block of fields; the getters for bodyAttach, goods_data and discount that appear
	 * above still read these, since Java methods may use fields declared later in the class.
	 */
	private String share_title;
	private String share_description;
	private String share_icon;
	private String share_url;
	/**
	 * Goods description body as one string; bodyAttach holds attachment descriptors alongside it,
	 * and no code here links entries to positions in the text.
	 */
	private String goods_body;
	private CommonBean common;
	private List<AttachInfoBean> bodyAttach;
	private StoreDataBean store_data;
	/**
	 * goods_data, each tag_arr entry and DiscountBean.discount_goods share the TagArrBean type, so
	 * a change to TagArrBean reshapes all three.
	 */
	private TagArrBean goods_data;
	private List<TagArrBean> tag_arr;
	/**
	 * attachInfo and bodyAttach are both lists of AttachInfoBean kept apart; goods_attach_ids is a
	 * separate string and is not parsed into either.
	 */
	private List<AttachInfoBean> attachInfo;
	private VideoInfoBean videoInfo;
	private ActivityDataBean activity_data;
	private DiscountBean discount;

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_description() {
		return share_description;
	}

	public void setShare_description(String share_description) {
		this.share_description = share_description;
	}

	public String getShare_icon() {
		return share_icon;
	}

	public void setShare_icon(String share_icon) {
		this.share_icon = share_icon;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

	public String getGoods_body() {
		return goods_body;
	}

	public void setGoods_body(String goods_body) {
		this.goods_body = goods_body;
	}

	public int getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(int goods_id) {
		this.goods_id = goods_id;
	}

	public int getGoods_commonid() {
		return goods_commonid;
	}

	public void setGoods_commonid(int goods_commonid) {
		this.goods_commonid = goods_commonid;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public int getCat_id_1() {
		return cat_id_1;
	}

	public void setCat_id_1(int cat_id_1) {
		this.cat_id_1 = cat_id_1;
	}

	public int getCat_id_2() {
		return cat_id_2;
	}

	public void setCat_id_2(int cat_id_2) {
		this.cat_id_2 = cat_id_2;
	}

	public String getGoods_image() {
		return goods_image;
	}

	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}

	public String getGoods_video() {
		return goods_video;
	}

	public void setGoods_video(String goods_video) {
		this.goods_video = goods_video;
	}

	public String getGoods_attach_ids() {
		return goods_attach_ids;
	}

	public void setGoods_attach_ids(String goods_attach_ids) {
		this.goods_attach_ids = goods_attach_ids;
	}

	public int getCoupon_id() {
		return coupon_id;
	}

	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}

	public int getActivity_type() {
		return activity_type;
	}

	public void setActivity_type(int activity_type) {
		this.activity_type = activity_type;
	}

	public int getActivity_id() {
		return activity_id;
	}

	public void setActivity_id(int activity_id) {
		this.activity_id = activity_id;
	}

	public int getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(int goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_tag() {
		return goods_tag;
	}

	public void setGoods_tag(String goods_tag) {
		this.goods_tag = goods_tag;
	}

	public int getFreight_id() {
		return freight_id;
	}

	public void setFreight_id(int freight_id) {
		this.freight_id = freight_id;
	}

	public String getFreight_name() {
		return freight_name;
	}

	public void setFreight_name(String freight_name) {
		this.freight_name = freight_name;
	}

	public int getStorage() {
		return storage;
	}

	public void setStorage(int storage) {
		this.storage = storage;
	}

	public int getLimitation() {
		return limitation;
	}

	public void setLimitation(int limitation) {
		this.limitation = limitation;
	}

	public int getClick() {
		return click;
	}

	public void setClick(int click) {
		this.click = click;
	}

	public int getCollect() {
		return collect;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getGoods_salenum() {
		return goods_salenum;
	}

	public void setGoods_salenum(int goods_salenum) {
		this.goods_salenum = goods_salenum;
	}

	public int getGoods_verify() {
		return goods_verify;
	}

	public void setGoods_verify(int goods_verify) {
		this.goods_verify = goods_verify;
	}

	public int getGoods_state() {
		return goods_state;
	}

	public void setGoods_state(int goods_state) {
		this.goods_state = goods_state;
	}

	public int getCtime() {
		return ctime;
	}

	public void setCtime(int ctime) {
		this.ctime = ctime;
	}

	public int getEtime() {
		return etime;
	}

	public void setEtime(int etime) {
		this.etime = etime;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getID_url() {
		return ID_url;
	}

	public void setID_url(String ID_url) {
		this.ID_url = ID_url;
	}

	public String getGoods_price_format() {
		return goods_price_format;
	}

	public void setGoods_price_format(String goods_price_format) {
		this.goods_price_format = goods_price_format;
	}

	public VideoInfoBean getVideoInfo() {
		return videoInfo;
	}

	public void setVideoInfo(VideoInfoBean videoInfo) {
		this.videoInfo = videoInfo;
	}

	public CommonBean getCommon() {
		return common;
	}

	public void setCommon(CommonBean common) {
		this.common = common;
	}

	public StoreDataBean getStore_data() {
		return store_data;
	}

	public void setStore_data(StoreDataBean store_data) {
		this.store_data = store_data;
	}

	public boolean isHave_tag() {
		return have_tag;
	}

	public void setHave_tag(boolean have_tag) {
		this.have_tag = have_tag;
	}

	public int getCoupon() {
		return coupon;
	}

	public void setCoupon(int coupon) {
		this.coupon = coupon;
	}

	public List<AttachInfoBean> getAttachInfo() {
		return attachInfo;
	}

	public void setAttachInfo(List<AttachInfoBean> attachInfo) {
		this.attachInfo = attachInfo;
	}

	public List<TagArrBean> getTag_arr() {
		return tag_arr;
	}

	public void setTag_arr(List<TagArrBean> tag_arr) {
		this.tag_arr = tag_arr;
	}

	public ActivityDataBean getActivity_data() {
		return activity_data;
	}

	public void setActivity_data(ActivityDataBean activity_data) {
		this.activity_data = activity_data;
	}


	/**
	 * Groups three discount parts: the discount record, a ModelDiscountGoods for the common goods,
	 * and a TagArrBean for the discounted goods entry; each is an independent reference that may
	 * be null.
	 */
	public static class DiscountBean implements Serializable {
		private ModelDiscount discount;//活动信息
		private ModelDiscountGoods discount_goods_common;
		private TagArrBean discount_goods;

		public ModelDiscount getDiscount() {
			return discount;
		}

		public void setDiscount(ModelDiscount discount) {
			this.discount = discount;
		}

		public TagArrBean getDiscount_goods() {
			return discount_goods;
		}

		public void setDiscount_goods(TagArrBean discount_goods) {
			this.discount_goods = discount_goods;
		}

		public ModelDiscountGoods getDiscount_goods_common() {
			return discount_goods_common;
		}

		public void setDiscount_goods_common(ModelDiscountGoods discount_goods_common) {
			this.discount_goods_common = discount_goods_common;
		}
	}


	/**
	 * Timing and pricing for a timed activity: start and end times as long pairs prefixed live_
	 * and surplus_, a sold-out flag, a state code, a check flag and seckill prices kept as
	 * strings.
	 */
	public static class ActivityDataBean implements Serializable {

		private int is_sellout;
		private int state;
		/**
		 * Each long here is set by its own setter and none is computed from another, so callers
		 * that need the four times to agree must set all of them.
		 */
		private long live_starttime;
		private long surplus_starttime;
		private long live_endtime;
		private long surplus_endtime;
		private int is_check;
		/**
		 * Seckill prices are text, so comparing min and max needs parsing; these strings are not
		 * checked or converted here.
		 */
		private String seckill_price_min;
		private String seckill_price_max;
		private String seckill_goods_price;

		public int getIs_sellout() {
			return is_sellout;
		}

		public void setIs_sellout(int is_sellout) {
			this.is_sellout = is_sellout;
		}

		public int getState() {
			return state;
		}

		public void setState(int state) {
			this.state = state;
		}

		public long getLive_starttime() {
			return live_starttime;
		}

		public void setLive_starttime(long live_starttime) {
			this.live_starttime = live_starttime;
		}

		public long getSurplus_starttime() {
			return surplus_starttime;
		}

		public void setSurplus_starttime(long surplus_starttime) {
			this.surplus_starttime = surplus_starttime;
		}

		public long getLive_endtime() {
			return live_endtime;
		}

		public void setLive_endtime(long live_endtime) {
			this.live_endtime = live_endtime;
		}

		public long getSurplus_endtime() {
			return surplus_endtime;
		}

		public void setSurplus_endtime(long surplus_endtime) {
			this.surplus_endtime = surplus_endtime;
		}

		public int getIs_check() {
			return is_check;
		}

		public void setIs_check(int is_check) {
			this.is_check = is_check;
		}

		public String getSeckill_price_min() {
			return seckill_price_min;
		}

		public void setSeckill_price_min(String seckill_price_min) {
			this.seckill_price_min = seckill_price_min;
		}

		public String getSeckill_price_max() {
			return seckill_price_max;
		}

		public void setSeckill_price_max(String seckill_price_max) {
			this.seckill_price_max = seckill_price_max;
		}

		public String getSeckill_goods_price() {
			return seckill_goods_price;
		}

		public void setSeckill_goods_price(String seckill_goods_price) {
			this.seckill_goods_price = seckill_goods_price;
		}
	}

	/**
	 * Describes one video and its cover image: ids, duration, size, file extension, paths, image
	 * dimensions and flash fields. size is a String while the image width and height are ints, so
	 * size cannot be compared numerically without parsing.
	 */
	public static class VideoInfoBean implements Serializable {

		/**
		 * direction is an int code stored as given; this class assigns no meaning to its values.
		 */
		private int direction;
		private int video_id;
		private String size;
		private int timeline;
		private String extension;
		private String video_path;
		private String image_path;
		private int image_width;
		private int image_height;
		private String flashimg;
		private String flashurl;

		public int getDirection() {
			return direction;
		}

		public void setDirection(int direction) {
			this.direction = direction;
		}

		public int getVideo_id() {
			return video_id;
		}

		public void setVideo_id(int video_id) {
			this.video_id = video_id;
		}

		public String getSize() {
			return size;
		}

		public void setSize(String size) {
			this.size = size;
		}

		public int getTimeline() {
			return timeline;
		}

		public void setTimeline(int timeline) {
			this.timeline = timeline;
		}

		public String getExtension() {
			return extension;
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}

		public String getVideo_path() {
			return video_path;
		}

		public void setVideo_path(String video_path) {
			this.video_path = video_path;
		}

		public String getImage_path() {
			return image_path;
		}

		public void setImage_path(String image_path) {
			this.image_path = image_path;
		}

		public int getImage_width() {
			return image_width;
		}

		public void setImage_width(int image_width) {
			this.image_width = image_width;
		}

		public int getImage_height() {
			return image_height;
		}

		public void setImage_height(int image_height) {
			this.image_height = image_height;
		}

		public String getFlashimg() {
			return flashimg;
		}

		public void setFlashimg(String flashimg) {
			this.flashimg = flashimg;
		}

		public String getFlashurl() {
			return flashurl;
		}

		public void setFlashurl(String flashurl) {
			this.flashurl = flashurl;
		}
	}
}
