/*
 * Check box that applies Material attributes on top of AppCompatCheckBox. The context is wrapped
 * with a Material theme overlay before construction. A buttonTint attribute, if present, is
 * applied at once. When useMaterialThemeColors is set and no tint exists at attach time, a tint
 * list is built from the theme's surface, on-surface and activated colours. That list is built
 * once and cached.
 */
package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.internal.ThemeEnforcement;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.R;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class MaterialCheckBox extends AppCompatCheckBox {
    private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;

    /**
     * Rows are state sets, where a negative attribute means the state is absent. ColorStateList
     * picks the first matching row, and each row's index lines up with an entry of
     * compoundButtonColorStates.
     */
    private static final int[][] tintStates = {
            { android.R.attr.state_enabled, android.R.attr.state_checked },

            { android.R.attr.state_enabled, -android.R.attr.state_checked },

            { -android.R.attr.state_enabled, android.R.attr.state_checked },

            { -android.R.attr.state_enabled, -android.R.attr.state_checked }
    };

    private ColorStateList materialTintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

        // Reassigned to the wrapped context so that attributes resolve against the overlay theme.
        context = getContext();

        TypedArray array = ThemeEnforcement.obtainStyledAttributes(
                context,
                attrs,
                R.styleable.MaterialCheckBox,
                defStyleAttr,
                defStyleRes);

        if (array.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            androidx.core.widget.CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, array, R.styleable.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors = array.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

        // Recycled after the last read; the array must not be used past this point.
        array.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Cached after the first call, so later theme changes are not picked up by this list.
        if (materialTintList == null) {
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

            int[] compoundButtonColorStates = new int[tintStates.length];
            int i = 0;

            // Each entry is colorSurface with colorControlActivated (checked) or colorOnSurface
            // layered on top at the given alpha.
            // Index i follows the rows of tintStates.
            compoundButtonColorStates[i++] =
                    MaterialColors.layer(
                            colorSurface,
                            colorControlActivated,

                            /* alpha */ 1);
            // Enabled and unchecked gives colorOnSurface at 54% alpha layered over colorSurface.
            compoundButtonColorStates[i++] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            // Both disabled rows use colorOnSurface at 38% over colorSurface, so checked and
            // unchecked look alike when disabled.
            compoundButtonColorStates[i++] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            compoundButtonColorStates[i] =
                    MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);

            materialTintList = new ColorStateList(tintStates, compoundButtonColorStates);
        }

        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme colours are applied on attach only when no tint list is set, so an explicit
        // buttonTint takes precedence.
        if (useMaterialThemeColors && androidx.core.widget.CompoundButtonCompat.getButtonTintList(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false sets the tint list to null, which also removes a tint that came from
     * buttonTint.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        androidx.core.widget.CompoundButtonCompat.setButtonTintList(
                this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
