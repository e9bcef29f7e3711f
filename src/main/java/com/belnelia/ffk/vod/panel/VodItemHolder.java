/*
 * Holds the four view references of one video list item: poster, cast image, title and number.
 */
package com.belnelia.ffk.vod.panel;

import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.util.CustormImageView;

public class VodItemHolder {
	public CustormImageView mRecommandPoster;
	public ImageView mCastImage;
	public TextView mVideoTitle;
	public TextView mVideoNum;
}
