/*
 * Turns an HTML string into editable styled text. Tags are matched one at a time with a regex, the
 * text between them is entity-decoded, <br> becomes a newline and <p>/<div> add one only when
 * needed. Each <img> with a src is written back as canonical tag text covered by an ImageSpan, so
 * the tag survives as plain text. Other tags go to the optional TagHandler or are dropped. Unlike
 * Html.fromHtml, it never builds a DOM; it makes one regex pass plus a decode pass per text run.
 */
package com.lormenix.richtext;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 可编辑的Html解析：&lt;br&gt;和段落变成换行，&lt;img src="..."/&gt;保留为原样的标签文字并盖上图片，
 * 所以编辑后的getText().toString()（换行再换回&lt;br&gt;）仍是同样的Html
 */
public class EditableHtml {
    /**
     * Group 1 is "/" for a closing tag or empty for an opening one, group 2 the tag name, group 3
     * the raw attribute text including any trailing "/".
     */
    private static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z][a-zA-Z0-9]*)([^>]*)>");
    /**
     * Matches a double- or single-quoted src value; exactly one of groups 1 and 2 is non-null when
     * it finds a match.
     */
    private static final Pattern SRC = Pattern.compile("src\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)')", Pattern.CASE_INSENSITIVE);
    /**
     * Only decimal numeric entities and six named ones are decoded; a hex form like &#x41; or any
     * other name stays literal.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#\\d+|lt|gt|amp|quot|apos|nbsp);");
    private static final String IMG_FORMAT = "<img src=\"%s\"/>";

    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        Matcher matcher = TAG.matcher(source);
        int last = 0;
        while (matcher.find()) {
            // Text before each tag is decoded on its own, so entities never pair up across a tag.
            out.append(decode(source.substring(last, matcher.start())));
            last = matcher.end();
            // Passed to the TagHandler so it can tell a start tag from an end tag.
            boolean opening = matcher.group(1).isEmpty();
            String tag = matcher.group(2).toLowerCase();
            if (tag.equals("br")) {
                out.append('\n');
            } else if (tag.equals("p") || tag.equals("div")) {
                // Avoids blank lines: "<p>a</p><p>b</p>" becomes "a\nb\n", because the second <p>
                // sees a trailing newline and adds nothing, and a leading <p> on empty output adds
                // nothing.
                if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
                    out.append('\n');
                }
            } else if (tag.equals("img")) {
                // An <img> with no quoted src is dropped entirely, leaving neither text nor span.
                Matcher src = SRC.matcher(matcher.group(3));
                if (src.find()) {
                    String url = src.group(1) != null ? src.group(1) : src.group(2);
                    int start = out.length();
                    // The raw src value is rewritten into one fixed form, so single quotes or
                    // extra attributes in the input do not survive into the text.
                    out.append(String.format(IMG_FORMAT, url));
                    // The image is fetched right here, on whatever thread calls fromHtml.
                    Drawable drawable = imageGetter == null ? null : imageGetter.getDrawable(url);
                    if (drawable == null) {
                        // 图片取不到时用灰块占位，标签文字仍被盖住
                        drawable = new ColorDrawable(Color.LTGRAY);
                        // A getter-supplied Drawable is used with whatever bounds the getter set;
                        // only this placeholder gets a fixed 200×150 size.
                        drawable.setBounds(0, 0, 200, 150);
                    }
                    // EXCLUSIVE_EXCLUSIVE keeps characters typed right at either edge of the tag
                    // from joining the image span.
                    out.setSpan(new ImageSpan(drawable, url), start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (tagHandler != null) {
                // The XMLReader argument is null because no SAX parse happens here.
                tagHandler.handleTag(opening, tag, out, null);
            }
        }
        // Appends whatever follows the last tag, or the whole decoded input when it contains no
        // tags.
        out.append(decode(source.substring(last)));
        return out;
    }

    private static String decode(String text) {
        Matcher matcher = ENTITY.matcher(text);
        StringBuffer buffer = new StringBuffer();
        while (matcher.find()) {
            String entity = matcher.group(1);
            String replacement;
            if (entity.startsWith("#")) {
                // Digit runs too long for an int make parseInt throw NumberFormatException, which
                // propagates out of fromHtml.
                int codePoint = Integer.parseInt(entity.substring(1));
                // Valid code points above U+FFFF become a surrogate pair, so &#128512; adds two
                // chars; values above 0x10FFFF are cast to char, keeping only the low 16 bits.
                replacement = Character.isValidCodePoint(codePoint)
                        ? new String(Character.toChars(codePoint)) : String.valueOf((char) codePoint);
            } else if (entity.equals("lt")) {
                replacement = "<";
            } else if (entity.equals("gt")) {
                replacement = ">";
            } else if (entity.equals("amp")) {
                replacement = "&";
            } else if (entity.equals("quot")) {
                replacement = "\"";
            } else if (entity.equals("apos")) {
                replacement = "'";
            } else {
                // The only remaining match is nbsp, which is replaced by a plain space instead of
                // U+00A0.
                replacement = " ";
            }
            // quoteReplacement is needed because &#36; yields "$" and &#92; yields "\", which
            // appendReplacement would otherwise read as a group reference or an escape.
            matcher.appendReplacement(buffer, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }
}
