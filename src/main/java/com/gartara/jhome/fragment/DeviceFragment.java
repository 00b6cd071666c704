package com.gartara.jhome.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.xiaojiang.lib.http.model.Device;

import com.gartara.jhome.R;
import com.gartara.jhome.activity.device.DeviceWebActivity;
import com.gartara.jhome.adpter.DeviceListAdapter;
import com.gartara.jhome.data.develop.DeviceModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in account's devices. deviceList is the list the other screens edit; it holds the
 * shown devices in the same order. A tap on a row opens that device's page from its product's template folder,
 * XJTemplates/{fileHash} under the app's external files.
 */
public class DeviceFragment extends Fragment {
    public static List<Device> deviceList = new ArrayList<>();
    private DeviceListAdapter mAdapter;
    private DeviceModel mViewModel;
    private final Observer<List<Device>> showDevices = devices -> {
        deviceList.clear();
        deviceList.addAll(devices);
        mAdapter.setList(devices);
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_device, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mAdapter = new DeviceListAdapter(R.layout.deivice_list_adpter, true, false);
        RecyclerView recycler = view.findViewById(R.id.rv_device);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, v, position) -> {
            Device device = adapter.getItem(position);
            File template = new File(requireActivity().getExternalFilesDir(null), "XJTemplates/" + device.getFileHash());
            DeviceWebActivity.start(requireActivity(), device, template.getPath(), true);
        });
        mViewModel = new ViewModelProvider(this).get(DeviceModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads on every return, e.g. after a device was unbound on another screen; observing the
        // same LiveData again with the same observer is a no-op.
        mViewModel.getUserDeviceList().observe(getViewLifecycleOwner(), showDevices);
    }

}
