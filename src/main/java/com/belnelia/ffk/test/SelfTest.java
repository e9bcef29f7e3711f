/*
 * Builds fixed sample message data for a message list, with no I/O or randomness, so every call
 * returns an equal new list.
 */
package com.belnelia.ffk.test;

import android.content.Context;

import com.belnelia.ffk.R;
import com.belnelia.ffk.test.bean.SelfMsgBean;

import java.util.ArrayList;
import java.util.List;

public class SelfTest {
    /**
     * Returns fifty beans in five groups of ten. Each group shares an icon and a time, and each
     * name and description ends in the loop index 0 to 9.
     */
    public static List<SelfMsgBean> getMsgData(Context context){
        List<SelfMsgBean> dataList = new ArrayList<>();
        // 添加数据
        for (int i=0;i<10;i++){
            SelfMsgBean msgBean01 = new SelfMsgBean();
            msgBean01.icon = R.mipmap.self_msg_01;
            msgBean01.name = "滴滴巴士"+i;
            msgBean01.des = "滴滴巴士邀你免费坐车"+i;
            msgBean01.time = "09:45";
            dataList.add(msgBean01);
        }

        for (int i=0;i<10;i++){
            SelfMsgBean msgBean01 = new SelfMsgBean();
            msgBean01.icon = R.mipmap.self_msg_02;
            msgBean01.name = "腾讯新闻"+i;
            msgBean01.des = "习近平参观曼城"+i;
            msgBean01.time = "08:45";
            dataList.add(msgBean01);
        }

        for (int i=0;i<10;i++){
            SelfMsgBean msgBean01 = new SelfMsgBean();
            msgBean01.icon = R.mipmap.self_msg_03;
            msgBean01.name = "南极圈"+i;
            msgBean01.des = "让李开复倾心的crzaybaby"+i;
            msgBean01.time = "07:45";
            dataList.add(msgBean01);
        }

        for (int i=0;i<10;i++){
            SelfMsgBean msgBean01 = new SelfMsgBean();
            msgBean01.icon = R.mipmap.self_msg_04;
            msgBean01.name = "秀方案"+i;
            msgBean01.des = "互联网+智慧政务大厅解决方案"+i;
            msgBean01.time = "06:45";
            dataList.add(msgBean01);
        }

        for (int i=0;i<10;i++){
            SelfMsgBean msgBean01 = new SelfMsgBean();
            msgBean01.icon = R.mipmap.self_msg_05;
            msgBean01.name = "速递易"+i;
            msgBean01.des = "距离双十一还有三个多星期"+i;
            msgBean01.time = "05:45";
            dataList.add(msgBean01);
        }

        // The list is a fresh ArrayList, so callers may add or remove entries.
        return dataList;
    }
}
