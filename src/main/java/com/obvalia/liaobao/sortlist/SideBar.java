/*
 * Draws the 27 labels A to Z and # in equal rows down the view, dark when the exist map has that
 * key and light grey otherwise. While a finger is down, the touched label is shown in the attached
 * TextView and passed to the listener; lifting or cancelling hides the TextView. Both must be set
 * before any touch, because onTouchEvent uses them without checks.
 */
package com.obvalia.liaobao.sortlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * The letter bar beside a sorted list; letters that have rows are drawn dark.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textView;
    private Map<String, Object> existMap = new HashMap<>();

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setExistMap(Map<String, Object> existMap) {
        this.existMap = existMap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets height/27 pixels, with text at 80% of that height and its baseline 80%
        // of the way down its band.
        float height = getHeight() / (float) LETTERS.length();
        paint.setTextSize(height * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length(); i++) {
            String letter = LETTERS.substring(i, i + 1);
            paint.setColor(existMap.containsKey(letter) ? 0xFF212121 : 0xFFBDBDBD);
            canvas.drawText(letter, getWidth() / 2f, height * (i + 0.8f), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: on a 540-pixel view, y = 30 gives 1.5, which is cut to 1, or B. The cast
        // truncates toward zero, so a touch slightly above the top still gives A.
        int i = (int) (event.getY() / getHeight() * LETTERS.length());
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            textView.setVisibility(View.GONE);
        } else if (i >= 0 && i < LETTERS.length()) {
            String letter = LETTERS.substring(i, i + 1);
            textView.setText(letter);
            textView.setVisibility(View.VISIBLE);
            listener.onTouchingLetterChanged(letter);
        }
        return true;
    }
}
