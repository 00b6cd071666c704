/*
 * Multi-select page over the user's devices in a two-column grid, with select-all, rename of
 * exactly one checked device, and unbind of all checked devices. Check flags live on the Device
 * objects themselves and are mirrored into the static DeviceFragment.deviceList. checkCount counts
 * the checked items and is pushed into mViewModel.checkCount, whose observer writes the title.
 * initView builds the adapter before initData creates the view model and loads the device list,
 * and each delivered list clears all checks. Rename and delete are confirmed through a
 * MessageDialog and act on the Boolean LiveData results from the view model.
 */
package com.gartara.jhome.activity.device;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import cc.xiaojiang.lib.http.model.Device;
import cc.xiaojiang.lib.http.model.DeviceBean;

import com.gartara.jhome.MyApplication;
import com.gartara.jhome.R;
import com.gartara.jhome.activity.base.BaseActivity;
import com.gartara.jhome.adpter.DeviceListAdapter;
import com.gartara.jhome.data.develop.DeviceModel;
import com.gartara.jhome.databinding.ActivityMuiltDeleteDeviceBinding;
import com.gartara.jhome.fragment.DeviceFragment;
import com.gartara.jhome.utils.SoftInputUtil;
import com.gartara.jhome.utils.ToastUtils;
import com.gartara.jhome.widget.dialog.BaseNewDialog;
import com.gartara.jhome.widget.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MultiDeleteDeviceActivity extends BaseActivity implements View.OnClickListener {

    private ActivityMuiltDeleteDeviceBinding mBinding;
    private DeviceListAdapter mDeviceListAdapter;
    Device device;
    DeviceModel mViewModel;
    /**
     * Number of checked items, kept in step with the flags by the item click handler and
     * setAllCheckStatus and copied into mViewModel.checkCount after each change.
     */
    private int checkCount = 0;
    /**
     * Whether every item is checked; it sets the select-all button's label and decides what the
     * next tap on that button does.
     */
    private boolean isAllCheck = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = ActivityMuiltDeleteDeviceBinding.inflate(getLayoutInflater());
        setContentView(mBinding.getRoot());
        initView();
        initData();
    }

    private void initView() {
        mBinding.allChose.setOnClickListener(this);
        mBinding.rename.setOnClickListener(this);
        mBinding.back.setOnClickListener(this);
        mBinding.delete.setOnClickListener(this);
        initDevicesView();
    }

    private void initData() {
        mViewModel = new ViewModelProvider(this).get(DeviceModel.class);
        // Empties the adapter's data before the first list arrives.
        mDeviceListAdapter.getData().clear();
        // Seeds the title counter with zero before the observer below starts writing the title.
        mViewModel.checkCount.setValue(checkCount);
        mViewModel.checkCount.observe(this, c -> {
            mBinding.title.setText(String.format(getResources().getString(R.string.selected_count_format), c));
        });
        // Each delivered list replaces the adapter data and unchecks every item, which also resets
        // the count to zero.
        mViewModel.getUserDeviceList().observe(this, devices -> {
            mDeviceListAdapter.setList(devices);
            setAllCheckStatus(false);
        });
    }

    private void initDevicesView() {
        mDeviceListAdapter = new DeviceListAdapter(R.layout.deivice_list_adpter, false, true);
        // Two columns, scrolling vertically.
        mBinding.deviceRecycler.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        mBinding.deviceRecycler.setHasFixedSize(true);
        mBinding.deviceRecycler.setNestedScrollingEnabled(false);
        mBinding.deviceRecycler.setAdapter(mDeviceListAdapter);

        mDeviceListAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Remembers the last tapped device, whether it was checked or unchecked; rename
            // replaces it with the one checked device before showChangeDialog renames it.
            device = mDeviceListAdapter.getData().get(position);
            // A null check flag counts as unchecked, so the first tap on such an item checks it.
            if (mDeviceListAdapter.getItem(position).getCheck() != null && mDeviceListAdapter.getItem(position).getCheck()) {
                mDeviceListAdapter.getItem(position).setCheck(false);
                // Mirrors the flag into DeviceFragment.deviceList at the same position.
                DeviceFragment.deviceList.get(position).setCheck(false);
                checkCount--;
                mViewModel.checkCount.setValue(checkCount);
                // After any uncheck not every item is checked, so the button offers select-all
                // again.
                mBinding.allChose.setText(getString(R.string.select_all));
                isAllCheck = false;
            } else {
                mDeviceListAdapter.getItem(position).setCheck(true);
                DeviceFragment.deviceList.get(position).setCheck(true);
                checkCount++;
                mViewModel.checkCount.setValue(checkCount);
                // Only when the count reaches the list size, for example 4 of 4, does the button
                // switch to cancel select-all.
                if (checkCount == mDeviceListAdapter.getData().size()) {
                    mBinding.allChose.setText(getString(R.string.cancel_select_all));
                    isAllCheck = true;
                }
            }
            mDeviceListAdapter.notifyItemChanged(position);
        });
    }

    /**
     * Sets every item in both lists to the given flag and makes the count match: the adapter's
     * size when checked, zero otherwise, so 5 devices give a count of 5. The whole grid is then
     * redrawn.
     */
    private void setAllCheckStatus(Boolean checked) {
        isAllCheck = checked;
        if (checked) {
            mBinding.allChose.setText(getString(R.string.cancel_select_all));
        } else {
            mBinding.allChose.setText(getString(R.string.select_all));
        }
        for (Device device1 : mDeviceListAdapter.getData()) {
            device1.setCheck(checked);
        }
        for (Device device1 : DeviceFragment.deviceList) {
            device1.setCheck(checked);
        }
        if (checked) {
            checkCount = mDeviceListAdapter.getData().size();
        } else {
            checkCount = 0;
        }
        mViewModel.checkCount.setValue(checkCount);
        mDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_chose:
                // The flag is toggled before the call, so a tap while everything is checked clears
                // all checks, and any other tap checks all.
                isAllCheck = !isAllCheck;
                setAllCheckStatus(isAllCheck);
                break;
            case R.id.rename:
                // Rename needs exactly one checked device; with zero or several checked, a tip is
                // shown instead.
                if (checkCount == 0) {
                    ToastUtils.showShort(getString(R.string.chose_device_tip));
                } else if (checkCount > 1) {
                    ToastUtils.showShort(getString(R.string.chose_device_only_tip));
                } else {
                    // Picks the single checked device so the dialog renames it rather than the
                    // last tapped device.
                    for (Device device1 : mDeviceListAdapter.getData()) {
                        if (device1.getCheck()) {
                            device = device1;
                        }
                    }
                    showChangeDialog();
                }
                break;
            case R.id.delete:
                // Delete needs at least one checked device.
                if (checkCount > 0) {
                    showDelDialog();
                } else {
                    ToastUtils.showShort(getString(R.string.chose_device_tip));
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private void showDelDialog() {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.delete_device_confirm))
                .setInput(null)
                .setMessage(null)
                // 确定按钮文本
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // Collects the device ids of all checked items, in adapter order, into one
                        // unbind request.
                        List<String> mDeleteIds = new ArrayList<>();
                        for (Device device1 : mDeviceListAdapter.getData()) {
                            if (device1.getCheck()) {
                                mDeleteIds.add(device1.getDeviceId());
                            }
                        }
                        // On success, the checked items are removed from both lists by their flag,
                        // not by position; then select-all is cleared, which also sets the count to zero, as no
                        // checked item is left. On failure the lists are left unchanged.
                        mViewModel.deviceUnBind(mDeleteIds).observe(MultiDeleteDeviceActivity.this, aBoolean -> {
                            if (aBoolean) {
                                Iterator<Device> it = mDeviceListAdapter.getData().iterator();
                                while (it.hasNext()) {
                                    Device temp = it.next();
                                    if (temp.getCheck()) {
                                        it.remove();
                                    }
                                }
                                Iterator<Device> it1 = DeviceFragment.deviceList.iterator();
                                while (it1.hasNext()) {
                                    Device temp = it1.next();
                                    if (temp.getCheck()) {
                                        it1.remove();
                                    }
                                }
                                mDeviceListAdapter.notifyDataSetChanged();
                                setAllCheckStatus(false);
                            }
                        });
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                    }
                })
                .show();
    }

    public void showChangeDialog() {
        new MessageDialog.Builder(this)
                .setTitle(getString(R.string.edit_device_name))
                .setInput(device.getDeviceName() != null ? device.getDeviceName() : "")
                // 确定按钮文本
                .setConfirm(getString(R.string.ok))
                .setCancel(getString(R.string.cancel))
                .setListener(new MessageDialog.OnListener() {

                    @Override
                    public void confirm(BaseNewDialog dialog) {
                        // The waiting dialog stays up until the result callback dismisses it.
                        showWaitingDialog(getString(R.string.loading));
                        EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                        // The typed name is read from the dialog's input view, looked up by its
                        // id.
                        String newName = editText.getEditableText().toString();
                        DeviceBean deviceBean = new DeviceBean();
                        deviceBean.setDeviceName(newName);
                        // Uses the id of the checked device chosen in onClick, joined with an
                        // empty string because DeviceBean takes a String.
                        deviceBean.setId(device.getId() + "");
                        mViewModel.editDeviceName(deviceBean).observe(MultiDeleteDeviceActivity.this, aBoolean -> MultiDeleteDeviceActivity.this.runOnUiThread(() -> {
                            dismissWaitingDialog();
                            if (aBoolean) {
                                // On success the adapter data is cleared and the device list is
                                // requested again through the view model; on failure the grid is
                                // left as it was.
                                mDeviceListAdapter.getData().clear();
                                mViewModel.getUserDeviceList();
                            }
                        }));
                        // The keyboard is hidden as soon as the request is sent, without waiting
                        // for its answer.
                        SoftInputUtil.hideSoftInput(MyApplication.getContext(), editText);
                    }

                    @Override
                    public void cancel(BaseNewDialog dialog) {
                        // Cancel only hides the keyboard; no request is sent.
                        EditText editText = dialog.findViewById(R.id.et_dialog_message_input);
                        SoftInputUtil.hideSoftInput(MyApplication.getContext(), editText);
                    }

                })
                .show();
    }


}
