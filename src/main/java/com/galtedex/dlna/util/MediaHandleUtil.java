/*
 * Supports a DLNA controller with static helpers. They build DIDL-Lite metadata for one media
 * item, map file suffixes to protocol-info content types, and turn local paths into URLs on an
 * embedded HTTP server that serves external storage. The one server instance lives in a shared
 * static field that startHttpServer replaces and stopHttpServer stops. URLs from getHttpUrl always
 * use port 8195, so they resolve only when startHttpServer was given that port. Other helpers read
 * transport, position and volume values from a renderer through MediaController, or build a
 * renderer Device from an inline XML description.
 */
package com.galtedex.dlna.util;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.URLUtil;

import com.galtedex.dlna.dms.NanoHTTPD;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.std.av.controller.MediaController;
import org.cybergarage.upnp.std.av.server.object.DIDLLite;
import org.cybergarage.upnp.std.av.server.object.item.ItemNode;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

/**
 * Static-only helpers; no instance state is used.
 */
public class MediaHandleUtil {
	private static final String TAG = MediaHandleUtil.class.getName();

	/**
	 * Gates only the Info logs in the two transport-info readers; the warnings below are logged
	 * regardless.
	 */
	private static final boolean DEBUG=true;

	/**
	 * Characters the array overload of operate_String strips when it is given this array.
	 */
	public static final String[] par_char = { "<", ">", "&" };
	/**
	 * The single running server; null before the first start or after a failed start.
	 */
	private static NanoHTTPD mHttpServer = null;

	public static String construct_didlLite(String title, String uri,
			String media_type_class, String media_format) {
		// title 替换非法字符
		DIDLLite dLite = new DIDLLite();
		ItemNode mItemNode = new ItemNode();

		// The title goes into XML, so <, > and & are removed by regex alternation, e.g. "Tom &
		// Jerry <HD>" becomes "Tom  Jerry HD".
		mItemNode.setTitle(MediaHandleUtil.operate_String(title,
				"<|>|&"));
		// Fixed ID values, so every item built here carries the same ones.
		mItemNode.setID(2078749);
		mItemNode.setParentID(36);
		mItemNode.setRestricted(1);

		mItemNode.setProperty("upnp:class", media_type_class);
		// media_format already ends in ':', so "video/mp4:" gives
		// "http-get:*:video/mp4:DLNA.ORG_OP=01".
		mItemNode.setResource(uri, "http-get:*:" + media_format
				+ "DLNA.ORG_OP=01");
		dLite.addContentNode(mItemNode);
		return dLite.toString();

	}

	// 获取http协议中定义的Content-Type值
	public static String get_media_format(String media_type, String suffix) {
		// suffix must be non-null: equalsIgnoreCase tolerates null, but the first startsWith would
		// throw. For example, ("video","ts") gives "video/mp2ts:", ("video","MKV") gives
		// "video/mkv:", and m3u8 ignores media_type. Only ts and wmv match in any case; "PNG"
		// still reaches "image/png:" through the lowercase fallback.
		String media_format;
		// 针对ts，wmv视频做特殊处理
		if ("ts".equalsIgnoreCase(suffix)) {
			media_format = media_type + "/" + "mp2ts" + ":";
		} else if ("wmv".equalsIgnoreCase(suffix)) {
			media_format = media_type + "/" + "x-ms-wmv" + ":";
		} else if (suffix.startsWith("m3u8")) {
			media_format = "application/x-mpegURL" + ":";
		}// 针对jpg,png图片做特殊处理
		else if (suffix.startsWith("jpg") || suffix.startsWith("JPG")) {
			media_format = media_type + "/" + "jpeg" + ":";
		} else if (suffix.startsWith("png")) {
			media_format = media_type + "/" + "png" + ":";
		} else {
			media_format = media_type + "/" + suffix.toLowerCase() + ":";
		}
		return media_format;
	}

	public static String operate_String(String mString, String[] par_char) {
		String new_String = mString;
		// Each entry is replaced literally, in array order, every occurrence.
		for (String string : par_char) {
			new_String = new_String.replace(string, "");
		}
		return new_String;
	}

	/**
	 * 这里因为有`|`是正则的选择表达式，使用replace则无法正常工作。所以... 使用正则式pattern过滤
	 *
	 * @param mString
	 * @param par_char
	 * @return
	 */
	public static String operate_String(String mString, String par_char) {
		// par_char is a regular expression compiled on every call, so metacharacters meant
		// literally must be escaped.
		Pattern pat = Pattern.compile(par_char);
		String resultt = pat.matcher(mString).replaceAll("");
		return resultt;
	}

