/*
 * Checks ApiBase64 round trips. The output of encrypt, with its inserted digits removed, must
 * equal plain Base64 of the fastjson text of the params. decryption of a {"key": ...} wrapper must
 * give back JSON equal to the original body.
 */
package com.renrorio.app.Http;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiBase64Test {

    /** What encrypt sends: base64 of the params' JSON, with one digit 1-9 after every 20 characters and after the rest. */
    @Test
    public void encryptInsertsADigitAfterEachTwentyCharacters() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("phone", "13800000000");
        params.put("password", "secret-一二三");
        String sent = ApiBase64.encrypt(params);

        // NO_WRAP keeps line breaks out of the expected text.
        String plain = Base64.encodeToString(JSON.toJSONString(params).getBytes(), Base64.NO_WRAP);
        StringBuilder stripped = new StringBuilder();
        // Each chunk is 20 Base64 characters and one digit; the last chunk is shorter. For a
        // length of 65 the chunks are 21, 21, 21 and 2.
        for (int i = 0; i < sent.length(); i += 21) {
            String chunk = sent.substring(i, Math.min(i + 21, sent.length()));
            char digit = chunk.charAt(chunk.length() - 1);
            assertTrue(digit >= '1' && digit <= '9');
            stripped.append(chunk, 0, chunk.length() - 1);
        }
        assertEquals(plain, stripped.toString());
        JSONObject back = JSON.parseObject(new String(Base64.decode(stripped.toString(), Base64.DEFAULT)));
        assertEquals("secret-一二三", back.getString("password"));
    }

    /** What decryption reads back from an envelope {"key": ...} encoded the same way. */
    @Test
    public void decryptionReadsTheEnvelopeBack() {
        // One nested body with text that is not ASCII, and one minimal body, both compared as
        // parsed JSON.
        for (String body : new String[]{"{\"status\":200,\"msg\":\"ok\",\"data\":{\"name\":\"商品\"}}", "{\"status\":1}"}) {
            Map<String, String> wrapper = new LinkedHashMap<>();
            String encoded = ApiBase64.encrypt(JSON.parseObject(body, LinkedHashMap.class));
            wrapper.put("key", encoded);
            assertEquals(JSON.parseObject(body), JSON.parseObject(ApiBase64.decryption(JSON.toJSONString(wrapper))));
        }
    }
}
