// Stand-in for ExpandableTextView (cn.carbs.android.expandabletextview.library.ExpandableTextView), which no
// registry serves: a TextView whose text, when longer than three lines at the given width, is cut to
// three lines ending in "...展开"; tapping that hint shows it all with "收起", which shrinks it again.
// Only the members the app calls.
package cn.carbs.android.expandabletextview.library;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Renders origText according to currState. Text that fits in three lines at the given width, or
 * the view's own width less padding when none is given, is shown unchanged. Text is also shown
 * unchanged while that width is zero or less. Longer text is either cut, so that the ellipsis and
 * expand hint still end within three lines, or shown whole with a shrink hint. Each hint's click
 * span flips currState and calls render again.
 */
public class ExpandableTextView extends TextView {

    public static final int STATE_SHRINK = 0;
    public static final int STATE_EXPAND = 1;

    private static final int MAX_LINES_ON_SHRINK = 3;
    private static final String ELLIPSIS = "...";
    private static final String TO_EXPAND_HINT = "展开";
    private static final String TO_SHRINK_HINT = "收起";

    private CharSequence origText;
    private int futureTextViewWidth;
    private int currState = STATE_SHRINK;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Shows text at the width the view will have (rows are bound before layout) in the given state. */
    public void updateForRecyclerView(CharSequence text, int futureTextViewWidth, int expandState) {
        this.origText = text;
        this.futureTextViewWidth = futureTextViewWidth;
        this.currState = expandState;
        render();
    }

    private void render() {
        if (origText == null) {
            setText(null);
            return;
        }
        int width = futureTextViewWidth > 0 ? futureTextViewWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0 || lineCount(origText, width) <= MAX_LINES_ON_SHRINK) {
            setText(origText);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder();
        if (currState == STATE_EXPAND) {
            shown.append(origText).append("  ");
            appendHint(shown, TO_SHRINK_HINT, STATE_SHRINK);
        } else {
            Layout layout = layout(origText, width);
            int end = layout.getLineEnd(MAX_LINES_ON_SHRINK - 1);
            String tail = ELLIPSIS + "  " + TO_EXPAND_HINT;
            while (end > 0 && lineCount(trimEnd(origText.subSequence(0, end)) + tail, width) > MAX_LINES_ON_SHRINK) {
                end--;
            }
            shown.append(trimEnd(origText.subSequence(0, end))).append(ELLIPSIS).append("  ");
            appendHint(shown, TO_EXPAND_HINT, STATE_EXPAND);
        }
        setText(shown);
    }

    private void appendHint(SpannableStringBuilder builder, String hint, final int nextState) {
        int start = builder.length();
        builder.append(hint);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                currState = nextState;
                render();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(getLinkTextColors() != null ? getLinkTextColors().getDefaultColor() : ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static String trimEnd(CharSequence text) {
        String s = text.toString();
        int end = s.length();
        while (end > 0 && (s.charAt(end - 1) == '\n' || s.charAt(end - 1) == ' ')) end--;
        return s.substring(0, end);
    }

    @SuppressWarnings("deprecation")
    private Layout layout(CharSequence text, int width) {
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }

    private int lineCount(CharSequence text, int width) {
        return layout(text, width).getLineCount();
    }
}
