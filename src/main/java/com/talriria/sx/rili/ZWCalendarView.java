/*
 * Month calendar view. year and month (1-based) start at today and change with horizontal swipes.
 * signRecords maps date keys to state codes that decide each day's mark, and a SelectListener
 * hears month changes and day taps. onDraw and onTap share one grid of seven equal columns and
 * seven equal rows, with row 0 as the weekday header. Records are looked up by full date, so after
 * a month switch the old map matches nothing until setSignRecords replaces it.
 */
package com.talriria.sx.rili;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * des:签到月历。画星期表头和当月日期格，按签到记录标记日期（"1"已签到 橙色实心，"3"未签到 灰色圆圈，"2"金币日 红色实心）；
 * 左右滑动切换月份回调change，点日期回调select（ext为该日记录值，无记录为0）
 */
public class ZWCalendarView extends View {

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar today = Calendar.getInstance(Locale.CHINA);
    private int year = today.get(Calendar.YEAR);
    /**
     * Calendar months are 0-based, so 1 is added here and subtracted wherever a Calendar is set.
     */
    private int month = today.get(Calendar.MONTH) + 1;
    private Map<String, String> signRecords = new HashMap<>();
    private SelectListener selectListener;
    private final int touchSlop;
    private float downX, downY;

    public ZWCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        markPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
        // Calls change at once with the current month so the caller can load its records; a null
        // listener throws here.
        selectListener.change(year, month);
    }

    public void setSignRecords(Map<String, String> signRecords) {
        this.signRecords = signRecords;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 表头加6行，行高为格宽的0.8
        setMeasuredDimension(width, resolveSize((int) (width / 7f * 0.8f * 7), heightMeasureSpec));
    }

    private float cellW() {
        return getWidth() / 7f;
    }

    private float cellH() {
        return getHeight() / 7f;
    }

    /**
     * 当月1号是星期几（0为周日）
     */
    private int firstWeekDay() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this gives 0 to 6 in the same order as WEEK.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String record(int day) {
        // Keys are year-month-day with month and day padded to two digits, so month 3 day 5 looks
        // up a key ending -03-05.
        return signRecords.get(String.format(Locale.CHINA, "%d-%02d-%02d", year, month, day));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = cellW(), h = cellH();
        // ascent is negative, so this baseline centres the text vertically in a row of height h.
        float baseline = h / 2 - (textPaint.ascent() + textPaint.descent()) / 2;
        float radius = Math.min(w, h) * 0.4f;
        textPaint.setColor(Color.parseColor("#888888"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], w * i + w / 2, baseline, textPaint);
        }
        int offset = firstWeekDay();
        boolean thisMonth = year == today.get(Calendar.YEAR) && month == today.get(Calendar.MONTH) + 1;
        for (int day = 1; day <= daysInMonth(); day++) {
            int cell = offset + day - 1;
            // For example, a month starting on Wednesday has offset 3. Day 10 then sits at cell
            // 12, column 5, drawn in grid row 2 with the header counted as row 0.
            float cx = w * (cell % 7) + w / 2, top = h * (cell / 7 + 1);
            String state = record(day);
            int textColor = Color.parseColor("#333333");
            // A record mark replaces today's orange text, which shows only when the day has no 1,
            // 2 or 3 record.
            if ("1".equals(state) || "2".equals(state)) {
                markPaint.setStyle(Paint.Style.FILL);
                markPaint.setColor(Color.parseColor("1".equals(state) ? "#F08C1E" : "#FF464D"));
                canvas.drawCircle(cx, top + h / 2, radius, markPaint);
                textColor = Color.WHITE;
            } else if ("3".equals(state)) {
                markPaint.setStyle(Paint.Style.STROKE);
                markPaint.setColor(Color.parseColor("#BBBBBB"));
                canvas.drawCircle(cx, top + h / 2, radius, markPaint);
            } else if (thisMonth && day == today.get(Calendar.DAY_OF_MONTH)) {
                textColor = Color.parseColor("#F08C1E");
            }
            textPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, top + baseline, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming DOWN is what makes the view receive the matching UP.
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                // A swipe must exceed three times the touch slop and be more horizontal than
                // vertical; a leftward swipe (dx < 0) moves to the next month. Moves between one
                // and three slops do nothing.
                if (Math.abs(dx) > touchSlop * 3 && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    changeMonth(dx < 0 ? 1 : -1);
                } else if (Math.abs(dx) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    onTap(event.getX(), event.getY());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void changeMonth(int step) {
        month += step;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        invalidate();
        if (selectListener != null) {
            selectListener.change(year, month);
        }
    }

    private void onTap(float x, float y) {
        int row = (int) (y / cellH()) - 1;
        // This inverts the drawing layout. With offset 3, a tap on the cell where day 10 was drawn
        // gives row 1, column 5 and 7 + 5 − 3 + 1 = 10. Header taps give row −1 and blank cells
        // fall outside 1..days; both are ignored.
        int day = row * 7 + (int) (x / cellW()) - firstWeekDay() + 1;
        if (row < 0 || day < 1 || day > daysInMonth() || selectListener == null) {
            return;
        }
        String state = record(day);
        // Record values must parse as integers or parseInt throws; a day without a record reports
        // 0.
        selectListener.select(year, month, day, state == null ? 0 : Integer.parseInt(state));
    }

    public interface SelectListener {
        void change(int year, int month);

        void select(int year, int month, int day, int ext);
    }
}
