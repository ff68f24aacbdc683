package app.chip.accessibility;

import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import k0.h_2;

import app.chip.accessibility.e_2;

/**
 * Accessibility helper that exposes the chip and its close icon as virtual views.
 */
public final class ChipAccessibilityHelper extends p0.b_2 {
    public final Chip chip;

    /**
     * Constructor.
     *
     * @param chip the Chip in which parts of it we need to be able to access via a11y
     */
    public ChipAccessibilityHelper(Chip chip, Chip host) {
        // Only the host goes to the superclass; chip is kept separately and read for state.
        super(host);
        this.chip = chip;
    }

    /**
     * View 0 is always listed; view 1 is listed only when all three checks pass.
     */
    @Override
    public final void c(ArrayList virtualViewIds) {
        // Virtual view 0 is the chip itself
        virtualViewIds.add(Integer.valueOf(0));

        if (chip.c()) {
            final e_2 chipDrawable = chip.k;
            if (chipDrawable != null && chipDrawable.Q && chip.n != null) {
                // Virtual view 1 is the close icon
                virtualViewIds.add(Integer.valueOf(1));
            }
        }
    }

    /**
     * Ids other than 1 get an empty description and Chip.C bounds.
     */
    @Override
    public final void f(int virtualViewId, h_2 node) {
        AccessibilityNodeInfo info = node.a;
        if (virtualViewId == 1) {
            CharSequence name = chip.getCloseIconContentDescription();
            if (name != null) {
                info.setContentDescription(name);
            } else {
                CharSequence text = chip.getText();
                // Null or empty text becomes "", so the format never gets null; trim strips
                // surrounding whitespace from the result.
                info.setContentDescription(
                        chip.getContext()
                                .getString(
                                        2131886367, TextUtils.isEmpty(text) ? "" : text)
                                .trim());
            }
            info.setBoundsInParent(Chip.a(chip));
            node.b(k0.e_2.e);
            info.setEnabled(chip.isEnabled());
        } else {
            info.setContentDescription("");
            info.setBoundsInParent(Chip.C);
        }
    }
}
