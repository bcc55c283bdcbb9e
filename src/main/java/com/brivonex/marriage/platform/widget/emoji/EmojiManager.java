package com.brivonex.marriage.platform.widget.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.jayfeng.lesscode.core.DisplayLess;
import com.brivonex.marriage.platform.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：名称（[微笑]）与图片的对应，表情分页，以及把文字里的表情名称换成图片
 */
public class EmojiManager {

    private static final int PAGE_SIZE = 20;
    private static final Pattern EMOJI_NAME = Pattern.compile("\\[[^\\[\\]]+\\]");

    private static EmojiManager instance;

    private final String[] names = {"[微笑]", "[大笑]", "[害羞]", "[流泪]", "[生气]", "[爱心]"};
    private final int[] resIds = {R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3,
            R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6};

    public static EmojiManager getInstance() {
        if (instance == null) {
            instance = new EmojiManager();
        }
        return instance;
    }

    /** Pages of PAGE_SIZE emojis, each ending with the delete key. */
    public List<List<EmojiItem>> getEmojiPages(Context context) {
        List<List<EmojiItem>> pages = new ArrayList<>();
        for (int start = 0; start < names.length; start += PAGE_SIZE) {
            List<EmojiItem> page = new ArrayList<>();
            for (int i = start; i < names.length && i < start + PAGE_SIZE; i++) {
                page.add(new EmojiItem(names[i], resIds[i]));
            }
            page.add(new EmojiItem("", R.drawable.emoji_del));
            pages.add(page);
        }
        return pages;
    }

    public SpannableString createEmojiSpan(Context context, int resId, String name) {
        SpannableString span = new SpannableString(name);
        span.setSpan(new ImageSpan(drawable(context, resId)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /** The text with every known emoji name shown as its image. */
    public SpannableString parseEmoji(Context context, String text) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher matcher = EMOJI_NAME.matcher(span);
        while (matcher.find()) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(matcher.group())) {
                    span.setSpan(new ImageSpan(drawable(context, resIds[i])), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return span;
    }

    private Drawable drawable(Context context, int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        int size = DisplayLess.$dp2px(20);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }
}
