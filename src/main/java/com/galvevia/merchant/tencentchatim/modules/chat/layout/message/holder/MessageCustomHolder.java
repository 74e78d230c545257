/*
 * Renders a Tencent IM custom message as a tappable card. layoutVariableViews takes the message's
 * first element as a TIMCustomElem. parse then decodes its bytes as UTF-8 JSON and picks a card by
 * the integer userAction. Each branch inflates a fresh layout, fills it from optional JSON fields
 * that default to empty text or 0, and swaps it into rl_custom. It also attaches a click that
 * opens WebViewActivity on a matching page. initVariableViews must run before binding, since parse
 * writes into rl_custom.
 */
package com.galvevia.merchant.tencentchatim.modules.chat.layout.message.holder;

import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.imsdk.TIMCustomElem;
import com.galvevia.merchant.R;
import com.galvevia.merchant.js.WebViewActivity;
import com.galvevia.merchant.tencentchatim.modules.message.MessageInfo;
import com.galvevia.merchant.util.GlideEngine;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCustomHolder extends MessageContentHolder implements ICustomMessageViewGroup {

    private TextView tv_custom;
    private RelativeLayout rl_custom;

    /**
     * Values of the JSON userAction field that the switch in parse matches.
     */
    private final int TYPE_GOODS = 1;//商品
    private final int TYPE_USERS = 2;//名片
    private final int TYPE_WEIBO = 3;//动态、帖子
    private final int TYPE_COUPON = 4;//优惠券

    public MessageCustomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.message_adapter_content_custom;
    }

    @Override
    public void initVariableViews() {
        // Looked up once per holder; tv_custom is found here, but parse only ever fills rl_custom.
        tv_custom = rootView.findViewById(R.id.tv_custom);
        rl_custom = rootView.findViewById(R.id.rl_custom);
    }

    @Override
    public void layoutViews(MessageInfo msg, int position) {
        super.layoutViews(msg, position);
    }

    @Override
    public void layoutVariableViews(MessageInfo msg, final int position) {
        // Cleared so the custom card is drawn without any background on the content frame.
        msgContentFrame.setBackground(null);
        // Assumes element 0 is a custom element; any other element type throws ClassCastException
        // here.
        TIMCustomElem element = (TIMCustomElem) msg.getTIMMessage().getElement(0);
        parse(element.getData());
        if (msg.getMsgType() == MessageInfo.MSG_TYPE_CUSTOM) {

        }
    }

    /**
     * Rebuilds the row with chatTimeText at index 0 and the given view at index 1; a null view
     * leaves only the time text.
     */
    @Override
    public void addMessageItemView(View view) {
        ((RelativeLayout) rootView).removeAllViews();
        ((RelativeLayout) rootView).addView(chatTimeText, 0);
        if (view != null)
            ((RelativeLayout) rootView).addView(view, 1);
    }

    /**
     * A null view keeps the current content of msgContentFrame instead of clearing it.
     */
    @Override
    public void addMessageContentView(View view) {
        if (view != null) {
            msgContentFrame.removeAllViews();
            msgContentFrame.addView(view);
        }
    }

    /**
     * The IOException catch covers UnsupportedEncodingException from new String and
     * URLEncoder.encode. A missing or non-integer userAction throws JSONException, and any value
     * other than 1 to 4 matches no case, so nothing is inflated.
     */
    private void parse(byte[] message) {
        try {
            String str = new String(message, "UTF-8");
            JSONObject jsonObject = new JSONObject(str);
            String title;
            String content;
            String goods_id;
            String img;
            String imgPrice;
            String uname;
            String intro;
            String avatar;
            String price;
            String full_price;
            int couponId;
            String type;
            int couponType;
            switch (jsonObject.getInt("userAction")) {
                case TYPE_GOODS:
                    // The has() checks let absent fields fall back to empty text instead of
                    // throwing JSONException.
                    img = jsonObject.has("img") ? jsonObject.getString("img") : "";
                    title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                    goods_id = jsonObject.has("goods_id") ? jsonObject.getString("goods_id") : "";
                    imgPrice = jsonObject.has("price") ? jsonObject.getString("price") : "";
                    // A new card is inflated on every bind, so visibility changes and listeners
                    // never carry over between recycled rows.
                    View goodsView = LayoutInflater.from(rootView.getContext()).
                            inflate(R.layout.item_imchat_message_goods, null);

                    ImageView img_msg = goodsView.findViewById(R.id.img);
                    TextView tv_title = goodsView.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
                    TextView tv_price = goodsView.findViewById(R.id.tv_price);

                    GlideEngine.loadCornerImage(img_msg, img, null, 10);
                    tv_title.setText(title);
                    // With price "9.90" the label reads ¥9.90; an absent price shows just ¥.
                    tv_price.setText("¥" + imgPrice);

                    // The holder is reused across rows, so the previous card is removed before the
                    // new one is added at index 0.
                    rl_custom.removeAllViews();
                    rl_custom.addView(goodsView, 0);

                    // Encoded so reserved characters stay inside one query value, e.g. "a b&c"
                    // becomes "a+b%26c". The final copy is what the anonymous listener can
                    // capture.
                    final String finalGoods_id = URLEncoder.encode(goods_id, "UTF-8");
                    goodsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(rootView.getContext(), WebViewActivity.class);
                            intent.putExtra("title", "商品");
                            intent.putExtra("url", "http://mall-portal.example/index.php?app=wap&mod=MallGoods&act=goodsDetail&common_id=" + finalGoods_id);
                            intent.putExtra("type", "token_url");
                            intent.putExtra("api_version", true);
                            // Lets startActivity work even when the view's context is not an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            rootView.getContext().startActivity(intent);
                        }
                    });

                    break;
                case TYPE_USERS:
                    uname = jsonObject.has("uname") ? jsonObject.getString("uname") : "";
                    intro = jsonObject.has("intro") ? jsonObject.getString("intro") : "";
                    avatar = jsonObject.has("avatar") ? jsonObject.getString("avatar") : "";
                    if (jsonObject.has("uid")) {
                        jsonObject.getInt("uid");
                    }
                    View usersView = LayoutInflater.from(rootView.getContext()).
                            inflate(R.layout.item_imchat_message_users, null);

                    ImageView img_users = usersView.findViewById(R.id.img);
                    TextView tv_name = usersView.findViewById(R.id.tv_name);
                    TextView tv_intro = usersView.findViewById(R.id.tv_intro);

                    GlideEngine.loadCornerImage(img_users, avatar, null, 10);
                    tv_name.setText(uname);
                    tv_intro.setText(intro);

                    rl_custom.removeAllViews();
                    rl_custom.addView(usersView, 0);
                    // The link carries the user name rather than an id, so the name is encoded the
                    // same way as goods_id.
                    final String name=URLEncoder.encode(uname, "UTF-8");
                    usersView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(rootView.getContext(), WebViewActivity.class);
                            intent.putExtra("title", "名片");
                            intent.putExtra("url", "http://mall-portal.example/index.php?app=wap&mod=User&act=index&uname="+name);
                            intent.putExtra("type", "token_url");
                            intent.putExtra("api_version", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            rootView.getContext().startActivity(intent);
                        }
                    });
                    break;
                case TYPE_WEIBO:
                    title = jsonObject.has("title") ? jsonObject.getString("title") : "";
                    content = jsonObject.has("content") ? jsonObject.getString("content") : "";
                    img = jsonObject.has("image") ? jsonObject.getString("image") : "";
                    // sid is an int, so it goes into the link without encoding; when absent it
                    // defaults to 0.
                    int sid = jsonObject.has("sid") ? jsonObject.getInt("sid") : 0;
                    type = jsonObject.has("type") ? jsonObject.getString("type") : "";
                    View weiboView = LayoutInflater.from(rootView.getContext()).
                            inflate(R.layout.item_imchat_message_weibo, null);
                    ImageView img_weibo = weiboView.findViewById(R.id.img);
                    ImageView iv_play = weiboView.findViewById(R.id.iv_play);
                    TextView tv_content = weiboView.findViewById(R.id.tv_content);
                    TextView tv_weibo_title = weiboView.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_title);
                    RelativeLayout rl_img = weiboView.findViewById(R.id.rl_img);
                    //是否有图
                    if (img != null && !"".equals(img)) {
                        rl_img.setVisibility(View.VISIBLE);
                        GlideEngine.loadCornerImage(img_weibo, img, null, 10);
                    } else {
                        rl_img.setVisibility(View.GONE);
                    }
                    // Without a title the title view is hidden rather than left as an empty line.
                    if (title != null && !"".equals(title)) {
                        tv_weibo_title.setText(title);
                    } else {
                        tv_weibo_title.setVisibility(View.GONE);
                    }
                    // The play icon shows only for type "postvideo"; every other type, including
                    // an empty one, hides it.
                    iv_play.setVisibility("postvideo".equals(type) ? View.VISIBLE : View.GONE );
                    tv_content.setText(content);

                    final int finalsid_weibo = sid;
                    final String finatype_weibo=type;
                    weiboView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(rootView.getContext(), WebViewActivity.class);
                            intent.putExtra("title", "帖子");
                            // Only "postrichtext" opens the post-detail page keyed by id; every
                            // other type opens the detail page keyed by weibo_id.
                            if("postrichtext".equals(finatype_weibo)){
                                intent.putExtra("url", "http://mall-portal.example/index.php?app=wap&mod=Weiba&act=postDetail&id="+finalsid_weibo);
                            }else{
                                intent.putExtra("url", "http://mall-portal.example/index.php?app=wap&mod=Index&act=detail&weibo_id="+finalsid_weibo);
                            }
                            intent.putExtra("type", "token_url");
                            intent.putExtra("api_version", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            rootView.getContext().startActivity(intent);
                        }
                    });
                    rl_custom.removeAllViews();
                    rl_custom.addView(weiboView, 0);
                    break;
                case TYPE_COUPON:
                    price = jsonObject.has("price") ? jsonObject.getString("price") : "";
                    full_price = jsonObject.has("full_price") ? jsonObject.getString("full_price") : "";
                    couponId = jsonObject.has("coupon_id") ? jsonObject.getInt("coupon_id") : 0;
                    // Unlike the string type of the weibo branch, type here is read as an int. A
                    // value that is not numeric throws JSONException.
                    couponType = jsonObject.has("type") ? jsonObject.getInt("type"): 0;
                    View couponView = LayoutInflater.from(rootView.getContext()).
                            inflate(R.layout.item_imchat_message_coupon, null);
                    TextView tv_coupon_price = couponView.findViewById(com.tencent.qcloud.tim.uikit.R.id.tv_price);
                    TextView tv_full_price = couponView.findViewById(R.id.tv_full_price);
                    tv_coupon_price.setText("¥" + price);
                    // couponType 1 shows the spend threshold, e.g. full_price "100" gives 满100元使用;
                    // any other value, including the default 0, shows the fixed text.
                    if (couponType == 1) {
                        tv_full_price.setText("满" + full_price + "元使用");
                    }else{
                        tv_full_price.setText("指定商品可用");
                    }

                    final int finalcoupon_id_coupon = couponId;
                    couponView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(rootView.getContext(), WebViewActivity.class);
                            intent.putExtra("url", "http://mall-portal.example/index.php?app=wap&mod=Coupon&act=detail&coupon_id=" + finalcoupon_id_coupon);
                            intent.putExtra("type", "token_url");
                            intent.putExtra("title", "优惠券详情");
                            intent.putExtra("api_version", true);
                            // setFlags replaces all flags, which on a fresh Intent has the same
                            // effect as addFlags in the other branches.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            rootView.getContext().startActivity(intent);

                        }
                    });

                    rl_custom.removeAllViews();
                    rl_custom.addView(couponView, 0);

                    break;
            }
        } catch (IOException e) {
            // Errors are only logged and not rethrown, so the rest of the current branch is
            // skipped.
            Log.e("MessageCustomHolder", "parse json error");
        } catch (JSONException e) {
            Log.e("MessageCustomHolder", "parse json error");
        }
    }

}
