/*
 * A TextView whose text is always rebuilt from three stored parts. The parts come from the mtv_
 * attributes in XML or from the setters. Each setter stores its part, taking null as empty, and
 * calls refresh, which replaces the whole text with prefix, content and suffix joined. The getters
 * return the stored parts, not getText().
 */
package com.melderen.ieqt.kaoshi.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.melrivel.teacherexam.R;

/**
 * A text view that shows a prefix, a content and a suffix as one line of text
 * (e.g. "正确答案：" + "B", or "¥" + "68" + "/年"). Each part can be set on its own.
 */
public class MultipleTextView extends AppCompatTextView {

    private CharSequence prefixText = "";
    private CharSequence contentText = "";
    private CharSequence suffixText = "";

    public MultipleTextView(Context context) {
        this(context, null);
    }

    public MultipleTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's default text style, as TextView's own
        // two-argument constructor does.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MultipleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultipleTextView);
            prefixText = orEmpty(a.getText(R.styleable.MultipleTextView_mtv_prefixText));
            contentText = orEmpty(a.getText(R.styleable.MultipleTextView_mtv_contentText));
            suffixText = orEmpty(a.getText(R.styleable.MultipleTextView_mtv_suffixText));
            // Recycled so the styled-attribute array goes back to the pool; it must not be read
            // after this.
            a.recycle();
        }
        // refresh runs only when some part was given, so a plain android:text in XML stays when no
        // mtv_ attribute is set.
        if (prefixText.length() > 0 || contentText.length() > 0 || suffixText.length() > 0) {
            refresh();
        }
    }

    private static CharSequence orEmpty(CharSequence s) {
        return s == null ? "" : s;
    }

    private void refresh() {
        // Joined as a String, so spans in any part are lost, and text set directly with setText is
        // overwritten by the next setter call. Setting "¥", "68" and "/年" one by one shows "¥",
        // then "¥68", then "¥68/年".
        setText(prefixText.toString() + contentText + suffixText);
    }

    public CharSequence getPrefixText() {
        return prefixText;
    }

    public void setPrefixText(CharSequence prefixText) {
        this.prefixText = orEmpty(prefixText);
        refresh();
    }

    public CharSequence getContentText() {
        return contentText;
    }

    public void setContentText(CharSequence contentText) {
        this.contentText = orEmpty(contentText);
        refresh();
    }

    public CharSequence getSuffixText() {
        return suffixText;
    }

    public void setSuffixText(CharSequence suffixText) {
        this.suffixText = orEmpty(suffixText);
        refresh();
    }
}
