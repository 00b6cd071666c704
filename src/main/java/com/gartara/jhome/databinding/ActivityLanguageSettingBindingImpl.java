/*
 * Wires the language-setting binding from a root view. mapBindings fills a nine-slot array from
 * the id table. The private constructor casts those slots and forwards them in the parent's
 * parameter order, then invalidateAll schedules one rebind. The dirty flag is the only mutable
 * state, and each read or write of it takes the instance lock.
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
public class ActivityLanguageSettingBindingImpl extends ActivityLanguageSettingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root.
        sViewsWithIds = new SparseIntArray();
        // The slot order differs from the parent's field order: the rows take slots 1 to 4 and the
        // image views take slots 5 to 8.
        sViewsWithIds.put(R.id.ll_english, 1);
        sViewsWithIds.put(R.id.ll_simplified_chinese, 2);
        sViewsWithIds.put(R.id.ll_tw_chinese, 3);
        sViewsWithIds.put(R.id.ll_follow_system, 4);
        sViewsWithIds.put(R.id.img_follow_system, 5);
        sViewsWithIds.put(R.id.img_simplified_chinese, 6);
        sViewsWithIds.put(R.id.img_tw_chinese, 7);
        sViewsWithIds.put(R.id.img_english, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityLanguageSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root in slot 0 plus the eight ids mapped above, reaching index 8
        // for img_english.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityLanguageSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to the parent's parameter order. For example, img_english sits in
        // slot 8 but is the first argument (imgEnglish), and img_follow_system in slot 5 is the
        // second.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            );
        // Slot 0 holds the root. The cast throws ClassCastException if the layout root is not a
        // LinearLayout.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, once all fields are assigned, so the requested rebind runs on a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 marks a pending rebind and overwrites the all-ones initial value.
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
        // Stores nothing and returns false for any variableId.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resetting to 0 makes hasPendingBindings report false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
