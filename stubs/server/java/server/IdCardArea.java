/*
 * Stand-in for the outside ID-card reading service (apix.cn idcardrecog, which PersonalActionImpl.getIdentityCardInfo
 * calls; the groupapp.server setting sends its path here). It reads the picture with Tesseract (tess4j on the system's
 * libtesseract with the chi_sim data, Debian's tesseract-ocr and tesseract-ocr-chi-sim): the name is the text after
 * "姓名", the number the first 18-character ID number (17 digits and a digit or X).
 */
package server;

import com.sun.jna.Library;
import com.sun.jna.Native;

import net.sourceforge.tess4j.Tesseract;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

final class IdCardArea {

    /** The C library's setenv: OpenMP reads OMP_THREAD_LIMIT when libtesseract loads; unlimited, a page takes minutes. */
    interface C extends Library {
        int setenv(String name, String value, int overwrite);
    }

    private static Tesseract tesseract;

    IdCardArea(BackendServer s) {
        s.on("/apixlab/idcardrecog/idcardimage", this::read);
    }

    /** POST idcardimage (side, type, image = base64 picture): data {name, number}; an unreadable card fails with data null. */
    private Reply read(Req r) throws Exception {
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(r.get("image", ""))));
        if (img == null) return Reply.fail("图片无法识别");
        String text = ocr().doOCR(img);
        Matcher name = Pattern.compile("姓\\s*名\\s*(\\S+)").matcher(text);
        Matcher number = Pattern.compile("\\d{17}[\\dXx]").matcher(text.replaceAll("\\s", ""));
        if (!name.find() || !number.find()) return Reply.fail("未识别到身份证信息");
        return Reply.ok(Store.row("name", name.group(1), "number", number.group().toUpperCase()));
    }

    private static Tesseract ocr() {
        if (tesseract == null) {
            Native.load("c", C.class).setenv("OMP_THREAD_LIMIT", "1", 1);
            tesseract = new Tesseract();
            String data = System.getenv("TESSDATA_PREFIX");
            tesseract.setDatapath(data != null ? data : "/usr/share/tesseract-ocr/5/tessdata");
            tesseract.setLanguage("chi_sim");
        }
        return tesseract;
    }
}
