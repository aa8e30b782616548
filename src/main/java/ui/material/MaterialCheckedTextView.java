/*
 * Check-marked text view styled by Material components. The constructor wraps its context in the
 * theme overlay for the default widget style, then reads MaterialCheckBox attributes. It applies
 * buttonTint as the check-mark tint at once and remembers useMaterialThemeColors. On attach, that
 * flag installs a theme-derived tint list when no check-mark tint is set.
 * setUseMaterialThemeColors either installs the lazily built tint list, which layers theme colors
 * over colorSurface for each enabled and checked combination, or clears the tint with null.
 */
package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.R;

import com.google.android.material.color.MaterialColors;

public class MaterialCheckedTextView extends AppCompatCheckedTextView {
    private static final int defStyleRes = R.style.Widget_MaterialComponents_CheckedTextView;
    /**
     * Each row pairs with the color at the same index in getMaterialThemeColorsTintList. A
     * negative id means the state is absent, and the four rows cover every enabled/checked
     * combination.
     */
    private static final int[][] checkedStates = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    /**
     * Built on first use and then reused; nothing in this class resets it.
     */
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckedTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.checkedTextViewStyle);
    }

    public MaterialCheckedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // The overlay wrap happens inside the super call because that call must be the first
        // statement. getContext then returns the wrapped context used for the attribute reads.
        super(com.google.android.material.theme.overlay.MaterialThemeOverlay.wrap(context, attributeSet, defStyleAttr, defStyleRes), attributeSet, defStyleAttr);
        Context themedContext = this.getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, R.styleable.MaterialCheckBox, defStyleAttr,
                defStyleRes);
        // Only applied when the attribute is present; otherwise nothing is passed to
        // CheckedTextViewCompat.setCheckMarkTintList.
        if (attributes.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            androidx.core.widget.CheckedTextViewCompat.setCheckMarkTintList(this, MaterialResources.getColorStateList(themedContext, attributes, R.styleable.MaterialCheckBox_buttonTint));
        }
        // Defaults to false when the attribute is absent.
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        // Recycled after the last read; the TypedArray must not be used afterwards.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        if (this.tintList == null) {
            int stateCount = checkedStates.length;
            int[] colors = new int[stateCount];
            int checkedColor = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int baseColor = MaterialColors.getColor(this, R.attr.colorSurface);
            int uncheckedColor = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // Enabled and checked uses colorControlActivated fully opaque over colorSurface.
            // Enabled and unchecked uses colorOnSurface at 54 percent. Both disabled rows use
            // colorOnSurface at 38 percent.
            colors[0] = MaterialColors.layer(baseColor, checkedColor, 1.0F);
            colors[1] = MaterialColors.layer(baseColor, uncheckedColor, 0.54F);
            colors[2] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);
            colors[3] = MaterialColors.layer(baseColor, uncheckedColor, 0.38F);
            this.tintList = new ColorStateList(checkedStates, colors);
        }
        return this.tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when getCheckMarkTintList already returns a value, so that value is not
        // replaced on attach.
        if (this.useMaterialThemeColors && androidx.core.widget.CheckedTextViewCompat.getCheckMarkTintList(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets a null tint list, which also removes any tint that came from
        // buttonTint.
        ColorStateList colorStateList = useMaterialThemeColors ? this.getMaterialThemeColorsTintList() : null;
        androidx.core.widget.CheckedTextViewCompat.setCheckMarkTintList(this, colorStateList);
    }

}
