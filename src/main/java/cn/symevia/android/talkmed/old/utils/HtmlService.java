/*
 * Fetches a URL's body as UTF-8 text with a plain GET, and checks whether a string parses as JSON
 * with fastjson. getHtml hands the connection's input stream to readInputStream, which drains it,
 * closes it and returns the raw bytes for decoding.
 */
package cn.symevia.android.talkmed.old.utils;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlService {


    /**
     * 获取网页源代码
     */
    public static String getHtml(String path) {
        // result stays null unless the whole read succeeds, and any exception during connecting,
        // reading or decoding makes the method return null.
        String result = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // This 5000 ms limit covers only the connect phase.
            conn.setConnectTimeout(5000);
            InputStream inStream = conn.getInputStream();
            result = new String(readInputStream(inStream), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return result;
    }

    //判断字符串是否json
    public static boolean isJSON(String str) {
        boolean result = false;
        try {
            JSON.parse(str);
            result = true;
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public static byte[] readInputStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        //创建一个缓冲区
        byte[] buffer = new byte[1024];
        //每次读取的字节长度，如果为-1，代表全部读取完毕
        int len = 0;
        //从输入流读取数据到buffer
        while ((len = inStream.read(buffer)) != -1) {
            //把buffer里的数据写入输出流，len代表写入的长度
            outStream.write(buffer, 0, len);
        }
        //关闭输入流
        inStream.close();
        //返回outStream里的数据
        return outStream.toByteArray();
    }
}
