/*
 * Linear container that makes its LightroomPlanButton children act as a single-choice group. After
 * inflation it collects those buttons in child order and wires their clicks. A tap on an
 * unselected plan moves the selection and notifies the selected listener. A tap on the already
 * selected plan notifies the confirm listener instead.
 */
package com.welledor.lightroompresets.ui.widgets.lightroom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.annimon.stream.Optional;

import java.util.ArrayList;
import java.util.List;

public class LightroomPlansContainer extends LinearLayout {

    /**
     * Marks that no plan is selected; it is also the index a confirm reports if nothing was ever
     * selected.
     */
    public static final int SELECTED_NONE = -1;

    /**
     * Plan buttons in child order; every index in this class refers to this list, not to child
     * positions.
     */
    private List<LightroomPlanButton> mPlanButtons;
    private int mSelectedPlanIndex;
    private OnPlanSelectedListener mOnPlanSelectedListener;
    private OnPlanConfirmListener mOnPlanConfirmListener;

    public LightroomPlansContainer(Context context) {
        super(context);
        init(context, null);
    }

    public LightroomPlansContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LightroomPlansContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPlanButtons = new ArrayList<>();
        mSelectedPlanIndex = SELECTED_NONE;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only direct children are scanned, and only ones inflated from XML, since this runs once
        // after inflation.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof LightroomPlanButton) {
                LightroomPlanButton planButton = (LightroomPlanButton) child;
                // This replaces any click listener the button had.
                planButton.setOnClickListener(v -> onPlanClick(planButton));
                mPlanButtons.add(planButton);

                if (planButton.isPlanSelected()) {
                    // index within mPlanButtons, not among all children
                    mSelectedPlanIndex = mPlanButtons.size() - 1;
                }
            }
        }
    }

    public Optional<LightroomPlanButton> getPlanButton(int planIndex) {
        // Out-of-range indexes give an empty Optional instead of throwing.
        return (planIndex >= 0 && planIndex <= mPlanButtons.size() - 1)
                ? Optional.ofNullable(mPlanButtons.get(planIndex))
                : Optional.empty();
    }

    private void onPlanClick(LightroomPlanButton planButton) {
        // Only collected buttons get this listener, so the index is always found.
        int index = mPlanButtons.indexOf(planButton);
        setPlanSelected(index);
    }

    public int getSelectedPlanIndex() {
        return mSelectedPlanIndex;
    }

    public void setOnPlanSelectedListener(OnPlanSelectedListener onPlanSelectedListener) {
        this.mOnPlanSelectedListener = onPlanSelectedListener;
    }

    public void setOnPlanConfirmListener(OnPlanConfirmListener onPlanConfirmListener) {
        this.mOnPlanConfirmListener = onPlanConfirmListener;
    }

    public void setPlanSelected(int planIndex) {
        // A second tap on the selected plan confirms it instead of reselecting it.
        if (mSelectedPlanIndex == planIndex) {
            notifyOnPlanConfirm();
            return;
        }

        // planIndex must be a valid list index; any other value throws IndexOutOfBoundsException
        // in get below.
        if (mSelectedPlanIndex != SELECTED_NONE) {
            mPlanButtons.get(mSelectedPlanIndex).setPlanSelected(false);
        }

        this.mSelectedPlanIndex = planIndex;
        mPlanButtons.get(mSelectedPlanIndex).setPlanSelected(true);
        // Listeners run after the state changes, so getSelectedPlanIndex already returns the new
        // index.
        notifyOnPlanSelected();

    }

    private void notifyOnPlanSelected() {
        if (mOnPlanSelectedListener != null) {
            mOnPlanSelectedListener.onPlanSelected(mSelectedPlanIndex);
        }
    }

    private void notifyOnPlanConfirm() {
        if (mOnPlanConfirmListener != null) {
            mOnPlanConfirmListener.onPlanConfirm(mSelectedPlanIndex);
        }
    }

    public interface OnPlanSelectedListener {
        void onPlanSelected(int index);
    }

    public interface OnPlanConfirmListener {
        void onPlanConfirm(int index);
    }
}
