/*
 * Plan tile that inflates its own layout and shows a billing period, billing details and a
 * selection indicator. Each text view has a placeholder stub that fades out once real text
 * arrives. Optional XML attributes fill the texts and the selected state, and a SKU string is
 * stored for callers.
 */
package com.welledor.lightroompresets.ui.widgets.lightroom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.databinding.LightroomBtnPlanBinding;

public class LightroomPlanButton extends FrameLayout {

    private LightroomBtnPlanBinding mBtnPlanBinding;

    private boolean mPlanSelected;
    /**
     * Not read from XML; it is only held here until a caller sets it and reads it back.
     */
    private String mSku;

    public LightroomPlanButton(Context context) {
        super(context);
        init(context, null);
    }

    public LightroomPlanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LightroomPlanButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With attachToRoot true, the inflated layout becomes a child of this frame.
        mBtnPlanBinding = LightroomBtnPlanBinding.inflate(LayoutInflater.from(context), this, true);

        // Without attrs, the texts and stubs stay as the layout defines them, and mPlanSelected
        // stays false.
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.LightroomPlanButton,
                    0, 0);

            try {
                String billingPeriod = typedArray.getString(R.styleable.LightroomPlanButton_billingPeriod);
                String billingDetails = typedArray.getString(R.styleable.LightroomPlanButton_billingDetails);
                boolean planSelected = typedArray.getBoolean(R.styleable.LightroomPlanButton_planSelected, false);

                setPlanSelected(planSelected);
                setBillingDetails(billingDetails);
                setBillingPeriod(billingPeriod);
            } finally {
                typedArray.recycle();
            }
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The listener goes on the binding's root view; super is not called, so this frame itself
        // gets no click listener.
        mBtnPlanBinding.getRoot().setOnClickListener(l);
    }

    public String getSku() {
        return mSku;
    }

    public void setSku(String sku) {
        this.mSku = sku;
    }

    public void setBillingPeriod(String billingPeriod) {
        mBtnPlanBinding.tvBillingPeriod.setText(billingPeriod);
        // Null text leaves the stub showing. Otherwise the stub fades over 100 ms and is then
        // GONE, so later calls change only the text.
        if (billingPeriod != null && mBtnPlanBinding.stubBillingPeriod.getVisibility() == VISIBLE) {
            mBtnPlanBinding.stubBillingPeriod.animate().alpha(0)
                    .setDuration(100)
                    .withEndAction(() -> mBtnPlanBinding.stubBillingPeriod.setVisibility(GONE))
                    .start();
        }
    }

    public void setBillingDetails(String billingDetails) {
        mBtnPlanBinding.tvBillingDetails.setText(billingDetails);
        if (billingDetails != null && mBtnPlanBinding.stubBillingDetails.getVisibility() == VISIBLE) {
            mBtnPlanBinding.stubBillingDetails.animate().alpha(0)
                    .setDuration(100)
                    .withEndAction(() -> mBtnPlanBinding.stubBillingDetails.setVisibility(GONE))
                    .start();
        }
    }

    public void setPlanSelected(boolean planSelected) {
        mPlanSelected = planSelected;
        // INVISIBLE rather than GONE keeps the indicator's space, so the tile does not shift when
        // selection changes.
        mBtnPlanBinding.indicatorSelected.setVisibility(mPlanSelected ? VISIBLE : INVISIBLE);
    }

    public boolean isPlanSelected() {
        return mPlanSelected;
    }
}
