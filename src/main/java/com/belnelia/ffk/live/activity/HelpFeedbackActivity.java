/*
 * Shows the help and feedback screen: four entry rows that each open a separate help activity, and
 * an expandable FAQ list whose group titles and question lists come from string-array resources.
 * initView loads the titles and the three question arrays, keys each array by its title in mMap,
 * and attaches the inner adapter, which reads mGropTitle and mMap for every row it draws.
 * setListener routes the row clicks to onClick and installs a group-click handler that keeps at
 * most one group expanded, tracked in mCurrentOpenPosition.
 */
package com.belnelia.ffk.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.ffk.R;
import com.belnelia.ffk.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @Title: 意见反馈界面
 */
public class HelpFeedbackActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout mFlTitleBar;
    private LinearLayout mFlTweet;
    private LinearLayout mFlCourse;
    private LinearLayout mFlConsult;
    private LinearLayout mFlMethod;
    private ExpandableListView mEPListView;
    private CommonNumberAdapter mAdapter;
    private String[] mGropTitle;
    private String[] mGrop_0;
    private String[] mGrop_1;
    private String[] mGrop_2;
    /**
     * Index of the single expanded group, or -1 when every group is collapsed; only the
     * group-click handler changes it, so it stays in step with the list only while nothing else
     * expands or collapses groups.
     */
    private int mCurrentOpenPosition = -1;
    /**
     * Maps each group title to its question array; the adapter turns a group position into its
     * children by using mGropTitle[position] as the key.
     */
    private Map<String, String[]> mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set before super.onCreate, so any view lookup done during the base
        // class's creation already finds this layout.
        setContentView(R.layout.activity_help_feedback);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() throws Exception {
        mFlTitleBar = (FrameLayout) findViewById(R.id.help_feedback_fl_titlebar);
        mFlTweet = (LinearLayout) findViewById(R.id.help_feedback_tweet);
        mFlCourse = (LinearLayout) findViewById(R.id.help_feedback_course);
        mFlConsult = (LinearLayout) findViewById(R.id.help_feedback_consult);
        mFlMethod = (LinearLayout) findViewById(R.id.help_feedback_method);
        mEPListView = (ExpandableListView) findViewById(R.id.help_feedback_eplistview);
        mMap = new HashMap<String, String[]>();
        //设置分类的大标题列表
        mGropTitle = getResources().getStringArray(R.array.offen_see_question_group_title);
        //设置List——1
        mGrop_0 = getResources().getStringArray(R.array.offen_see_question_group_0);
        //设置List——2
        mGrop_1 = getResources().getStringArray(R.array.offen_see_question_group_1);
        //设置List——3
        mGrop_2 = getResources().getStringArray(R.array.offen_see_question_group_2);
        // The three arrays are keyed by the first three titles, so the title array needs at least
        // three entries, and distinct ones: equal titles would share one key, leaving mMap smaller
        // and getGroupCount below three.
        mMap.put(mGropTitle[0], mGrop_0);
        mMap.put(mGropTitle[1], mGrop_1);
        mMap.put(mGropTitle[2], mGrop_2);
        mAdapter = new CommonNumberAdapter();
        mEPListView.setAdapter(mAdapter);
    }

    @Override
    protected void initTitleBar() throws Exception {
        //添加TitleBar布局
        mFlTitleBar.addView(mTitleBarHolder.getRootView());
        //设置TitleBar标题
        mTvTitle.setText(getString(R.string.help_feedback));
    }

    @Override
    protected void initData() throws Exception {

    }

    @Override
    protected void setListener() throws Exception {
        //返回监听
        mFlBack.setOnClickListener(this);
        // All four entry rows share this activity as listener; onClick tells them apart by view
        // id.
        mFlTweet.setOnClickListener(this);
        mFlConsult.setOnClickListener(this);
        mFlCourse.setOnClickListener(this);
        mFlMethod.setOnClickListener(this);
        //分类点击实现单个打开
        mEPListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            // Handles every group tap itself to keep one group open at a time. Example: with group
            // 0 open, tapping group 2 collapses 0, expands 2 and records 2; tapping 2 again
            // collapses it and resets the index to -1.
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (mCurrentOpenPosition == -1)//无打开状态
                {
                    mEPListView.expandGroup(groupPosition);
                    mCurrentOpenPosition = groupPosition;
                    // Selects the newly opened group so the list moves it into view.
                    mEPListView.setSelectedGroup(groupPosition);
                } else if (mCurrentOpenPosition == groupPosition)//打开同一个
                {
                    mEPListView.collapseGroup(groupPosition);
                    mCurrentOpenPosition = -1;
                } else//打开不同
                {
                    mEPListView.collapseGroup(mCurrentOpenPosition);
                    mEPListView.expandGroup(groupPosition);
                    mEPListView.setSelectedGroup(groupPosition);
                    mCurrentOpenPosition = groupPosition;
                }
                // Returning true tells ExpandableListView the click is consumed, so its own
                // expand/collapse toggle does not run on top of the manual one above.
                return true;//返回true,消耗事件
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The back button comes from the inherited title bar; every branch compares the clicked
        // view's id with a known view's id.
        if (v != null) {
            if (v.getId() == mFlBack.getId()) {
                //返回
                finish();
            } else if (v.getId() == mFlTweet.getId()) {
                //有问题留言
                onTweetClick();
            } else if (v.getId() == mFlConsult.getId()) {
                //人工咨询
                onConsultClick();
            } else if (v.getId() == mFlCourse.getId()) {
                //使用教程
                onCourseClick();
            } else if (v.getId() == mFlMethod.getId()) {
                //解决方案
                onMethodClick();
            }
        }
    }

    private void onTweetClick() {
        Intent intent = new Intent(this, HelpTweetActivity.class);
        startActivity(intent);
    }

    private void onConsultClick() {
        Intent intent = new Intent(this, HelpConsultActivity.class);
        startActivity(intent);
    }

    private void onCourseClick() {
        Intent intent = new Intent(this, HelpCourseActivity.class);
        startActivity(intent);
    }

    private void onMethodClick() {
        Intent intent = new Intent(this, HelpMethodActivity.class);
        startActivity(intent);
    }

    /**
     * Builds plain TextViews in code for both levels and reads their text straight from mGropTitle
     * and mMap by position, so the null items from getGroup and getChild are never used by these
     * views.
     */
    private class CommonNumberAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            // Group count is the number of map entries, which equals the number of titles used
            // only when the first three titles are distinct.
            return mMap.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group's children are the entries of its question array, found through the title at
            // that position.
            return mMap.get(mGropTitle[groupPosition]).length;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            // With hasStableIds false, the list does not use ids to match rows across data
            // changes, so the constant child id of 0 does not mix rows up.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            // A new row is styled once when created; a recycled convertView already carries the
            // background, size, padding and colour, so only its text is replaced.
            if (convertView == null) {
                convertView = new TextView(getApplicationContext());
                TextView tv = (TextView) convertView;
                tv.setBackgroundResource(R.drawable.discov_main_selector);
                tv.setTextSize(13.0F);
                // Padding order is left, top, right, bottom in pixels from dimension resources;
                // top and bottom share one value.
                tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.text_paddiing_left), getResources().getDimensionPixelOffset
                        (R.dimen.item_unit), getResources().getDimensionPixelOffset(R.dimen.text_paddiing_right), getResources()
                        .getDimensionPixelOffset(R.dimen.item_unit));
                tv.setTextColor(getResources().getColor(R.color.common_titlebar_text));
                tv.setText(mGropTitle[groupPosition]);
                return convertView;
            } else {
                TextView tv = (TextView) convertView;
                tv.setText(mGropTitle[groupPosition]);
                return convertView;
            }
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Child rows follow the same create-or-reuse pattern, with a smaller text size and the
            // same padding on all four sides.
            if (convertView == null) {
                convertView = new TextView(getApplicationContext());
                TextView tv = (TextView) convertView;
                tv.setBackgroundResource(R.drawable.discov_main_selector);
                tv.setTextSize(12.0F);
                tv.setPadding(getResources().getDimensionPixelOffset(R.dimen.text_child_paddiing), getResources().getDimensionPixelOffset(R
                        .dimen.text_child_paddiing), getResources().getDimensionPixelOffset(R.dimen.text_child_paddiing), getResources()
                        .getDimensionPixelOffset(R.dimen.text_child_paddiing));
                tv.setTextColor(getResources().getColor(R.color.common_titlebar_text));
                tv.setText(mMap.get(mGropTitle[groupPosition])[childPosition]);
                return convertView;
            } else {//重复利用缓存convertView
                TextView tv = (TextView) convertView;
                tv.setText(mMap.get(mGropTitle[groupPosition])[childPosition]);
                return convertView;
            }
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children report as selectable, so taps on questions reach the list even though no
            // child-click listener is registered in this class.
            return true;
        }
    }
}
