/*
 * Shows a list of image paths in a ViewPager, one full-size ImageView per page, loaded by Glide.
 * newInstance stores the paths and start index in the fragment arguments, and onCreate reads them
 * back. onCreateView builds the pager, jumps to the start page and hands the pager to the
 * listener. setOnViewPagerListener and onCreateView together make sure a listener gets the pager
 * whichever happens first. onDestroyView drops the pager, so a later registration waits for the
 * next view.
 */
package me.nereo.multi_image_selector;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galvevia.merchant.R;

import java.util.ArrayList;

/**
 * Full-screen pictures (urls or local paths) to swipe through, starting at a given index. The
 * host gets the ViewPager through OnViewPagerListener once it exists, e.g. to follow the page.
 */
public class ImagePagerFragment extends Fragment {
    private static final String ARG_PATHS = "paths";
    private static final String ARG_INDEX = "current_index";

    public interface OnViewPagerListener {
        void setViewPager(ViewPager viewPager);
    }

    private ArrayList<String> paths = new ArrayList<>();
    private int currentIndex;
    private ViewPager mViewPager;
    private OnViewPagerListener onViewPagerListener;

    /**
     * The values are kept in the arguments Bundle rather than in fields, which lets them survive
     * the fragment being recreated by the system.
     */
    public static ImagePagerFragment newInstance(ArrayList<String> paths, int currentIndex) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_PATHS, paths);
        args.putInt(ARG_INDEX, currentIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The listener is called as soon as the pager exists: now, or when the view is created.
     */
    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.onViewPagerListener = listener;
        if (mViewPager != null && listener != null) {
            listener.setViewPager(mViewPager);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<String> list = args.getStringArrayList(ARG_PATHS);
            if (list != null) {
                // Missing arguments leave an empty list, so the pager shows no pages.
                paths = list;
            }
            currentIndex = args.getInt(ARG_INDEX, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_pager, container, false);
        mViewPager = view.findViewById(R.id.vp_image_pager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Glide.with(fragment) ties the load to the fragment's lifecycle. The placeholder
                // shows while loading, and the error drawable shows when the path cannot be
                // loaded.
                Glide.with(ImagePagerFragment.this).load(paths.get(position))
                        .apply(new RequestOptions().placeholder(R.drawable.default_galvevia).error(R.drawable.default_error))
                        .into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes pages that the ViewPager no longer keeps from the container.
                container.removeView((View) object);
            }
        });
        // An out-of-range index is ignored, and the pager stays on page 0.
        if (currentIndex >= 0 && currentIndex < paths.size()) {
            mViewPager.setCurrentItem(currentIndex);
        }
        if (onViewPagerListener != null) {
            onViewPagerListener.setViewPager(mViewPager);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Prevents a later listener from receiving a pager whose view has been destroyed. The
        // listener itself is kept and receives the new pager when the view is recreated.
        mViewPager = null;
    }
}
