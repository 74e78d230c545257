/*
 * Base activity that assembles every screen from one shared root layout. onCreate inflates the
 * subclass layout named by getLayoutId, puts the title bar from setCustomTitle into the root ahead
 * of it, then binds ButterKnife views; onCreateNoTitle does the same without the title. Intent
 * extras are copied into data on creation and again on each resume, and a "tips" extra is shown
 * once as a toast. The class also styles the status bar, resets resource configuration to
 * defaults, forwards touches to a gesture detector and builds the system crop intent.
 */
package com.galvevia.merchant.ui.basic;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.galvevia.merchant.R;
import com.galvevia.merchant.dialog.LoadingDialog;
import com.galvevia.merchant.util.KeyboardUtil;
import com.galvevia.merchant.view.CustomTitle;

import java.io.File;

import me.nereo.multi_image_selector.util.DensityUtil;

public abstract class ThinksnsAbscractActivity extends AppCompatActivity implements GestureDetector.OnGestureListener, View.OnTouchListener {
    /**原图裁剪后的uri*/
    protected Uri imageCropUri;
    /**原图裁剪后的位置*/
    protected String img_path;
    protected static final String TIPS = "tips";
    protected static final String TAG = "ThinksnsAbscractActivity";
    protected CustomTitle title;
    private LinearLayout ll_activity_root;
    /**初始化中间的 内容view  */
    private View content_view;
    /**
     * Both are created when the activity is constructed, before onCreate, so every subclass shares
     * this one transaction begun at construction.
     */
    protected FragmentManager fragmentManager = getSupportFragmentManager();
    protected FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

    /** 加载提示框 */
    public com.galvevia.merchant.dialog.LoadingDialog smallDialog;

    private ImmersionBar mImmersionBar;

    protected Bundle data;

    /**
     * Page size for paged lists, 10 unless a subclass or caller changes it through the setter.
     */
    protected int PAGE_SIZE = 10;
    public int getPAGE_SIZE() {
        return PAGE_SIZE;
    }
    public void setPAGE_SIZE(int PAGE_SIZE) {
        this.PAGE_SIZE = PAGE_SIZE;
    }
    /**
     * 获取标题组件
     * @return Title
     */
    public CustomTitle getCustomTitle(){
        return title;
    }
    /**
     * 设置中间标题
     */
    public void setTitleText(String text) {
        if (title != null){
            title.setCenterText(text);
        }
    }

    /**
     * Returns null when no title was built, as on screens started through onCreateNoTitle.
     */
    public View getRightView(){
        if (title != null){
            return title.getRight();
        }
        return null;
    }

    /**
     * 获取中间标题
     */
    public abstract  String getTitleCenter();
    public int getLeftRes(){
        return  0;
    }
    public int getRightRes(){
        return 0;
    }
    /**
     * 设置自己的内容VIEW
     */
    protected abstract int getLayoutId();

    /**
     * Subclasses that rely on onCreate must return a non-null title here, because initTitle calls
     * title.getLayout() without a null check.
     */
    protected CustomTitle setCustomTitle(){
        return null;
    }

    private Unbinder mUnbinder;

