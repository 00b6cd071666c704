/*
 * Holds one shared firmware-upgrade progress value, in percent, for the whole process; every
 * observer of getInstance().progress sees the latest posted percent.
 */
package com.gartara.jhome.data;

import androidx.lifecycle.MutableLiveData;

/** Shared firmware-upgrade progress (percent). */
public class OTAModel {
    private static final OTAModel INSTANCE = new OTAModel();

    public final MutableLiveData<Integer> progress = new MutableLiveData<>();

    public static OTAModel getInstance() {
        return INSTANCE;
    }
}
