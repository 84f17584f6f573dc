/*
 * Static helpers for activity screens: a bottom sheet that closes on outside taps, date and
 * date-then-time pickers, a tips dialog, age in whole years, bottom-of-list checks and showing or
 * hiding the soft keyboard. Each picker formats the user's choice and passes it to the listener's
 * onSuccess. The pickers do this only from their set callbacks, so a cancelled dialog reports
 * nothing. The methods share no state.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.galnora.luo_dm.core.Action.ActionCallBackListener;
import com.galnora.luo_dm.groupapp.View.BottomDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * describe：界面工具：底部弹窗、日期时间选择、提示框、列表到底判断、输入框焦点
 */
public class BaseUtil {

    public static BottomDialog initBottomDialog(Context context, View view) {
        BottomDialog dialog = new BottomDialog(context, view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * 选择日期，回调 "yyyy-MM-dd"
     */
    public static void showDateDialog(Activity activity, final ActionCallBackListener actionCallBackListener) {
        // A fresh Calendar at the current moment means the picker opens on today and the choice is
        // not kept after the callback.
        showDateDialog(activity, Calendar.getInstance(), new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA), actionCallBackListener);
    }

    /**
     * 从 calendar 的日期开始选择，选中后写回 calendar，按 format 回调
     */
    public static void showDateDialog(Activity activity, final Calendar calendar, final SimpleDateFormat format,
                                      final ActionCallBackListener actionCallBackListener) {
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The choice is written back into the caller's calendar, so passing the same
                // Calendar again reopens on the last chosen date; time-of-day fields are left as
                // they were.
                calendar.set(year, month, dayOfMonth);
                actionCallBackListener.onSuccess(format.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 先选日期再选时间，回调 "yyyy-MM-dd HH:mm"
     */
    public static void showTimeDialog(final Activity activity, final ActionCallBackListener actionCallBackListener) {
        // One Calendar carries the choice from the date picker into the time picker; seconds keep
        // their current value but are not in the output pattern.
        final Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                calendar.set(year, month, dayOfMonth);
                // The time picker opens only after a date is set, starts at the current hour and
                // minute and uses 24-hour mode.
                new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendar.set(Calendar.MINUTE, minute);
                        actionCallBackListener.onSuccess(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(calendar.getTime()));
                    }
                }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static void showTipsDialog(Context context, String tips) {
        // The button has no listener, so tapping it just dismisses the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(tips)
                .setPositiveButton("知道了", null)
                .show();
    }

    /**
     * 周岁
     */
    public static String getAge(Date birthday) {
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // The year difference is reduced by one if this year's birthday has not come yet: with a
        // difference of 24 and the birthday one day later in the same month, the result is 23.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return String.valueOf(age);
    }

    public static String formatDateInChinese(Date date) {
        return BasicUtil.getDateTimeFromMillisecondChinese(date.getTime());
    }

    /**
     * RecyclerView 是否已滑到底部
     */
    public static boolean rcvIsSlideToBottom(RecyclerView recyclerView) {
        // Extent plus offset is the bottom edge of the visible window: range 2000, extent 800 and
        // offset 1200 give true, offset 1199 gives false; content shorter than the view counts as
        // at the bottom.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }

    /**
     * ListView 最后一项是否完整显示
     */
    public static boolean isListViewReachBottomEdge(AbsListView listView) {
        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
            // Child indexes start at the first visible row, so with rows 10 to 14 on screen the
            // last row is child 4.
            View lastView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
            return lastView != null && lastView.getBottom() <= listView.getHeight();
        }
        return false;
    }

    /**
     * 输入框取得焦点并弹出键盘
     */
    public static void requesEditTextFocus(Activity activity, EditText editText) {
        // The view is made focusable first because requestFocus does nothing on a view that cannot
        // take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 输入框失去焦点并收起键盘
     */
    public static void clearEditTextFocus(Context context, EditText editText) {
        editText.clearFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the EditText's window token; flag 0 adds no extra
        // conditions on hiding.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
