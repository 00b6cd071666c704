// Stand-in for Android-PickerView's options listener.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    /** options1 = the picked index; the single-column stand-in passes 0 for options2 and options3. */
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
