/*
 * Shows program categories as tabs above a ViewPager. Each resume requests the "category" program
 * types from SKDepgAgent, and a successful response is posted to mHandler. The handler refills
 * mProgramTypeList in place, notifies the adapter and the tab indicator, and reveals the content
 * view if it was invisible. Rejected responses are logged, and errors leave the current tabs
 * unchanged.
 */
package com.belnelia.ffk.live.panel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnelia.ffk.R;
import com.belnelia.ffk.live.adapter.ProgramTypeAdapter;
import com.belnelia.transport.SKDepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.ProgramType;
import com.belnelia.transport.iepg.request.GetProgramTypeParameters;
import com.belnelia.transport.iepg.response.GetProgramTypeJson;
import com.belnelia.util.log.SKLog;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ProgramFragment extends Fragment {

    private View mRootView;
    private ViewPager mViewPager;
    private TabPageIndicator indicator;
    private ProgramTypeAdapter programAdapter;
    /**
     * The list given to ProgramTypeAdapter; it is refilled in place, never replaced, and the
     * adapter and indicator are notified afterwards.
     */
    private ArrayList<ProgramType> mProgramTypeList;
    private View mContentView;

    /**
     * Attaches an empty Bundle; both arguments are ignored.
     */
    public static ProgramFragment newInstance(String arg1, String arg2) {
        ProgramFragment fragment = new ProgramFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public static ProgramFragment newInstance() {
        ProgramFragment fragment = new ProgramFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_live_program, container, false);

        // Relies on mRootView being set on the line above.
        initView();

        return mRootView;
    }

    private void initView() {
        mContentView = mRootView.findViewById(R.id.program_content);
        mViewPager = (ViewPager) mRootView.findViewById(R.id.vp_program);
        mProgramTypeList = new ArrayList<ProgramType>();
        indicator = (TabPageIndicator) mRootView.findViewById(R.id.indicator_program_type);
        // Uses the child fragment manager, so the page fragments belong to this fragment.
        programAdapter = new ProgramTypeAdapter(getChildFragmentManager(), mProgramTypeList);
        mViewPager.setAdapter(programAdapter);
        // The indicator reads its tabs from the pager's adapter, so it is bound after setAdapter.
        indicator.setViewPager(mViewPager);

        /** 一级菜单发生变化之后调用 */
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // All three callbacks are empty, so selecting or scrolling a tab triggers no extra
            // work.
            @Override
            public void onPageSelected(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Categories are fetched on every resume, so returning to the fragment refreshes the tabs.
        getProgramType();
    }

    public void getProgramType() {

        GetProgramTypeParameters params = new GetProgramTypeParameters();
        params.setType("category");
        SKDepgAgent.getInstance().getProgramType(params,
                new RequestListener() {
                    @Override
                    public void onStart() {
                        super.onStart();

                    }

                    @Override
                    public void onComplete(BaseJsonBean jsonBean) {
                        try {
                            // checkResult decides success. Only then is the bean cast and its list
                            // passed to mHandler as msg.obj, so the views are not touched here.
                            boolean bol = BaseJsonBean.checkResult(jsonBean);
                            if (bol) {
                                GetProgramTypeJson result = (GetProgramTypeJson) jsonBean;
                                List<ProgramType> programTypes = result.getResult();
                                mHandler.obtainMessage(LOAD_DATA_FINISH, programTypes).sendToTarget();
                            } else {
                                SKLog.e("jsonBean==null");
                            }
                        } catch (Exception e) {
                            // Any exception is logged and the tabs keep their previous content.
                            SKLog.e(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(SKError error) {
                        // Errors go to the base listener only; the tabs are not changed.
                        super.onError(error);
                    }
                });
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment, where the tab and view
     * updates run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_FINISH:
                    List<ProgramType> programTypes = (List<ProgramType>) msg.obj;
                    // Replaces all tabs, keeping the same list object in the adapter.
                    mProgramTypeList.clear();
                    mProgramTypeList.addAll(programTypes);

                    programAdapter.notifyDataSetChanged();
                    indicator.notifyDataSetChanged();

                    // Only an INVISIBLE content view is shown; VISIBLE or GONE views are left as
                    // they are.
                    if (mContentView.getVisibility() == View.INVISIBLE) {
                        mContentView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Message code for a finished category load; it has a constant initializer, so it can serve as
     * the case label above.
     */
    private final int LOAD_DATA_FINISH = 1;
}
