/*
 * Pages a list of screenshot URLs in a ViewPager. Tapping a page opens a cancelable dialog that
 * holds a second pager of large images and a row of dot indicators. The dialog starts on the
 * tapped page. oldIndex is the shared state: a tap sets it, the dialog uses it as its start page,
 * and setListsImageSelect reads it as the dot to clear and then moves it to the new page.
 */
package com.belnelia.ffk.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnelia.ffk.R;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.ArrayList;
import java.util.List;

public class AppDetailImageAdapter extends PagerAdapter {

	/** 图片集合 **/
	private List<String> images = new ArrayList<String>();
	private Context mContext;
	/**
	 * Position of the tapped image, then of the currently selected dot in the dialog. It persists
	 * after the dialog closes until the next tap.
	 */
	private int oldIndex = 0;

	public AppDetailImageAdapter(Context context) {
		this.mContext = context;
	}

	public List<String> getImages() {
		return images;
	}

	/**
	 * Appends to the existing URLs rather than replacing them, and notifies even when images is
	 * null.
	 */
	public void setImages(String[] images) {
		if (images != null) {
			for (String image : images) {
				this.images.add(image);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return SKTextUtil.isNull(images) ? 0 : images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a plain equality check
		// matches them.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.app_detail_image_item, container, false);
		CustormImageView image = (CustormImageView) view.findViewById(R.id.app_detail_item_image);
		image.setImageHttpUrl(mContext, images.get(position), R.mipmap.default_img_middle);
		final Context context = container.getContext();
		image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// oldIndex must be set before the dialog is built, since both the dot selection
				// and the start page read it.
				oldIndex = position;
				showDetailImageDialog(context);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	private void showDetailImageDialog(Context context) {
		List<View> listViews = new ArrayList<View>();
		final List<ImageView> mListsImageDialog = new ArrayList<ImageView>();
		final Dialog dialog = new Dialog(context, R.style.APP_Dialog_detail);
		dialog.setContentView(R.layout.app_detail_image_view_layout);
		dialog.setCancelable(true);
		LayoutInflater mInflater = dialog.getLayoutInflater();
		// One large-image view per URL, and tapping any of them dismisses the dialog.
		for (int i = 0; i < images.size(); i++) {
			View view = mInflater.inflate(R.layout.app_detail_big_image_item, null);
			CustormImageView image = (CustormImageView) view.findViewById(R.id.app_detail_item_image);
			image.setImageHttpUrl(mContext, images.get(i), R.mipmap.default_img_big);
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			listViews.add(view);
		}
		ViewPager mImagePagerDialog = (ViewPager) dialog.findViewById(R.id.app_detail_viewpager);
		AppDetailBigImageAdapter mAdapter = new AppDetailBigImageAdapter(listViews);
		mAdapter.setImages(images);
		mImagePagerDialog.setAdapter(mAdapter);

		LinearLayout mPageViewLayoutDialog = (LinearLayout) dialog.findViewById(R.id.app_detail_viewpager_index_layout);
		// getCount equals images.size, so the dots match the dialog's pages one to one.
		int nCount = getCount();
		initPageViewIndex(dialog.getContext(), mPageViewLayoutDialog, nCount, mListsImageDialog);
		mImagePagerDialog.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {// 页面切换后调用
				// 修改选中状态
				setListsImageSelect(mListsImageDialog, index);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {// 页面滑动时调用

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {// 页面滑动状态改变时调用

			}
		});
		// The dots were already set from oldIndex, so the start page and the highlighted dot
		// agree.
		mImagePagerDialog.setCurrentItem(oldIndex);
		dialog.show();
	}
	
    /**
     * 页面下标的逻辑
     * @param context
     * @param mPageViewLayout
     * @param nCount
     * @param ListsImageHelper
     *
     */
    private void initPageViewIndex(
            Context context,
            LinearLayout mPageViewLayout,
            int nCount,
            List<ImageView> ListsImageHelper) {
        // 创建ViewPager的页面下标
        ImageView iv;
        // With zero images no dots are created and nothing is selected.
        if (nCount > 0) {
            for (int i = 0; i < nCount; i++) {
                iv = new ImageView(context);
                iv.setBackgroundResource(R.drawable.app_detial_cycle_back_shape_selector);
                mPageViewLayout.addView(iv);
                ListsImageHelper.add(iv);
            }
            // 设置当前选中
            setListsImageSelect(ListsImageHelper, oldIndex);

        }
    }
    
    /**
     * The guard skips positions past the dot list. Otherwise the old dot is cleared and the new
     * one selected; for example, oldIndex 0 and index 2 turn dot 0 off and dot 2 on, leaving
     * oldIndex at 2. When both are equal, the same dot ends up selected.
     */
    private void setListsImageSelect(List<ImageView> ListsImageHelper, int index) {
        if (index >= ListsImageHelper.size() || oldIndex >= ListsImageHelper.size())
            return;
        ListsImageHelper.get(oldIndex).setSelected(false);
        ListsImageHelper.get(index).setSelected(true);
        oldIndex = index;
    }
}
