/*
 * Shows a full-width popup, half the screen high, that holds a DatePicker. Pressing the done
 * button sends the chosen date as text plus an under-18 flag to the listener, then dismisses the
 * popup.
 */
package com.bravelia.mobi.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bravelia.mobi.R;

import java.util.Date;

public class DatePickerPopup extends PopupWindow {

    public DatePicker datePicker;
    public DateSelectListener listener;
    /**
     * Recomputed on each done press and also passed to the listener, so it holds the result of the
     * last selection.
     */
    public boolean isUnderAge;


    public DatePickerPopup(Activity activity) {
        super();
        LayoutInflater mInflater = (LayoutInflater)
                activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Half the display height in pixels, e.g. a 1920-pixel display gives a 960-pixel popup.
        this.setHeight(height/2);
        View selectPicView = mInflater.inflate(R.layout.card_date_picker_dialog, null);
        this.setContentView(selectPicView);
        this.update();
        this.setOutsideTouchable(true);

        datePicker = (DatePicker)selectPicView.findViewById(R.id.datePicker);

        TextView doneBtn = (TextView)selectPicView.findViewById(R.id.done_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date date = new Date(datePicker.getCalendarView().getDate());
                Date curDate = new Date(System.currentTimeMillis());
                // Whole years elapsed at 365 days each; under 18 sets isUnderAge.
                if ((curDate.getTime() - date.getTime()) / 365 / 24 / 60 / 60 / 1000 < 18) {
                    isUnderAge = true;
                } else {
                    isUnderAge = false;
                }
                // getMonth is zero-based, hence the +1. Fields are not zero-padded, so 5 January
                // 2001 is sent as "2001-1-5". The listener must be set before this button is
                // pressed.
                listener.onDateSelected(datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth(), isUnderAge);
                dismiss();
            }
        });

    }



    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    public interface DateSelectListener {
        void onDateSelected(String birthday, boolean isUnderAge);
    }

}
