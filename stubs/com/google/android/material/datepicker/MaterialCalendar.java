// Stand-in for Material's MaterialCalendar, with the calendar selector calendarSelector (1 day,
// 2 year) and its setter setSelector that ClickDispatcher toggles.
package com.google.android.material.datepicker;

public class MaterialCalendar {
    public int calendarSelector;

    public void setSelector(int selector) {
        this.calendarSelector = selector;
    }
}
