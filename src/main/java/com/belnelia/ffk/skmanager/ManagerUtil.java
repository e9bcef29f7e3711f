/*
 * Normalizes configuration strings and writes them into the SKSharePerfance singleton store.
 * setServerAddr saves an address under the caller's key after giving it a scheme and a trailing
 * slash. setTerminalAddr splits an ampersand-separated key=value string and saves chosen pairs
 * under their own keys. Neither method returns anything; the values are read back from the store
 * elsewhere.
 */
package com.belnelia.ffk.skmanager;

import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;

public class ManagerUtil {

    public static void setServerAddr(String downKey,String addrValue)
    {
        // The .html test runs first, so a page address is stored exactly as given, with no scheme
        // added even if it has none.
        if(addrValue.endsWith(".html"))
        {
            SKSharePerfance.getInstance().putString(downKey,addrValue);
        }else if(addrValue.startsWith("http://") || addrValue.startsWith("https://"))
        {
            if(addrValue.endsWith("/"))
            {
                SKSharePerfance.getInstance().putString(downKey,addrValue);
            }else{
                addrValue = addrValue + "/";
                SKSharePerfance.getInstance().putString(downKey,addrValue);
            }
        }else {
            // An address without an http or https prefix always gets http, never https.
            if(addrValue.endsWith("/"))
            {
                addrValue = "http://"+addrValue;
                SKSharePerfance.getInstance().putString(downKey,addrValue);
            }else {
                addrValue = "http://"+addrValue+"/";
                SKSharePerfance.getInstance().putString(downKey,addrValue);
            }
        }
    }

    /**
     * 解析终端的数据
     * @param downKey
     * @param value
     */
    public static void setTerminalAddr(String downKey,String value){
        // Any other downKey is ignored and nothing is written.
        if("collectionStrategy".equals(downKey))
        {
            if(SKTextUtil.isNull(value))
                return;
            if(SKTextUtil.isNull(value.split("&")))
                return;
            String[] values = value.split("&");
            // Segments are matched by prefix, so "intervalX=5" is stored under "intervalX". For
            // "updateTime=10&foo=1", only updateTime is saved.
            for (String str : values){
                if(str.startsWith("updateTime"))
                {
                    String[] sets = str.split("=");
                    if(SKTextUtil.isNull(sets))
                        continue;
                    // String.split drops trailing empty parts, so "number=" gives one part and
                    // "a=b=c" gives three; both are skipped.
                    if(sets.length==2)
                        SKSharePerfance.getInstance().putString(sets[0],sets[1]);
                }else if(str.startsWith("interval"))
                {
                    String[] sets = str.split("=");
                    if(SKTextUtil.isNull(sets))
                        continue;
                    if(sets.length==2)
                        SKSharePerfance.getInstance().putString(sets[0],sets[1]);
                }else if(str.startsWith("number"))
                {
                    String[] sets = str.split("=");
                    if(SKTextUtil.isNull(sets))
                        continue;
                    if(sets.length==2)
                        SKSharePerfance.getInstance().putString(sets[0],sets[1]);
                }else if(str.startsWith("duration"))
                {
                    String[] sets = str.split("=");
                    if(SKTextUtil.isNull(sets))
                        continue;
                    if(sets.length==2)
                        SKSharePerfance.getInstance().putString(sets[0],sets[1]);
                }else if(str.startsWith("appDuration"))
                {
                    String[] sets = str.split("=");
                    if(SKTextUtil.isNull(sets))
                        continue;
                    if(sets.length==2)
                        SKSharePerfance.getInstance().putString(sets[0],sets[1]);
                }
            }

        }
    }

}
