/*
 * Instrumentation tests that call the shared helper in BaseApplication.dataReportDBHelper, so each
 * test sees whatever rows earlier tests left.
 */
package com.belnelia.transport.datareport.db;

import android.test.AndroidTestCase;
import android.util.Log;

import com.belnelia.ffk.BaseApplication;

public class DataReportTest extends AndroidTestCase {
    private static final String TAG = "DataReportTest";

    /**
     * This test and the next two have empty bodies and pass without doing anything.
     */
    public void testAddChannel() {

    }

    public void testDeleteChannel() {

    }

    public void testDeleteAllChannel() {

    }

    public void testAdd() {
        assertEquals(true, BaseApplication.dataReportDBHelper.add("2016-03-20 14:02", "start", "ffk", "111111", "22222222222", "33333333333", "hnlm", "21", "com.hnlm.kkk"));

    }

    public void testDelete() {
        // Passes only when at least one row exists at that moment, since delete() returns false on
        // an empty table.
        assertEquals(true, BaseApplication.dataReportDBHelper.delete());
    }

    public void testUpdate() {
        assertEquals(true, BaseApplication.dataReportDBHelper.update("111111", "start", "ffk", "000111110", "新闻联播", "30", "com.hnlm.kkk"));
    }

    public void testFind() {
        Log.i(TAG, BaseApplication.dataReportDBHelper.findList("111111").toString());
    }

}
