/*
 * Shows a full-screen, swipeable gallery of attachment images and lets the user save the one on
 * screen. onCreate reads the start index and the AttachInfoBean list from the intent, maps each
 * bean to one URL and hands the list to an ImagePagerFragment. The fragment passes back its
 * ViewPager, and the activity uses it to track the page in currentIndex and to show the position
 * label. The save button asks for storage permission, downloads the current image on a worker
 * thread into savePath and reports the outcome through saveImageResponse on the UI thread.
 */
package com.galvevia.merchant.ui.basic;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galvevia.merchant.R;
import com.galvevia.merchant.entity.AttachInfoBean;
import com.galvevia.merchant.util.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.ImagePagerFragment;
import me.nereo.multi_image_selector.util.NullUtil;

public class ActivityViewPager extends FragmentActivity implements View.OnClickListener {
    /**
     * Index of the page on screen, written by the pager listener on the UI thread and read by the
     * save thread to choose which image to download.
     */
    private int currentIndex;
    /**
     * Target folder, fixed when the activity is constructed by appending the folder name to the SD
     * path.
     */
    private final String savePath = FileUtil.getSDPath() + "merchant_cache";

    /**
     * Begun when the activity is constructed and committed once in onCreate to add the pager
     * fragment.
     */
    private FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    private ImagePagerFragment pagerFragment;

    private ImmersionBar mImmersionBar;
    private ImageView mImgBtnSave;
    protected ImmersionBar initStateBar() {
        return ImmersionBar.with(this);
    }

    private TextView tv_index;

    private List<AttachInfoBean> photolist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be removed before setContentView, since requesting a window
        // feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_pager);

        mImmersionBar = initStateBar();
        if (mImmersionBar != null) mImmersionBar.init();

        mImgBtnSave = findViewById(R.id.ib_save);
        mImgBtnSave.setOnClickListener(this);
        tv_index = findViewById(R.id.tv_index);

        if (getIntent().hasExtra("index")){
            currentIndex = getIntent().getIntExtra("index", 0);
        }
        if (getIntent().hasExtra("photolist")){
            // The "photolist" extra is required: the loop below iterates it directly and its size
            // feeds the position label.
            photolist = (List<AttachInfoBean>) getIntent().getSerializableExtra("photolist");
        }

        List<String> urlList = new ArrayList<>();
        // Each bean yields exactly one URL so pager positions match photolist indexes; the full
        // URL is preferred and the middle-size one is used when it is empty.
        for (AttachInfoBean bean:photolist){
            if (!NullUtil.isStringEmpty(bean.getAttach_url())){
                urlList.add(bean.getAttach_url());
            }else {
                urlList.add(bean.getAttach_middle());
            }
        }

        pagerFragment = ImagePagerFragment.newInstance(new ArrayList<>(urlList), currentIndex);
        fragmentTransaction.add(R.id.container, pagerFragment );
        fragmentTransaction.commit();

        pagerFragment.setOnViewPagerListener(new ImagePagerFragment.OnViewPagerListener() {
            @Override
            public void setViewPager(ViewPager viewPager) {
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                        // Shows a 1-based position, so position 2 of 5 pages reads "3 / 5"; the
                        // label is refreshed from scroll callbacks, not from onPageSelected.
                        tv_index.setText((i + 1) + " / " + photolist.size());
                    }

                    @Override
                    public void onPageSelected(int i) {
                        currentIndex = i;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ib_save) {
            RxPermissions rxPermissions = new RxPermissions(this);
            rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    // When the permission is refused nothing is saved and no message is shown.
                    if (aBoolean) {
                        // The download runs off the UI thread and its result is handed back
                        // through saveImageResponse.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String sdCard = FileUtil.getSDPath();
                                int saveCode;
                                File saveFile = null;
                                if (sdCard != null) {
                                    if (photolist != null &&
                                            currentIndex < photolist.size()) {
                                        boolean success;
                                        String imageName;

                                        String imgUrl = photolist.get(currentIndex).getAttach_url();
                                        String imgUrlMiddle = photolist.get(currentIndex).getAttach_watermark();
                                        // A URL containing "gif" is saved as-is under a .gif name
                                        // so the animation is kept; every other image prefers the
                                        // watermarked URL, falls back to the full URL and is saved
                                        // as .jpg. File names come from the current time in
                                        // milliseconds.
                                        if (!NullUtil.isStringEmpty(imgUrl) && imgUrl.contains("gif")) {
                                            imageName = System.currentTimeMillis() + ".gif";
                                            success = FileUtil.saveUrlImg(imgUrl, imageName, savePath);
                                        } else {
                                            imageName = System.currentTimeMillis() + ".jpg";
                                            success = FileUtil.saveUrlImg(!NullUtil.isStringEmpty(imgUrlMiddle) ? imgUrlMiddle : imgUrl, imageName, savePath);
                                        }

                                        // Status codes: 1 means no SD card path, 2 a saved file, 3
                                        // a failed download or an index outside the list.
                                        if (success) {
                                            saveCode = 2;
                                            saveFile = new File(savePath, imageName);
                                        } else {
                                            saveCode = 3;
                                        }
                                    } else {
                                        saveCode = 3;
                                    }
                                } else {
                                    saveCode = 1;
                                }
                                saveImageResponse(saveCode, saveFile);
                            }
                        }).start();
                    }
                }
            });
        }
    }

    /**
     * Switches to the UI thread because it is called from the download thread and shows toasts; a
     * status other than 1, 2 or 3 shows nothing.
     */
    private void saveImageResponse(int status, File saveFile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    Toast.makeText(ActivityViewPager.this, "保存失败,没有获取到SD卡", Toast.LENGTH_SHORT).show();
                } else if (status == 2) {
                    // Status 2 is the only case with a non-null saveFile, which the scan broadcast
                    // below needs to build its Uri.
                    Toast.makeText(ActivityViewPager.this, "保存成功, 目录:" + savePath, Toast.LENGTH_SHORT).show();
                    //插入图库
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(saveFile)));
                } else if (status == 3) {
                    Toast.makeText(ActivityViewPager.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
