/*
 * Shows a list of devices in a caller-chosen item layout. The adapter copies the list it is given
 * into its own data, and onBindViewHolder fills each item's name, online state and check mark,
 * hiding the state and the mark as the constructor flags say. Clicks go to the one listener with
 * the holder's current position.
 */
package com.gartara.jhome.adpter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.xiaojiang.lib.http.model.Device;

import com.gartara.jhome.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The account's devices, one item each: name, online state (showState) and a check mark (showCheck).
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(DeviceListAdapter adapter, View view, int position);
    }

    /**
     * Must contain tv_device_name, tv_device_state and iv_device_check, which Holder looks up.
     */
    private final int layoutResId;
    private final boolean showState;
    private final boolean showCheck;
    private final List<Device> data = new ArrayList<>();
    private OnItemClickListener listener;

    public DeviceListAdapter(int layoutResId, boolean showState, boolean showCheck) {
        this.layoutResId = layoutResId;
        this.showState = showState;
        this.showCheck = showCheck;
    }

    /** The live list the items show. */
    public List<Device> getData() {
        return data;
    }

    public Device getItem(int position) {
        return data.get(position);
    }

    public void setList(List<Device> list) {
        // Passing getData() back only refreshes the list. Clearing and refilling the same list
        // would empty it, because addAll would copy from a list that was just cleared. A null list
        // throws after the data has already been cleared.
        if (list != data) {
            data.clear();
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Device device = data.get(position);
        holder.name.setText(device.getLocaleDeviceName(holder.itemView.getContext()));
        holder.state.setVisibility(showState ? View.VISIBLE : View.GONE);
        // Only status 1 counts as online. The text is set even while the state view is hidden.
        holder.state.setText(device.getOnlineStatus() == 1 ? R.string.device_online : R.string.device_offline);
        holder.check.setVisibility(showCheck ? View.VISIBLE : View.GONE);
        // A null check flag counts as unchecked, which avoids unboxing null.
        holder.check.setSelected(device.getCheck() != null && device.getCheck());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at click time, so an item that has moved reports where it
                // is now. It can be NO_POSITION (-1) while the adapter is updating.
                listener.onItemClick(this, v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three views of an item so that each bind does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;
        final ImageView check;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.tv_device_name);
            state = view.findViewById(R.id.tv_device_state);
            check = view.findViewById(R.id.iv_device_check);
        }
    }
}
