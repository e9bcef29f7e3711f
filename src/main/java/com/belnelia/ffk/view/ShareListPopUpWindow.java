/*
 * Shows a share-target panel inside a host ViewGroup and passes the chosen platform to
 * SKManager.thirdShare. The constructor inflates the panel and adds it to the host straight away.
 * show stores the ShareContent to send and makes the panel visible, and hide sets it GONE. One
 * click listener serves every button: it maps each view id to a SHARE_MEDIA value and sends the
 * content stored by the latest show call, so show must come before any platform button is pressed.
 */
package com.belnelia.ffk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.skmanager.SKManager;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareListPopUpWindow implements View.OnClickListener {
    private Activity context;
    private LayoutInflater inflater;
    private ViewGroup mLayout;
    private View view;

    private RadioGroup shareList; //分享的list集合
    private RadioButton share_weixin_btn; //微信按钮
    private RadioButton share_weixin_zone_btn; //微信朋友圈按钮
    private RadioButton share_qq_btn; //qq按钮
    private RadioButton share_qq_zone_btn; //qq空间按钮
    private RadioButton share_sina_webo_btn;//新浪微博按钮
    private Button cancleBtn; //取消按钮

    /**
     * Set by show and read by onClick; it is null until show has been called at least once.
     */
    private ShareContent shareContent;

    public ShareListPopUpWindow(Activity context, ViewGroup layout){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mLayout = layout;
        initWindow();
    }

    public void initWindow() {
        // Inflated against the host without attaching it, so the XML root's layout params (filling
        // the host) are kept when addView below attaches it.
        view = inflater.inflate(R.layout.share_list_window, mLayout, false);

        mLayout.addView(view);

        // A click on the panel's root, outside its buttons, dismisses the panel as a backdrop tap
        // would.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hide();
            }

        });

        shareList = (RadioGroup) view.findViewById(R.id.share_list_layout);
        cancleBtn = (Button) view.findViewById(R.id.cancel_btn);
        cancleBtn.setOnClickListener(this);

        initShareList(view);

    }


    private void initShareList(View view) {
        share_weixin_btn = (RadioButton) view.findViewById(R.id.share_weixin_btn);
        share_weixin_zone_btn  = (RadioButton) view.findViewById(R.id.share_weixin_circle_btn);
        share_qq_btn = (RadioButton) view.findViewById(R.id.share_qq_btn);
        share_qq_zone_btn = (RadioButton) view.findViewById(R.id.share_qq_zone_btn);
        share_sina_webo_btn = (RadioButton) view.findViewById(R.id.share_sina_webo_btn);

        share_weixin_btn.setOnClickListener(this);
        share_weixin_zone_btn.setOnClickListener(this);
        share_qq_btn.setOnClickListener(this);
        share_qq_zone_btn.setOnClickListener(this);
        share_sina_webo_btn.setOnClickListener(this);
    }

    /**
     * Replaces the content even when the panel is already visible, so a second show call redirects
     * the next share without any visibility change.
     */
    public void show(ShareContent shareContent) {
        this.shareContent = shareContent;
        if(!isVisible()) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void hide(){
        if(isVisible()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Only VISIBLE counts as shown, so show and hide treat INVISIBLE the same as hidden.
     */
    public boolean isVisible(){
        return view.getVisibility() == View.VISIBLE;
    }

    public View getRootView(){
        return view;
    }

    /**
     * Each platform id shares the content from the last show call with the matching SHARE_MEDIA
     * target; ids that match no branch are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_weixin_btn) { //微信
            SKManager.thirdShare(context, shareContent, SHARE_MEDIA.WEIXIN);
            hide();
        } else if (id == R.id.share_weixin_circle_btn) {//微信朋友圈
            SKManager.thirdShare(context, shareContent, SHARE_MEDIA.WEIXIN_CIRCLE);
            hide();
        } else if (id == R.id.share_qq_btn) { //qq
            SKManager.thirdShare(context, shareContent, SHARE_MEDIA.QQ);
            hide();
        } else if (id == R.id.share_qq_zone_btn) { //qq空间
            SKManager.thirdShare(context, shareContent, SHARE_MEDIA.QZONE);
            hide();
        } else if (id == R.id.share_sina_webo_btn) {// 新浪微博
            SKManager.thirdShare(context, shareContent, SHARE_MEDIA.SINA);
        } else if (id == R.id.cancel_btn) { //取消
            hide();
        }

    }
}
