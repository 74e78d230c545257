/*
 * Shows a four-page swipeable guide of full-screen images. When the last page is clicked, it
 * records that the app has been opened and moves on to the login screen. onCreate installs an
 * inner PagerAdapter on the layout's viewPager. For each position the adapter builds a new
 * ImageView, loads one of four mipmap images into it with Glide, adds it to the container itself
 * and returns it as the page key. Only the fourth page gets a click listener.
 */
package com.galvevia.merchant.ui.basic

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.galvevia.merchant.R
import com.galvevia.merchant.ui.login.LoginActivity
import com.galvevia.merchant.util.NoDoubleClickListener
import com.galvevia.merchant.util.PreferencesService
import kotlinx.android.synthetic.main.activity_guide_welcome.*

class GuideWelcomeActivity : BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewPager.adapter = MyViewPagerAdapter()
    }
    inner class MyViewPagerAdapter: PagerAdapter() {


        /**
         * Positions 0 to 3 map to page_01 through page_04, and any other position gets an empty
         * ImageView.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view =  ImageView(this@GuideWelcomeActivity)
            view.scaleType = ImageView.ScaleType.CENTER_CROP
            if(position==0){
                Glide.with(this@GuideWelcomeActivity).load(R.mipmap.page_01).into(view)
            }else if(position==1){
                Glide.with(this@GuideWelcomeActivity).load(R.mipmap.page_02).into(view)
            }else if(position==2){
                Glide.with(this@GuideWelcomeActivity).load(R.mipmap.page_03).into(view)
            }else if(position==3){
                Glide.with(this@GuideWelcomeActivity).load(R.mipmap.page_04).into(view)
            }

            // Position 3 is the last page because getCount returns 4. The first-open flag is saved
            // before navigating to LoginActivity.
            if(position == 3){
                view.setOnClickListener(object : NoDoubleClickListener() {
                    override fun onNoDoubleClick(v: View) {
                        PreferencesService.getInstance().saveNotFirstOpen(this@GuideWelcomeActivity)
                        intent_without_data(LoginActivity::class.java,true)
                    }
                })
            }
            container.addView(view)
            return view
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Identity comparison works only because instantiateItem returns the same ImageView it
            // added to the container.
            return view === `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        }

        override fun getCount(): Int {
            // This must match the four position branches in instantiateItem. With a higher count,
            // pages past 3 would be blank and the click handler would no longer be on the last
            // page.
            return 4
        }

    }

    override fun updateUI(type: Int) {

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_guide_welcome
    }

    override fun initStateBar(): ImmersionBar {

        return ImmersionBar.with(this)
    }

}
