/*
 * Sends GET or POST requests through one shared Apache HttpClient and returns the response body as
 * a string. openUrl puts a server prefix from shared preferences in front of the URL and merges
 * the base and request parameters into one map. It then calls getHttpGet, which puts the
 * parameters into the query string through getMap2String, or getHttpPost, which builds the body
 * from the data type. Both read the body only on status 200, gunzip it when isGzip says so, and
 * otherwise return an empty string. getHttpClient builds the pooled client on first use with
 * timeouts from SKServiceAgentConfig.
 */
package com.belnelia.transport.framework;

import android.text.TextUtils;

import com.belnelia.transport.framework.enums.DataType;
import com.belnelia.transport.framework.enums.HttpMethod;
import com.belnelia.util.SKGZipUtil;
import com.belnelia.util.SKSharePerfance;
import com.belnelia.util.SKTextUtil;
import com.belnelia.util.log.SKLog;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * @file SKHttpRequest.java
 * @description: 网络链接 
 */
public class SKHttpRequest {
    /**
     * Created on the first getHttpClient call and then shared by every request; access goes
     * through the synchronized getter.
     */
    private static HttpClient customerHttpClient;
    private static final String CHARSET = "HTTP.UTF_8";
    
    private static SKServiceAgentConfig agentConfig = SKServiceAgentConfig
            .getInstance();
    /**
     * @Description: (网络请求接口)
     * @param requestUrl
     *            接口地址
     * @param method
     *            请求方式
     */
    public static String openUrl(String requestUrl, HttpMethod method,
            BaseParameters baseModel) throws Exception {
        // Stays empty for any method other than GET or POST.
        String result = "";
        String serverConfig = SKSharePerfance.getInstance().getString(
                baseModel.getServiceType().getValue(), "");
        requestUrl = serverConfig + requestUrl;
        // An empty URL throws, which SKAsyncTask turns into NETWORK_ERROR.
        if (TextUtils.isEmpty(requestUrl)) {
            throw new Exception("");
        } else {
            // Drops one leading slash or backslash, e.g. "/user/info" becomes "user/info" when no
            // prefix was added.
            if (requestUrl.startsWith("\\") || requestUrl.startsWith("/")) {
                requestUrl = requestUrl.substring(1);
            }
            // putAll lets request parameters override base parameters that share a key.
            Map<String, Object> params = baseModel.getBaseParamsMap();
            /**
             * 应用参数和基本参数拼接成请求所需参数
             */
            params.putAll(baseModel.getParamsMap());
            if (method == HttpMethod.GET) {
                result = getHttpGet(requestUrl, params, baseModel.getDataType());
            } else if (method == HttpMethod.POST) {
                result = getHttpPost(requestUrl, params, baseModel.getDataType());
            }
            SKLog.d(SKHttpRequest.class.getSimpleName(), "result=: " + result);
            return result;
        }

    }
    /**
     * HttpResponse是否有打开压缩功能
     */
    private static boolean isGzip(HttpResponse response) {
        boolean isGzip = false;
        // Both header lists come from the response; a match on either first header's text marks
        // the body as gzip.
        Header []en = response.getHeaders("Accept-Encoding");
        Header []en2 = response.getHeaders("Content-Encoding");
        if (!SKTextUtil.isNull(en)) {
            if(en[0].toString().contains("gzip"))
            {
                isGzip = true;
            }
        }
        if (!SKTextUtil.isNull(en2)) {
            if (en2[0].toString().contains("gzip"))
                isGzip = true;
        }
        return isGzip;
    }
    
