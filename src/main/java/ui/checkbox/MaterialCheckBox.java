package ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.s_2;

import com.google.android.material.internal.j_2;

import color.ThemeColors;

import material.MaterialAttrs;
import material.MaterialStyleables;
import material.MaterialStyles;

import resources.ResourceUtils;

import theme.ThemeOverlay;

/**
 * Check box that can take its button tint from the theme colours. An explicit buttonTint attribute
 * still wins over the theme tint.
 */
public class MaterialCheckBox extends s_2 {
    private static final int defStyleRes = MaterialStyles.checkboxWidget;

    /**
     * Row order must match the colour order built in getMaterialThemeColorsTintList.
     * ColorStateList uses the first row that matches, so reordering the rows changes which colour
     * each state gets.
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
        this(context, attrs, MaterialAttrs.checkboxStyle);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(ThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);

        // Rebinds to the wrapped context, so the attribute reads below see the theme overlay and
        // not the caller's plain context.
        context = getContext();

        TypedArray array = j_2.h(
                context,
                attrs,
                MaterialStyleables.MaterialCheckBox,
                defStyleAttr,
                defStyleRes);

        // The tint is set only when the attribute is present, so a missing attribute leaves the
        // default button tint alone.
        if (array.hasValue(MaterialStyleables.MaterialCheckBox_buttonTint)) {
            androidx.core.widget.c_2.c(this, ResourceUtils.getColorStateList(context, array, MaterialStyleables.MaterialCheckBox_buttonTint));
        }
        useMaterialThemeColors = array.getBoolean(MaterialStyleables.MaterialCheckBox_useMaterialThemeColors, false);

        array.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached. Theme colour changes after the first call are not picked up.
        if (materialTintList == null) {
            int colorControlNormal = ThemeColors.getColor(this, MaterialAttrs.colorControlNormal);
            int colorControlActivated = ThemeColors.getColor(this, MaterialAttrs.colorControlActivated);
            int colorSurface = ThemeColors.getColor(this, MaterialAttrs.colorSurface);

            int[] compoundButtonColorStates = new int[tintStates.length];
            int i = 0;

            // Each entry is colorSurface with a control colour layered on top at the given alpha.
            // Index i follows the rows of tintStates.
            compoundButtonColorStates[i++] =
                    ThemeColors.layer(
                            colorSurface,
                            colorControlNormal,

                            /* alpha */ 1);
            compoundButtonColorStates[i++] = ThemeColors.layer(colorSurface, colorControlActivated, 0.54f);
            compoundButtonColorStates[i++] = ThemeColors.layer(colorSurface, colorControlActivated, 0.38f);
            compoundButtonColorStates[i] =
                    ThemeColors.layer(colorSurface, colorControlActivated, 0.38f);

            materialTintList = new ColorStateList(tintStates, compoundButtonColorStates);
        }

        return materialTintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the theme tint only if no tint is set yet, so a buttonTint from XML or code is
        // not overwritten on attach.
        if (useMaterialThemeColors && androidx.core.widget.c_2.b(this) == null) {
            setUseMaterialThemeColors(true);
        }
    }

    /**
     * Passing false sets the tint to null, which also removes any tint that was set earlier.
     */
    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        androidx.core.widget.c_2.c(
                this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }
}
