/*
 * Stores a string-keyed map as a text file of key===value lines, one entry per CRLF-ended line.
 * saveMap writes on a new background thread. The one-argument form merges the new entries into
 * what readMap finds in the default file, under a lock on the class, while the path form replaces
 * the target file with just the given entries. The readMap forms parse a file back, so every value
 * returns as its toString text. main seeds the default file with samples if it is absent, or else
 * prints its entries.
 */
package com.belnelia.util;

import com.belnelia.ffk.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * hashMap 实现持久化存储。
 */
public class SKPersistentMap { 
    /**
     * Default file for the path-less saveMap and readMap.
     */
    public static String savePath = FileUtils.getExternalStoragePath() + "int.data";
    /**
     * saveMap is asynchronous, so on the first run main returns before the file is written.
     */
    public static void main(String[] args) throws Exception{
        //文件存在则加载，否则创建
        if(!new File(savePath ).exists()){
            Map<String,Object> map= createMap();
            saveMap(map);
        }else{
            Map<String,Object> paramMap=readMap();
            //遍历map中的键值
            for (Map.Entry<String,Object> me : paramMap.entrySet()){
                String key=me.getKey();
                Object value=me.getValue();
                System.out.println(key+"="+ value);
                }
        }
    }
    /*
     * 创建一个map 进行存储。
     * */
       private static  Map<String,Object>  createMap(){
           // Seven fixed sample entries whose keys equal their values.
           Map<String,Object>    map=new HashMap<String,Object>();
             map.put("11", "11");
             map.put("22", "22");
             map.put("33", "33");
             map.put("44", "44");
             map.put("55", "55");
             map.put("66", "66");
             map.put("77", "77");
             return map;
       }
       /*
        * 将对象写入文件，
        * */
    public   static void saveMap(final Map<String,Object> paramMap){
        // Returns at once; the write happens later on the new thread, so a readMap straight after
        // saveMap may not see the new entries.
        new Thread(){
            @Override
            public void run() {
                try {
                    // Null or empty maps are skipped. The class lock serialises merges from this
                    // method, so two saves cannot both read the same old contents and lose an
                    // update; readMap and the path form of saveMap do not take it.
                    if(!SKTextUtil.isNull(paramMap)) synchronized (SKPersistentMap.class) {
                        //优先读出已存的
                        Map<String, Object>  last=readMap();
                        // The old file is deleted only after it has been read, so its entries
                        // carry into the merged write.
                        if (new File(savePath ).exists()) {
                            new File(savePath ).delete();
                        }
                        //重新放入
                        last.putAll(paramMap);
                        String data="";
                        for (Map.Entry<String,Object> me : last.entrySet()){
                            String key=me.getKey();
                            Object value=me.getValue();
                            // Keys and values must not contain "===" or a line break for a round
                            // trip; for example, a value "x===y" reads back as "x".
                            data+=key+"==="+value+"\r\n";
                            }
                       FileWriter writer=new FileWriter(savePath );
                       writer.write(data);
                       writer.close();
                       System.out.println("对象保存完毕。");
                    }
                } catch (IOException  e) {
                    e.printStackTrace();
                }
                
            }
        }.start();
    }
    /**
     * Overwrites sPath with exactly paramMap's entries, with no merge and no lock; an empty map
     * leaves any existing file untouched.
     */
    public   static void saveMap(final Map<String,Object> paramMap,final String sPath){
        new Thread(){
            @Override
            public void run() {
                try {
                    if(!SKTextUtil.isNull(paramMap)){
                        if (new File(sPath).exists()) {
                            new File(sPath).delete();
                        }
                        String data="";
                        for (Map.Entry<String,Object> me : paramMap.entrySet()){
                            String key=me.getKey();
                            Object value=me.getValue();
                            data+=key+"==="+value+"\r\n";
                            }
                       FileWriter writer=new FileWriter(sPath);
                       writer.write(data);
                       writer.close();
                       System.out.println("对象保存完毕。");
                    }
                } catch (IOException  e) {
                    e.printStackTrace();
                }
                
            }
        }.start();
    }
    /*
     * 从文件中恢复。
     * */
    public  static  Map<String,Object> readMap(){
        // A missing file yields an empty map.
        Map<String,Object> paramMap=new HashMap<String,Object>();
        try {
            //        创建文件目录
            SKDirUtil.newDir(savePath);
            //用字符流读出
            BufferedReader  reader = new BufferedReader(new FileReader(savePath));
            String s="";
            while((s= reader.readLine()) != null){
                // Only the first two parts are used: "k===v" gives k to "v", "k" or "k===" gives k
                // to "", "k===v===w" gives k to "v", and a blank line gives "" to "".
                String a[]=s.split("===");
                if(a.length<2){
                    paramMap.put(a[0],"");
                }else{
                    paramMap.put(a[0],a[1]);
                }
            }
        } catch (FileNotFoundException e) {
            // 文件不存在时返回空的 map
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paramMap;
    }
    public   static Map<String,Object>  readMap(String sPath){
        // Parses like readMap(); a missing file prints a stack trace and returns an empty map.
        Map<String,Object> paramMap=new HashMap<String,Object>();
        try {
            //用字符流读出
           BufferedReader  reader = new BufferedReader(new FileReader(sPath));
            String s="";
            while((s= reader.readLine()) != null){
                String a[]=s.split("===");
                if(a.length<2){
                    paramMap.put(a[0],"");
                }else{
                    paramMap.put(a[0],a[1]);
                }
            }
        } catch (FileNotFoundException e) {
           e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return paramMap;
    }
    public   static Map<String,Object>  readMap(String sPath,Map<String,Object> paramMap){
        // Fills and returns the caller's map, so its entries stay unless the file has the same
        // key; a null map comes back as null and no file is read.
        if(paramMap==null){
            paramMap=null;
        }else{
            try {
                //用字符流读出
               BufferedReader  reader = new BufferedReader(new FileReader(sPath));
                String s="";
                while((s= reader.readLine()) != null){
                    String a[]=s.split("===");
                    if(a.length<2){
                        paramMap.put(a[0],"");
                    }else{
                        paramMap.put(a[0],a[1]);
                    }
                }
            } catch (FileNotFoundException e) {
               e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return paramMap;
    }
    
        
}