    /**
     * A subclass calls this from its own onCreate instead of super.onCreate; it goes straight to
     * the framework onCreate, so initTitle never runs and title stays null.
     */
    protected void onCreateNoTitle(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        initCreate();
        // Views are added to the root before binding so ButterKnife can find the ids inside the
        // inflated content.
        ll_activity_root.addView(content_view);
        mUnbinder = ButterKnife.bind(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreate();
        initTitle();
        // The content is added after the title, so it follows the title inside ll_activity_root.
        ll_activity_root.addView(content_view);
        mUnbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }




    @Override
    protected void onResume() {
        // Re-reads the extras before the framework resume so data always matches the current
        // intent, replacing any Bundle made by getIntentData.
        paramDatas();
        super.onResume();

    }

    protected void initTitle() {
        title = setCustomTitle();
        // The title height is fixed at 49dp, converted to pixels for the current screen density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(this,49));
        title.getLayout().setLayoutParams(layoutParams);
        ll_activity_root.addView(title.getLayout());
    }


    private void initCreate(){
        // setContentView must run before findViewById, or the root lookup returns null.
        setContentView(R.layout.layout_base_activity);
        ll_activity_root = findViewById(R.id.ll_activity_root);
        content_view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        // Inflated with a null parent, so the layout params are set here to fill the root.
        content_view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        smallDialog = new com.galvevia.merchant.dialog.LoadingDialog(ThinksnsAbscractActivity.this);
        paramDatas();
        mGDetector = new GestureDetector(this);
        // A subclass may return null from initStateBar to skip its styling; the chain below still
        // runs afterwards for every screen.
        mImmersionBar = initStateBar();
        if(mImmersionBar !=null){
            mImmersionBar.init();
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    protected ImmersionBar initStateBar() {
        return ImmersionBar.with(this)
                .statusBarColor(R.color.colorWhite)
                //解决软键盘与底部输入框冲突问题
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarDarkFont(true);
    }

    @Override
    public Resources getResources() {
        // Every call resets the configuration to defaults, for example font scale 1.0, so a
        // user-chosen system font size does not change text sizes.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * Lazily creates an empty Bundle when there were no extras; the next paramDatas call replaces
     * it.
     */
    public Bundle getIntentData(){
        if (data != null){
            return data;
        }else{
            data = new Bundle();
            return data;
        }
    }

    protected void paramDatas(){
        // getExtras hands back a copy, so the tip key is removed from both this Bundle and the
        // intent; otherwise the toast would show again on every resume.
        data = getIntent().getExtras();
        if(data!=null){
            if(data.containsKey(TIPS)){
                String toast = data.getString(TIPS);
                data.remove(TIPS);
                getIntent().removeExtra(TIPS);
                Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public boolean isInTab(){
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
        // mUnbinder is set by both creation paths, so it is non-null here for any activity that
        // finished creating.
        mUnbinder.unbind();
    }
    public View.OnClickListener getLeftListener() {
        // Default left action closes the screen; the right action does nothing unless a subclass
        // overrides it.
        return new View.OnClickListener() {
            public void onClick(View v) {
                    finish();
            }
        };
    }
    public View.OnClickListener getRightListener() {
        return new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
    }

    @Override
    public void finish() {
        // Hides the soft keyboard first so it does not stay open over the previous screen.
        KeyboardUtil.hideSoftKeyboard(this);
        super.finish();
    }

    /**
     * Created in initCreate; onTouch forwards events only if a subclass registers this activity as
     * a view's touch listener. Every callback returns false, so ACTION_DOWN is reported as
     * unhandled.
     */
    private GestureDetector  mGDetector;
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }
    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        System.err.println(" on touch  ... qqqq");

        return false;
    }
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return mGDetector.onTouchEvent(motionEvent);
    }
    public void hideDialog(Dialog dialog){
        dialog.dismiss();
    }
    public void showDialog(Dialog dialog){
        dialog.show();
    }

    /**
     * Integer ratios come from x and y, for example x=300, y=200 gives aspectX 100 and aspectY
     * 20000/300 = 66 with output 300x200, while x=y=500 gives 700x700 output. x must be non-zero,
     * or the division throws.
     */
    protected void cropRawPhoto(Uri uri,int x,int y,String img_time) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale",true);
        intent.putExtra("scaleUpIfNeeded",true);
        // aspectX aspectY 是宽高的比例
        if (Build.MODEL.contains("HUAWEI")){
            //华为机型特殊处理
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999*y/x);
        }else{
            intent.putExtra("aspectX", 100);
            intent.putExtra("aspectY", 100*y/x);
        }
        if(x==y) {
            intent.putExtra("outputX", 700);
            intent.putExtra("outputY", 700);
        }else{
            intent.putExtra("outputX", x);
            intent.putExtra("outputY", y);
        }
        intent.putExtra("return-data", false);

        //裁剪后的图片保存路径
        String SDPATH = Environment.getExternalStorageDirectory().getPath()+"/GalveVia_Merchant";
        File f = new File(SDPATH);
        if (!f.exists()) {
            f.mkdirs();
        }
        // The path is kept in img_path so the result handler can read the cropped file, which is
        // named after img_time.
        img_path=Environment.getExternalStorageDirectory().getPath()+"/GalveVia_Merchant/"+ img_time+".jpg";
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(img_path)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // Subclasses match request code 157 in onActivityResult to pick up this crop result.
        startActivityForResult(intent, 157);
    }

}