    private static String getHttpPost(final String interfaceUrl,
            final Map<String, Object> params, DataType dataType)
            throws Exception {
        // The log shows the parameters as a query string even though POST sends them in the body.
        String logUrl = interfaceUrl + "?" + getMap2String(params);
        SKLog.i("HttpClient", "Post 请求组装数据！url: "
                + logUrl);
        HttpResponse response = null;
        HttpPost request = null;
        String result = "";
        String requestUrl = interfaceUrl;
        // Spaces are replaced with %20 because HttpPost parses the string as a URI, which rejects
        // raw spaces.
        requestUrl = requestUrl.replace(" ", "%20");
        request = new HttpPost(requestUrl);
        if (dataType == DataType.JSON) {
            List<NameValuePair> parameters = new ArrayList<NameValuePair>();
            parameters.clear();
            StringEntity entity = null;
            // A "StringEntity" entry is sent as the raw body and all other parameters are ignored;
            // without it, every non-null parameter is form-encoded.
            if (!SKTextUtil.isNull((params.get("StringEntity")))) {
                entity = new StringEntity(params.get("StringEntity")
                        .toString(), "UTF-8");
                request.setEntity(entity);
            } else {
                for (String key : params.keySet()) {
                    if (params.get(key) != null) {
                        parameters.add(new BasicNameValuePair(key, params.get(
                                key).toString()));
                    }
                }
                UrlEncodedFormEntity uefe = new UrlEncodedFormEntity(
                        parameters, "UTF-8");
                request.setEntity(uefe);
            }
        } else if (dataType == DataType.XML || dataType == DataType.A7) {
            // XML and A7 require an "xml" entry, whose text is the whole body; other data types
            // send no entity.
            String xmlStr = params.get("xml").toString();
            StringEntity stringEntity = new StringEntity(xmlStr, "UTF-8");
            request.setEntity(stringEntity);
        }
        long startTime = System.currentTimeMillis();
        response = getHttpClient().execute(request);
        // For a non-200 status the body is consumed to free the pooled connection, and the result
        // stays "".
        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
            if (isGzip(response)) {
                byte [] arrResult = EntityUtils.toByteArray(response.getEntity());
                result = SKGZipUtil.uncompress(arrResult);
            } else {
                result = EntityUtils.toString(response.getEntity());
            }
        } else if (response.getEntity() != null) {
            response.getEntity().consumeContent();
        }
        long endTime = System.currentTimeMillis();
        SKLog.i("===总耗时：" + "startTime:" + startTime + "||" + "endTime:"
                + endTime + "||" + (endTime - startTime) + " 毫秒" + " :::"
                + requestUrl);
        SKLog.v("===返回数据：" + result);
        return result;
    }
    
    private static String getHttpGet(String interfaceName,
            Map<String, Object> params, DataType dataType) throws Exception {
        String requestUrl = "";
        String result = "";
        // An empty name returns "" without sending anything.
        if (TextUtils.isEmpty(interfaceName)) {
            result = "";
        } else {
            // E.g. {id=7, name=a b} gives "user/info?id=7&name=a+b", since URLEncoder writes a
            // space as "+"; the order follows the map's iteration.
            requestUrl = interfaceName + "?" + getMap2String(params);
            HttpResponse response = null;
            HttpClient httpClient = null;
            HttpGet httpGet = null;
            long startTime = System.currentTimeMillis();
            SKLog.i("HttpClient", "Get 请求数据！url: "
                    + requestUrl);
        	
            httpClient = getHttpClient();
            httpGet = new HttpGet(requestUrl);
            response = httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                if (isGzip(response)) {
                    byte [] arrResult = EntityUtils.toByteArray(response.getEntity());
                    result = SKGZipUtil.uncompress(arrResult);
                } else {
                    result = EntityUtils.toString(response.getEntity());
                }
            } else if (response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
            long endTime = System.currentTimeMillis();
            SKLog.i("===总耗时：" + "startTime:" + startTime + "||" + "endTime:"
                    + endTime + "||" + (endTime - startTime) + " 毫秒" + " :::"
                    + requestUrl);
            SKLog.v("===返回数据：" + result);
        }
        return result;
    }
    /**
     * md5加密
     */
    private static String getMD5(String str) throws Exception {
        // Uses the platform default charset to turn the string into bytes before hashing.
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(str.getBytes());
        byte[] byteDigest = md.digest();
        int i;
        StringBuffer buf = new StringBuffer("");
        // Each signed byte is shifted into 0..255 and padded to two hex digits, e.g. -1 becomes
        // 255 and "ff", 5 becomes "05", so the hash is 32 characters.
        for (int offset = 0; offset < byteDigest.length; offset++) {
            i = byteDigest[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        return buf.toString();
    }
    /**
     * 将Map生成get请求参数
     */
    public static String getMap2String(Map<String, Object> params)
            throws Exception {
        StringBuffer sb = new StringBuffer();
        // A null or empty map gives "", so getHttpGet then sends only "url?".
        if (SKTextUtil.isNull(params)) {
            return "";
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object object = entry.getValue();
            sb.append("&");
            sb.append(URLEncoder.encode(key, "UTF-8"));
            sb.append("=");
            // Null or empty values still produce "key=" with nothing after it.
            if (object != null && !object.equals("")) {
                sb.append(URLEncoder.encode(object.toString(), "UTF-8"));
            }
        }
        String pasm = sb.toString();
        if (!SKTextUtil.isNull(pasm)) {
            // Removes the "&" written before the first pair.
            pasm = pasm.substring(1);
        }
        return pasm;
    }
    /**
     * 拿httpclient
     */
    private static synchronized HttpClient getHttpClient() {
        // Settings are read only here, so later changes to agentConfig.timeout do not affect an
        // existing client.
        if (customerHttpClient == null) {
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, CHARSET);
            HttpProtocolParams.setUseExpectContinue(params, true);
            HttpProtocolParams
                    .setUserAgent(
                            params,
                            "Mozilla/5.0(Linux;U;Android 2.2.1;en-us;Nexus One Build.FRG83) "
                                    + "AppleWebKit/553.1(KHTML,like Gecko) "
                                    + "Version/4.0 Mobile Safari/533.1");
            // 从连接池中取连接的超时时间
            ConnManagerParams.setTimeout(params, agentConfig.timeout);
            // 连接超时
            HttpConnectionParams.setConnectionTimeout(params,
                    agentConfig.timeout - 10 * 1000);
            // 请求超时
            HttpConnectionParams.setSoTimeout(params, agentConfig.timeout);

            // 设置httpclient支持http和https两种模式
            SchemeRegistry schReg = new SchemeRegistry();
            // Plain sockets serve http on port 80, and the default SSL factory serves https on
            // 443.
            schReg.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            schReg.register(new Scheme("https", SSLSocketFactory
                    .getSocketFactory(), 443));
            // The thread-safe manager pools connections, so concurrent tasks can share the one
            // client.
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
                    params, schReg);
            customerHttpClient = new DefaultHttpClient(conMgr, params);
        }
        return customerHttpClient;
    }
}
