package com.gartara.jhome.fragment;

import androidx.fragment.app.Fragment;

import cc.xiaojiang.lib.http.model.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's devices. deviceList is the list the other screens edit.
 */
public class DeviceFragment extends Fragment {
    public static List<Device> deviceList = new ArrayList<>();
}
