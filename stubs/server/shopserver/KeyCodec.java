// Shop server stand-in: the app's "key" encoding (base64 of JSON with a digit after every 20 chars and after the rest), server side.
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;

/** Decodes the form field {@code key} the app sends and encodes the {@code key} the app decodes. */
final class KeyCodec {

    private static final Random RANDOM = new Random();

    private KeyCodec() {
    }

    /** Inverse of the app's request encoding: drop every 21st char and the digit after the last chunk, base64-decode. */
    static String decode(String key) {
        String s = key.replaceAll("\\s", "");
        StringBuilder b64 = new StringBuilder();
        for (int i = 0; i < s.length(); i += 21) {
            String group = s.substring(i, Math.min(i + 21, s.length()));
            b64.append(group, 0, group.length() - 1);
        }
        return new String(Base64.getMimeDecoder().decode(b64.toString()), StandardCharsets.UTF_8);
    }

    /** The response encoding: padded base64 of the JSON, a digit 1-9 after every 20 chars and after the last chunk. */
    static String encode(String json) {
        String b64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < b64.length(); i += 20) {
            out.append(b64, i, Math.min(i + 20, b64.length()));
            out.append((char) ('1' + RANDOM.nextInt(9)));
        }
        return out.toString();
    }
}
