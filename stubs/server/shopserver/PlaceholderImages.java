// Shop server stand-in: plain placeholder images (solid-colour PNGs) for the image URLs it hands out, the captcha picture and the shop's QR code.
package shopserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class PlaceholderImages {

    private static final Map<String, byte[]> CACHE = new HashMap<>();

    private PlaceholderImages() {
    }

    /** A solid light colour picked from the image's path; banners and ads are wide, the rest square. */
    static synchronized byte[] png(String path) throws IOException {
        byte[] png = CACHE.get(path);
        if (png == null) {
            boolean wide = path.contains("/banner/") || path.contains("/ad/");
            BufferedImage image = new BufferedImage(wide ? 720 : 400, wide ? 360 : 400, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            float hue = (path.hashCode() & 0xffff) / 65536f;
            g.setColor(Color.getHSBColor(hue, 0.35f, 0.92f));
            g.fillRect(0, 0, image.getWidth(), image.getHeight());
            g.dispose();
            png = encode(image);
            CACHE.put(path, png);
        }
        return png;
    }

    /** The captcha's text, dark on light, for InputYzmDialog. */
    static byte[] captcha(String text) throws IOException {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(new Color(0x1F3A5F));
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
        g.drawString(text, 14, 32);
        g.dispose();
        return encode(image);
    }

    /** The QR code of the text, black on white, for the shop's QR promotion page. */
    static byte[] qr(String text) throws IOException, WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return encode(image);
    }

    private static byte[] encode(BufferedImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