	public static void search_render() {
		// 非阻塞式搜索
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Runs on its own thread, so search_render returns at once and gives no result to
				// the caller.
				DlnaManager.getInstance().getMediaController().search();

			}
		}).start();
	}

	public static String generateHttp(String url) {
		String httpUrl = url;
		// Only http and https style URLs pass; anything else is treated as a local file path.
		boolean isNetWork = URLUtil.isNetworkUrl(httpUrl);
		if (!isNetWork) {
			httpUrl = MediaHandleUtil.getHttpUrl(httpUrl);
		}
		return httpUrl;
	}

	/**
	 * 载入文件扩展名(不包括扩展名左边的.)
	 *
	 * @param path
	 *            path
	 */
	public static String get_suffix(String path) {
		// With no dot, lastIndexOf gives -1 and the whole path is returned. A dot in a directory
		// name also counts, e.g. "/a.b/c" gives "b/c".
		int last_index = path.lastIndexOf(".");
		String suffix = path.substring(last_index + 1, path.length());
		return suffix;
	}

	public static String longToKbFormat(long fileLength) {
		// Adds one KB even on exact multiples: 1500 gives 2, 2048 gives 3, and 0 or negative gives
		// 0. Commas then go in every three digits from the right, so 1234567 becomes "1,234,567".
		long kbNumber = fileLength > 0 ? fileLength / 1024 + 1 : 0;
		StringBuffer sb = new StringBuffer(Long.toString(kbNumber));
		int length = sb.length();
		while (length > 3) {
			sb.insert(length - 3, ',');
			length -= 3;
		}
		return sb.toString() + " KB";
	}

	public static String getHttpUrl(String FilePath) {
		String regString = FilePath;
		// 获得本地IP
		String IP = HostInterface.getIPv4Address();
		String port = "8195";
		// The server serves external storage only, so a file's address is its path below that.
		String root = Environment.getExternalStorageDirectory().getPath();
		if (regString.startsWith(root + "/")) {
			regString = regString.substring(root.length());
		}
		regString = "http://" + IP + ":" + port + Uri.encode(regString, "/");
		return regString;
	}

	public static void startHttpServer(int httpserverPort) {
		// The previous server is stopped first so the port can be bound again.
		if (mHttpServer != null) {
			mHttpServer.stop();
			mHttpServer = null;
		}
		try {
			// If this throws, mHttpServer stays null and the error is only printed.
			mHttpServer = new NanoHTTPD(httpserverPort, Environment.getExternalStorageDirectory());
		} catch (IOException ioe) {
			System.err.println("Couldn't start server:\n" + ioe);
		}
	}

	public static void stopHttpServer() {
		// The field is not cleared, so a later startHttpServer calls stop on this instance again.
		if (mHttpServer != null) {
			mHttpServer.stop();
		}
	}

	public static String getDlanStateInfo(Device mDevice, MediaController mediaController) {
		String dlanstateinfo = null;
		// Reads index 0 with no length check; a null array yields null.
		String[] trans = mediaController.getTransportInfo(mDevice);
		if (trans == null) {
			if(DEBUG) Log.i(TAG, "getTransportInfo fail,maybe dont't implements the getTransportInfo");
		} else {
			dlanstateinfo = trans[0];
		}
		return dlanstateinfo;
	}

	/**
	 * 获取播放状态，用来判断当前是否处于播放，还是停止状态
	 *
	 * @return
	 */
	public static String getCurrentTransportStatus(Device mDevice, MediaController mediaController) {
		String currentTransportStatus = null;
		String[] trans = mediaController.getTransportInfo(mDevice);
		if (trans == null) {
			if(DEBUG) Log.i(TAG, "getTransportInfo fail,maybe dont't implements the getTransportInfo");
		} else {
			// Same call as getDlanStateInfo but reads index 1, again with no length check.
			currentTransportStatus = trans[1];
		}
		return currentTransportStatus;
	}

	/**
	 * 获取媒体长度
	 *
	 * @return
	 */
	public static String getTotalTransportPosition(Device mDevice, MediaController mediaController)
			throws ArrayIndexOutOfBoundsException {
		String totaltransport = null;
		String[] trans = mediaController.getPositionInfo(mDevice);
		if (trans == null) {
			Log.w(TAG, "getPositionInfo fail,maybe dont't implements the getPositionInfo");
		} else if (trans.length < 2) {
			Log.w(TAG, "getPositionInfo fail,maybe return wrong format transport string");
		} else {
			totaltransport = trans[1];
		}
		return totaltransport;
	}

	/**
	 * 获取媒体当前进度
	 *
	 * @return
	 */
	public static String getCurrentTransportPosition(Device mDevice, MediaController mediaController)
			throws ArrayIndexOutOfBoundsException {
		String currenttransport = null;
		String[] trans = mediaController.getPositionInfo(mDevice);
		if (trans == null) {
			Log.w(TAG, "getPositionInfo fail,maybe dont't implements the getPositionInfo");
		} else if (trans.length < 5) {
			Log.w(TAG, "getPositionInfo fail,maybe return wrong format transport string");
		} else {
			currenttransport = trans[4];
		}
		return currenttransport;
	}

	/**
	 * 获取当前声音
	 *
	 * @return
	 */
	public static String getCurrentVolume(Device mDevice, MediaController mediaController) {
		String currentvolume = null;
		String[] vol = mediaController.getVolume(mDevice);
		if (vol == null) {
			Log.w(TAG, "getVolume fail,maybe dont't implements the getVolume");
		} else {
			// Index 0 with no length check; null means the call failed.
			currentvolume = vol[0];
		}

		return currentvolume;
	}

	public static int getMaxVolume(Device mDevice, MediaController mediaController) throws Exception {
		// -1 signals that no range could be read.
		int maxVolume = -1;
		String[] vol = mediaController.getVolumeDBRange(mDevice);
		if (vol == null) {
			Log.w(TAG, "getMaxVolume fail,maybe MediaServer  dont't implements the getMaxVolume");
		} else if (vol.length < 2) {
			Log.w(TAG, "getPositionInfo fail,maybe return wrong format transport string");
		} else {
			// valueOf throws NumberFormatException on non-integer text. The result is the span of
			// the range, e.g. "-60" and "0" give 60.
			int temp1 = Integer.valueOf(vol[0]);
			int temp2 = Integer.valueOf(vol[1]);
			maxVolume = Math.abs(temp1 - temp2);
		}
		return maxVolume;

	}

	public static String getCustomDescript(String DevName, String DevIP) {
		// DevName and DevIP are inserted as-is, so they must not contain XML special characters.
		// The UDN is fixed, so every device built here shares it.
		String Descriptstring = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
				+ "   <root xmlns=\"urn:schemas-upnp-org:device-1-0\">\n"
				+ "   <specVersion>\n"
				+ "      <major>1</major>\n"
				+ "      <minor>0</minor>\n"
				+ "   </specVersion>\n"
				+ "   <URLBase>"
				+ DevIP
				+ "</URLBase>"
				+ "   <device>\n"
				+ "      <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>\n"
				+ "      <friendlyName>" + DevName + "</friendlyName>\n"
				+ "      <manufacturer>Cyber Garage</manufacturer>\n"
				+ "      <manufacturerURL>http://www.cybergarage.org</manufacturerURL>\n"
				+ "      <modelDescription>Provides content through UPnP ContentDirectory service</modelDescription>\n"
				+ "      <modelName>Cyber Garage Media Render</modelName>\n"
				+ "      <modelNumber>1.0</modelNumber>\n"
				+ "      <modelURL>http://www.cybergarage.org</modelURL>\n"
				+ "      <UDN>uuid:362d9414-31a0-48b6-b684-2b4bd38391d0</UDN>\n"
				+ "      <serviceList>\n"
				+ "         <service>\n"
				+ "            <serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>\n"
				+ "            <serviceId>AVTransport</serviceId>\n"
				+ "         <SCPDURL>_urn:schemas-upnp-org:service:AVTransport_scpd.xml</SCPDURL>\n"
				+ "         <controlURL>service/AVTransport_control</controlURL>\n"
				+ "         <eventSubURL>service/AVTransport_event</eventSubURL>\n"
				+ "         </service>\n"
				+ "         <service>\n"
				+ "            <serviceType>urn:schemas-upnp-org:service:ConnectionManager:1</serviceType>\n"
				+ "            <serviceId>ConnectionManager</serviceId>\n"
				+ "         <SCPDURL>service/ConnectionManager_scpd.xml</SCPDURL>\n"
				+ "         <controlURL>service/ConnectionManager_control</controlURL>\n"
				+ "         <eventSubURL>service/ConnectionManager_event</eventSubURL>\n"
				+ "         </service>\n"
				+ "         <service>\n"
				+ "            <serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>\n"
				+ "            <serviceId>RenderingControl</serviceId>\n"
				+ "         <SCPDURL>service/RenderingControl_scpd.xml</SCPDURL>\n"
				+ "         <controlURL>service/RenderingControl_control</controlURL>\n"
				+ "         <eventSubURL>service/RenderingControl_event</eventSubURL>\n"
				+ "         </service>\n" + "      </serviceList>\n"
				+ "   </device>\n" + "</root>";
		return Descriptstring;
	}

	public static Device createDevice(String DevName,String DevIP) throws ParserException {
		Parser parser = UPnP.getXMLParser();
		// The root element is parsed and its device child located; both go to the Device
		// constructor. ParserException propagates if the text does not parse.
		Node rootNode = parser.parse(MediaHandleUtil.getCustomDescript(
				DevName, DevIP));
		Node deviceNode = rootNode.getNode(Device.ELEM_NAME);
		Device dev = new Device(rootNode, deviceNode);
		return dev;
	}

}
