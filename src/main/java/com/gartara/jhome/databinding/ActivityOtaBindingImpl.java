/*
 * Binds the thirteen views that have ids in activity_ota, plus the root LinearLayout, and hands
 * them to ActivityOtaBinding. The public constructor has mapBindings walk the view tree into a
 * 14-slot array, placing each view at the slot sViewsWithIds gives its id. The private constructor
 * then casts each slot to its view type. mDirtyFlags is read and written only under the instance
 * lock: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports whether a
 * binding pass is still owed.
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
public class ActivityOtaBindingImpl extends ActivityOtaBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root
        // LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.circle_view, 1);
        sViewsWithIds.put(R.id.iv_icon, 2);
        sViewsWithIds.put(R.id.tv_progress, 3);
        sViewsWithIds.put(R.id.tv_progress1, 4);
        sViewsWithIds.put(R.id.tv_progress2, 5);
        sViewsWithIds.put(R.id.tv_tip_title, 6);
        sViewsWithIds.put(R.id.tv_tip1, 7);
        sViewsWithIds.put(R.id.ll_current, 8);
        sViewsWithIds.put(R.id.tv_current_version, 9);
        sViewsWithIds.put(R.id.ll_update_detail, 10);
        sViewsWithIds.put(R.id.tv_new_version, 11);
        sViewsWithIds.put(R.id.tv_new_desc, 12);
        sViewsWithIds.put(R.id.btn_Start_ota, 13);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityOtaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 is the array size and must stay one more than the highest slot in sViewsWithIds,
        // here 13; a view mapped to slot 14 would fall past the end of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityOtaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the order of ActivityOtaBinding's constructor parameters, not the slot
        // numbers, so the button in slot 13 comes first; the 0 means no observable local fields
        // are tracked.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (com.gartara.jhome.utils.view.ProgressRingView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag the root carried while mapBindings matched views, and setRootTag then
        // links the root to this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the single flag so a first pass runs; hasPendingBindings stays true until
        // executeBindings clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is defined (see the flag mapping), so this narrows the all-ones start
                // value to exactly one pending flag.
                mDirtyFlags = 0x1L;
        }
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
        // Returns true for every variableId and stores nothing, since the layout declares no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag under the lock is the whole binding pass; no view is written.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
