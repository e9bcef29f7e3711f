/*
 * Feeds a Gallery with a carousel of large asset images that wraps around. Once data exists,
 * getCount reports Integer.MAX_VALUE, and getView maps any position back into the list with
 * position % mSize. For example, with 3 images, position 7 shows image 1. Cells are full-width
 * CustormImageViews with a fixed height, cropped to fill.
 */
package com.belnelia.ffk.vod.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.belnelia.ffk.R;
import com.belnelia.transport.iepg.dto.AssetSimple;
import com.belnelia.util.CustormImageView;
import com.belnelia.util.SKTextUtil;

import java.util.List;

/**
 * <p>
 * 用于Gallery.
 * <p>
 * 
 */
public class LVGalleryAdapter extends BaseAdapter {
    private List<AssetSimple> imagesList = null;
    private int selectedIndex = Integer.MAX_VALUE / 2;
    private int mSize = 0;
    private CustormImageView[] cacheImages = new CustormImageView[5];
    private int direction = 0;
    private Context context;

    public LVGalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Does not call notifyDataSetChanged. mSize is updated only for a non-null list, but getCount
     * still returns 0 once the list is null.
     */
    public void setData(List<AssetSimple> resId) {
        imagesList = resId;

        if (imagesList != null) {
            mSize = resId.size();
        }
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    private void setImageSrc(CustormImageView img, String url) {
        img.setImageHttpUrl(context, url, R.mipmap.default_img_big);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE makes the item count effectively unbounded; 0 is returned when there
        // is no list or it is empty.
        return imagesList == null || mSize == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw position rather than an asset, because positions far exceed the list
        // size.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getWidth();
            convertView = new CustormImageView(context);

            // Each cell fills the parent's width and takes its height from the recommand_height
            // dimension.
            convertView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.FILL_PARENT,
                    context.getResources()
                            .getDimensionPixelOffset(R.dimen.recommand_height)));
            ((CustormImageView) convertView).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        // An empty big-image URL shows the default image directly instead of starting a load.
        if (SKTextUtil.isNull(imagesList.get(position % mSize)
                .getBigImg()) || SKTextUtil.isNull(imagesList
                .get(position % mSize).getBigImg())) {
            ((CustormImageView) convertView).setImageResource(R.mipmap.default_img_big);
        } else {
            ((CustormImageView) convertView).setImageHttpUrl(context, imagesList
                    .get(position % mSize).getBigImg(), R.mipmap.default_img_big);
        }
        return convertView;

    }

}
