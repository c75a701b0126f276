/*
 * A six-digit numeric password field, drawn as six rounded boxes with a dot for each typed digit.
 * The constructor caps input at six characters, sets a numeric password input type, and turns off
 * the cursor, long-press and background. onDraw paints only boxes and dots and never calls super,
 * so the text itself is not drawn. onTextChanged passes the whole text to the listener on every
 * change. Callers can compare its length with getTextLength to detect completion. clearText also
 * goes through that callback, with an empty string.
 */
package com.vallavan.human.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 6 位支付密码输入框：每位一个格子，已输入的位显示圆点。
 */
public class PwdEditText extends AppCompatEditText {
    private static final int TEXT_LENGTH = 6;

    private OnTextChangeListener onTextChangeListener;
    private Paint borderPaint;
    private Paint dotPaint;
    private final RectF box = new RectF();

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The length filter stops typing past six characters and cuts longer pasted or set text
        // down to six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(TEXT_LENGTH)});
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setCursorVisible(false);
        setLongClickable(false);
        setBackground(null);
        float density = getResources().getDisplayMetrics().density;
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp wide. The inset in onDraw is half of it.
        borderPaint.setStrokeWidth(density);
        borderPaint.setColor(Color.parseColor("#DDDDDD"));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(Color.parseColor("#333333"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 不画文字本身，只画格子和圆点
        float density = getResources().getDisplayMetrics().density;
        float gap = 8 * density;
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each box is the content width minus five gaps, divided by six. Example: 360 px wide,
        // density 2, no padding: gap 16, (360 - 80) / 6 ≈ 46.7 px per box.
        float width = (getWidth() - getPaddingLeft() - getPaddingRight() - gap * (TEXT_LENGTH - 1)) / TEXT_LENGTH;
        int length = getText() == null ? 0 : getText().length();
        for (int i = 0; i < TEXT_LENGTH; i++) {
            float boxLeft = left + i * (width + gap);
            box.set(boxLeft, top, boxLeft + width, top + height);
            // A stroke is centred on its edge. Insetting by half the stroke keeps all of it inside
            // the box's slot.
            box.inset(density / 2, density / 2);
            canvas.drawRoundRect(box, 4 * density, 4 * density, borderPaint);
            // Dots fill the first boxes by text length. For example, three digits put dots in
            // boxes 0 to 2.
            if (i < length) {
                // The radius is one eighth of the box's shorter side. A box 46.7 px wide and 100
                // px tall gets about 5.8 px.
                canvas.drawCircle(box.centerX(), box.centerY(), Math.min(width, height) / 8, dotPaint);
            }
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // 父类构造时也会回调，那时监听还没设置
        if (onTextChangeListener != null) {
            onTextChangeListener.onTextChange(text.toString());
        }
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    /**
     * 密码位数，输入满这么多位即为输完
     */
    public int getTextLength() {
        return TEXT_LENGTH;
    }

    public void clearText() {
        setText("");
    }

    public interface OnTextChangeListener {
        void onTextChange(String pwd);
    }
}
