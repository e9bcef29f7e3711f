/*
 * Static text helpers: an emptiness test, parsing of "&"-joined key=value strings into a map,
 * Base64 encoding and decoding, and an IPv4 pattern check that also accepts "*" in any octet.
 * encodeByBase64, checkIP and getString2Map use isNull for their empty-input handling. main prints
 * isNull results for a range of values.
 */
package com.belnelia.util;

import Decoder.BASE64Decoder;

import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;
import java.util.regex.Pattern;

public class SKTextUtil {
	/**
	 * 
	 * @description轮询集合数组字符串内容是否可用
	 * @param obj
	 * @return true 不可用，false 可用
	 */
	public static boolean isNull(Object obj) {
		// True for null, an empty or whitespace-only String, an empty Map, List or Set, or an
		// Object[] of length 0. Everything else is false, including primitive arrays such as
		// byte[] and an empty Iterator.
		if (obj == null || "".equals(obj))
			return true;
		if (obj instanceof String && "".equals(((String) obj).trim()))
			return true;
		if (obj instanceof Map<?, ?>) {
			final Map<?, ?> em = (Map<?, ?>) obj;
			if (em.size() < 1)
				return true;
		}
		if (obj instanceof List<?>) {
			final List<?> em = (List<?>) obj;
			if (em.size() < 1)
				return true;
		}
		if (obj instanceof Set<?>) {
			final Set<?> em = (Set<?>) obj;
			if (em.size() < 1)
				return true;
		}
		// Only arrays of references match here, so new int[0] gives false, while a char[][] is
		// judged by its outer length alone.
		if (obj instanceof Object[]) {
			final Object[] em = (Object[]) obj;
			if (em.length < 1)
				return true;
		}
		return false;
	}
	
	/**
	 * @description:将字符转成Map
	 * @param data
	 * @return
	 */
	public static HashMap<String, String> getString2Map(String data) {
        // Pairs without "=" or with an empty value are skipped, text after a second "=" is dropped
        // and later keys overwrite earlier ones: "a=1&b=&c=3=4&a=5" gives {a=5, c=3}.
        HashMap<String, String> dataMap = new HashMap<String,String>();
        if (TextUtils.isEmpty(data)) {
            return dataMap;
        }
        String[] dataArr = data.split("&");
        if (SKTextUtil.isNull(dataArr)) {
            return dataMap;
        }
        for (String item : dataArr) {
            String[] argArr = item.split("=");
            if (SKTextUtil.isNull(argArr) || argArr.length <= 1) {
                continue;
            }
            dataMap.put(argArr[0], argArr[1]);
        }
        return dataMap;
    }
	
	/**
	 * Prints isNull for sample values; " a " trims to "a" and prints false, and the first field of
	 * "'',a,b,c" is two quote characters, so it also prints false.
	 */
	public static void main(String[] args) throws Exception{
		String str=" a ";
		System.out.println("String str = "+SKTextUtil.isNull(str));
		
		char [][]ch=new char [10][10];
		System.out.println("char ch[]= "+SKTextUtil.isNull(ch));
		
		byte be[]=new byte[10];
		System.out.println("byte be[]= "+SKTextUtil.isNull(be));
		
		float ft[]=new  float[10];
		System.out.println("float ft[]= "+SKTextUtil.isNull(ft));
		
		double ad[]=new double [10];
		System.out.println("double ad[]= "+SKTextUtil.isNull(ad));
		
		int ai[][][];
		ai=new int [10][10][10];
		System.out.println("int ai[]= "+SKTextUtil.isNull(ai));
		
		Object ob=null;
		System.out.println("Object= "+SKTextUtil.isNull(ob));
		
		String a[]=null;
		System.out.println("String a []= "+SKTextUtil.isNull(a));
		
		List aa=new ArrayList();
		System.out.println("List= "+SKTextUtil.isNull(aa));
		
		ArrayList aaa=new ArrayList();
		System.out.println("ArrayList= "+SKTextUtil.isNull(aaa));
		
		Map map=new HashMap();
		System.out.println("HashMap= "+SKTextUtil.isNull(map));
		
		String a2[][][][];
		a2=new String[10][10][10][20];
		System.out.println("String a2 [][][][]= "+SKTextUtil.isNull(a2));
		
		HashMap map2=new HashMap();
		System.out.println("HashMap= "+SKTextUtil.isNull(map2));
		
		Vector keys =new Vector();
		System.out.println("Vector= "+SKTextUtil.isNull(keys));
		
		Hashtable ht =new Hashtable ();
		System.out.println("Hashtable= "+SKTextUtil.isNull(ht));
		
		LinkedList  lt =new LinkedList ();
		System.out.println("LinkedList= "+SKTextUtil.isNull(lt));
		
		TreeSet tt =new TreeSet();
		System.out.println("TreeSet= "+SKTextUtil.isNull(tt));
		
		Set ss = new TreeSet();
		System.out.println("TreeSet= "+SKTextUtil.isNull(ss));
		
		Iterator it = new ArrayList().iterator();
		System.out.println("Iterator= "+SKTextUtil.isNull(it));
		
		LinkedHashMap llp =new LinkedHashMap ();
		System.out.println("LinkedHashMap= "+SKTextUtil.isNull(llp));
		
		LinkedHashSet llt=new LinkedHashSet();
		System.out.println("LinkedHashSet= "+SKTextUtil.isNull(llt));
	
		WeakHashMap wp =new  WeakHashMap ();
		System.out.println("WeakHashMap= "+SKTextUtil.isNull(wp));
		String sra="'',a,b,c";
		System.out.println(sra.split(",")[0]);
		System.out.println("sra= "+SKTextUtil.isNull(sra.split(",")[0]));
		
		
		SortedMap   m=new  TreeMap ();
		System.out.println("SortedMap= "+SKTextUtil.isNull(m));
		
		
	}
	
	/**
	* @description:将字符转成base64
	* @param src
	* @return
	*/
	public static String encodeByBase64(final String src) {
		// Whitespace-only input also gives ""; the bytes come from the default charset, and
		// NO_WRAP keeps the output on one line.
		return isNull(src) ? "" : Base64.encodeToString(src.getBytes(),
				Base64.NO_WRAP);
	}

	/**
	 * @description:检查IP格式是否正确
	 * @param ip
	 * @return
	 */
	public static boolean checkIP(final String ip) {
		if (isNull(ip) ) {
			return false;
		} else {
			String ip_regs = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
			Pattern pattern = Pattern.compile(ip_regs);
			return pattern.matcher(ip).matches();
		}
	}
	
	/**
	 * 
	 * @description: 将base64解码
	 * @param s
	 * @return
	 */
	public static String getFromBASE64(String s) {
	       // Returns null for null input or when decoding throws; decoded bytes are read with the
	       // default charset.
	       if (s == null) return null;
	       BASE64Decoder decoder = new BASE64Decoder();
	       try {
	         byte[] b = decoder.decodeBuffer(s);
	         return new String(b);
	       } catch (Exception e) {
	         return null;
	       }
	     }
}
