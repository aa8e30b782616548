package ui.material;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.g_2;

import com.google.android.material.internal.ThemeEnforcement;

import d5.c_2;

import p4.b_2;
import p4.k_2;
import p4.l_2;

import w4.a_2;

public class MaterialCheckedTextView extends g_2 {
    private static final int defStyleRes = k_2.o;
    /**
     * Row order matters: row i pairs with colors[i] in getMaterialThemeColorsTintList, and the
     * first matching row wins.
     */
    private static final int[][] checkedStates = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };
    private ColorStateList tintList;
    private boolean useMaterialThemeColors;

    public MaterialCheckedTextView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, b_2.e);
    }

    public MaterialCheckedTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // Attributes below are read from getContext(), so they see the context handed to super
        // here.
        super(i5.a_2.c(context, attributeSet, defStyleAttr, defStyleRes), attributeSet, defStyleAttr);
        Context themedContext = this.getContext();
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(themedContext, attributeSet, l_2.n2, defStyleAttr,
                defStyleRes);
        // Only applied when the attribute is present; otherwise nothing is passed to
        // androidx.core.widget.c_2.c.
        if (attributes.hasValue(l_2.o2)) {
            androidx.core.widget.c_2.c(this, c_2.a(themedContext, attributes, l_2.o2));
        }
        this.useMaterialThemeColors = attributes.getBoolean(l_2.p2, false);
        // The TypedArray is recycled after all reads; nothing reads it after this.
        attributes.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // Built once and cached, so later calls reuse the same list even if colors change.
        if (this.tintList == null) {
            int stateCount = checkedStates.length;
            int[] colors = new int[stateCount];
            int checkedColor = a_2.c(this, b_2.h);
            int baseColor = a_2.c(this, b_2.m);
            int uncheckedColor = a_2.c(this, b_2.j);
            // Enabled checked uses weight 1.0 and enabled unchecked 0.54; both disabled rows use
            // 0.38.
            colors[0] = a_2.f(baseColor, checkedColor, 1.0F);
            colors[1] = a_2.f(baseColor, uncheckedColor, 0.54F);
            colors[2] = a_2.f(baseColor, uncheckedColor, 0.38F);
            colors[3] = a_2.f(baseColor, uncheckedColor, 0.38F);
            this.tintList = new ColorStateList(checkedStates, colors);
        }
        return this.tintList;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skipped when androidx.core.widget.c_2.b already returns a value, so that value is not
        // replaced on attach.
        if (this.useMaterialThemeColors && androidx.core.widget.c_2.b(this) == null) {
            this.setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Turning the flag off passes null rather than restoring what was set before.
        ColorStateList colorStateList = useMaterialThemeColors ? this.getMaterialThemeColorsTintList() : null;
        androidx.core.widget.c_2.c(this, colorStateList);
    }

}
