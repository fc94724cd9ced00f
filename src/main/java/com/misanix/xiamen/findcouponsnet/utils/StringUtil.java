/*
 * Text helpers for phone number checks and masking, price formatting, HTML tag stripping and
 * styled spans, plus one method that prefixes a TextView's HTML title with inline icons sized to
 * its text.
 */
package com.misanix.xiamen.findcouponsnet.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 11位手机号
     */
    public static boolean isPhone(String phone) {
        // Accepts exactly 11 digits that start with 1 followed by 3 to 9, so 13812345678 passes
        // and 12812345678 fails; the pattern is recompiled on every call.
        return phone != null && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    /**
     * 隐藏手机号中间四位, 如 138****1234
     */
    public static String getSecretPhoneNumber(String phone) {
        // Null or shorter input comes back unchanged; longer input keeps everything from index 7
        // on, so a 12-character value shows its last five characters.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 价格保留两位小数, 如 12.5 -> "12.50"
     */
    public static String getFormatPrice(double price) {
        // Locale.US fixes the decimal separator as a dot whatever the device language.
        return String.format(Locale.US, "%.2f", price);
    }

    /**
     * 指定颜色的粗体文字, isUnderline为true时加下划线
     */
    public static SpannableString getBoldSpan(String text, int color, boolean isUnderline) {
        SpannableString span = new SpannableString(text);
        // Each span covers the whole text with exclusive ends, so text inserted later at either
        // edge does not pick up the style.
        span.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isUnderline) {
            span.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 去掉html标签, 如搜索结果标题中的 <span>
     */
    public static String removeHtmlTag(String str) {
        if (str == null) {
            return null;
        }
        // The class [^>]* cannot cross a '>', so each match ends at the first closing bracket and
        // "a<b>c</b>" becomes "ac"; entities such as &amp; are left as they are.
        return str.replaceAll("<[^>]*>", "");
    }

    /**
     * 标题前加图标(天猫/淘宝), 标题按html显示
     */
    public static void setHtmlTextView(Context context, TextView textView, ArrayList<Integer> iconList, String html) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The text size in pixels, truncated; every icon is scaled to this height.
        int size = (int) textView.getTextSize();
        if (iconList != null) {
            for (int res : iconList) {
                Drawable drawable = context.getResources().getDrawable(res);
                // 图标与文字同高, 保持宽高比
                int width = drawable.getIntrinsicHeight() > 0
                        ? drawable.getIntrinsicWidth() * size / drawable.getIntrinsicHeight() : size;
                // Width is the intrinsic width scaled by size over the intrinsic height in integer
                // math, so a 40x20 icon with 30px text becomes 40*30/20 = 60 by 30. A drawable
                // with no intrinsic height falls back to a size-by-size square.
                drawable.setBounds(0, 0, width, size);
                int start = builder.length();
                // These four placeholder characters are drawn as the image by the span, but they
                // remain in the TextView's text content.
                builder.append("icon");
                builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The space after each icon separates it from the next icon and from the title.
                builder.append(" ");
            }
        }
        if (html != null) {
            // Html.fromHtml returns a Spanned, so the title's own markup styling survives the
            // append alongside the icon spans.
            builder.append(Html.fromHtml(html));
        }
        textView.setText(builder);
    }
}
