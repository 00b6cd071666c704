/*
 * Binds activity_device_bind by walking the inflated tree once into a nineteen-slot array. It
 * casts slots 1 to 18 into the superclass's view fields and tags the LinearLayout root with this
 * binding. The only state is one dirty bit: invalidateAll sets it and asks for a rebind,
 * hasPendingBindings tests it, and executeBindings clears it.
 */
package com.gartara.jhome.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.gartara.jhome.R;

/**
 * The layout declares no variables or observables, so binding work reduces to clearing the dirty
 * flag.
 */
public class ActivityDeviceBindBindingImpl extends ActivityDeviceBindBinding  {

    /**
     * There are no included layouts, so null goes to mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_connect_circle, 1);
        sViewsWithIds.put(R.id.iv_indicator1, 2);
        sViewsWithIds.put(R.id.iv_indicator2, 3);
        sViewsWithIds.put(R.id.iv_indicator3, 4);
        sViewsWithIds.put(R.id.iv_indicator4, 5);
        sViewsWithIds.put(R.id.iv_indicator5, 6);
        sViewsWithIds.put(R.id.iv_indicator6, 7);
        sViewsWithIds.put(R.id.iv_work1, 8);
        sViewsWithIds.put(R.id.iv_work2, 9);
        sViewsWithIds.put(R.id.iv_work3, 10);
        sViewsWithIds.put(R.id.iv_work4, 11);
        sViewsWithIds.put(R.id.iv_work5, 12);
        sViewsWithIds.put(R.id.tv_start_provision, 13);
        sViewsWithIds.put(R.id.tv_provisioning, 14);
        sViewsWithIds.put(R.id.tv_provision_success, 15);
        sViewsWithIds.put(R.id.tv_start_bind, 16);
        sViewsWithIds.put(R.id.tv_binding, 17);
        sViewsWithIds.put(R.id.tv_bind_success, 18);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityDeviceBindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots are the root plus the 18 ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityDeviceBindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image views take slots 1 to 12 in order. The text views follow the superclass
        // parameters, so tvBindSuccess gets slot 18, tvBinding 17, tvProvisionSuccess 15,
        // tvProvisioning 14, tvStartBind 16 and tvStartProvision 13.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tag used to find the root while mapping; setRootTag then stores this
        // binding on the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with everything dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every method here reads and writes the flags under this instance's lock.
        synchronized(this) {
                // 0x1 is the only flag bit, so it stands for all bindings; it also replaces the
                // all-ones field initializer.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for any id, although nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no change is reported.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing to zero makes hasPendingBindings false until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
