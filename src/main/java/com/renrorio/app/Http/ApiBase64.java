/*
 * Wraps a parameter map as Base64-encoded JSON with a random digit from 1 to 9 after every 20
 * characters, and decryption reverses this for the "key" field of a JSON string. The two methods
 * share no state; the 20/21 spacing is the only contract between them.
 */
package com.renrorio.app.Http;

import android.util.Base64;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiBase64 {

    public static String encrypt(Map<String, String> params)  {
        String json = JSON.toJSONString(params);
        // Base64.DEFAULT inserts line breaks and a trailing newline, which replaceAll strips
        // before the text is cut into 20-character blocks.
        String encodeByte = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        String dest = replaceAll(encodeByte);

        // For a 45-character encoding, mod is 2 and res is 5, so the output is 20+1+20+1+5+1 = 48
        // characters.
        int mod = dest.length() / 20;
        int res = dest.length() % 20;
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < mod; i++) {
            int num = new Random().nextInt(9) + 1;
            stringBuffer.append(dest.substring(i * 20, (i + 1) * 20));
            stringBuffer.append(num);
        }
        if (res != 0) {
            int num = new Random().nextInt(9) + 1;
            stringBuffer.append(dest.substring(mod * 20, dest.length()));
            stringBuffer.append(num);
        }

        String responsedata=replaceAll(stringBuffer.toString());

        return responsedata;
    }

    public synchronized static String decryption(String decrypt){
        try {
            JSONObject jsonObject = new JSONObject(decrypt);

            StringBuffer stringBuffer = new StringBuffer(jsonObject.optString("key").trim());
            Log.i("vvv","str  builder:  "+stringBuffer.toString());

            int length = stringBuffer.length();
            for (int i = 0; i < length; i++) {
                //将每21个字符删除
                if (((i + 1) % 21) == 0) {

                    stringBuffer.replace(i, i + 1, " ");
                }
            }
            // The loop has already blanked indices 20, 41 and so on; this drops the trailing digit
            // of a final partial block. For 48 characters, indices 20 and 41 become spaces and
            // index 47 is deleted.
            if (((length + 1) % 21) != 0) {
                stringBuffer.deleteCharAt(length - 1);
            }
            String blank = stringBuffer.toString().replaceAll(" ", "");
            // The decoded bytes become a String in the platform default charset.
            byte[] decode = Base64.decode(blank.getBytes(),Base64.DEFAULT);
           return new String (decode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }


    private static String replaceAll(String encodeByte){
        // \s* also matches empty runs, which are replaced by nothing, so the net effect is only to
        // remove whitespace.
        Pattern compile = Pattern.compile("\\s*|\t|\r|\n");
        Matcher matcher = compile.matcher(encodeByte);
        String dest = matcher.replaceAll("");
        return dest;
    }


}
