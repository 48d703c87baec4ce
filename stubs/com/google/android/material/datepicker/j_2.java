// Stand-in for Material's MaterialCalendar (obfuscated datepicker.j_2), with the selector mode g0
// (1 day, 2 year) and its setter P that ClickDispatcher toggles.
package com.google.android.material.datepicker;

public class j_2 {
    public int g0;

    public void P(int selector) {
        this.g0 = selector;
    }
}
