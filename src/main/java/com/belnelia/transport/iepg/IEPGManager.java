/*
 * Requests data versions from the IEPG agent asynchronously and, on a successful response,
 * rebuilds the application-wide dataVersion map from the returned list. getVersion returns at
 * once. The map changes later inside the listener's onComplete callback, and failures are only
 * logged.
 */
package com.belnelia.transport.iepg;

import com.belnelia.ffk.BaseApplication;
import com.belnelia.transport.SKIepgAgent;
import com.belnelia.transport.framework.BaseJsonBean;
import com.belnelia.transport.framework.RequestListener;
import com.belnelia.transport.framework.util.SKError;
import com.belnelia.transport.iepg.dto.DataVersion;
import com.belnelia.transport.iepg.request.GetVersionParameters;
import com.belnelia.transport.iepg.response.DataVersionJson;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.util.List;

public class IEPGManager {

    /**
     * Set back to 0 after each successful result; nothing in this class increments it.
     */
    static int getVersionNum = 0;

    public static void getVersion() {
        //请求版本号.
        GetVersionParameters getVersionParameters = new GetVersionParameters();
        SKIepgAgent.getInstance().getVersion(getVersionParameters, new RequestListener() {

            @Override
            public void onComplete(BaseJsonBean response) {

                try {

                    // The cast below assumes the response is a DataVersionJson. Any exception in
                    // this block, including a failed cast, is caught and only logged.
                    if (BaseJsonBean.checkResult(response)) {

                        DataVersionJson dataVersionJson = (DataVersionJson) response;

                        List<DataVersion> dataVersions = dataVersionJson
                                .getResult();
                        // The map is cleared and refilled only when SKTextUtil.isNull does not
                        // flag the list; otherwise the previous entries are kept.
                        if (!SKTextUtil.isNull(dataVersions)) {
                            BaseApplication.getInstance().dataVersion.clear();
                            for (DataVersion dataVersion : dataVersions) {
                                // The key joins type and object ID with "|". For example, type "3"
                                // and object ID "42" give "3|42".
                                BaseApplication.getInstance().dataVersion.put(
                                        dataVersion.getType() + "|"
                                                + dataVersion.getObjectID(),
                                        dataVersion.getVersion());
                            }
                        }

                        getVersionNum = 0;
                    }

                } catch (Exception e) {
                    SKLog.e(e.getMessage());
                }

            }

            @Override
            public void onError(SKError skError) {
                SKLog.e(skError.getRetInfo());
                // After logging, the default RequestListener error handling still runs.
                super.onError(skError);
            }
        });
    }
}
