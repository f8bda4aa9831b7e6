/*
 * Checkbox that can tint its button from theme colours. The constructor wraps the context in a
 * theme overlay and reads buttonTint and useMaterialThemeColors from XML. onAttachedToWindow then
 * applies the theme-derived tint only when the flag is set and no tint exists yet. The tint list
 * is built from the surface, on-surface and activated colours on first use and cached in
 * materialTintList.
 */
package widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.garsalix.shoplist.R;

import com.google.android.material.color.MaterialColors;

import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import com.google.android.material.resources.MaterialResources;

import com.google.android.material.internal.ThemeEnforcement;

public class MaterialCheckBox extends AppCompatCheckBox {
    private static final int DEF_STYLE_RES = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
    /**
     * Each row is one state combination, where a negative value means that state must be absent.
     * The four rows cover both states present, either one absent, and both absent. ColorStateList
     * uses the first row that matches.
     */
    public static final int[][] ENABLED_CHECKED_STATES = {new int[]{16842910, 16842912}, new int[]{16842910, -16842912}, new int[]{-16842910, 16842912}, new int[]{-16842910, -16842912}};
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.checkboxStyle, DEF_STYLE_RES), attrs, R.attr.checkboxStyle);
        int[] checkBoxAttrs;
        // getContext() returns the overlay-wrapped context passed to super, so the attributes
        // resolve against the overlay theme.
        Context originalContext = getContext();
        checkBoxAttrs = R.styleable.MaterialCheckBox;
        TypedArray attributes = ThemeEnforcement.obtainStyledAttributes(originalContext, attrs, checkBoxAttrs, R.attr.checkboxStyle, DEF_STYLE_RES);
        // buttonTint is applied only when set in XML; otherwise the default button tint stays.
        if (attributes.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
            setButtonTintList(MaterialResources.getColorStateList(originalContext, attributes, R.styleable.MaterialCheckBox_buttonTint));
        }
        this.useMaterialThemeColors = attributes.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);
        attributes.recycle();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A tint already set, for example by buttonTint in XML, is kept, and the flag then has no
        // effect at attach time.
        if (this.useMaterialThemeColors && getButtonTintList() == null) {
            setUseMaterialThemeColors(true);
        }
    }

    public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
        this.useMaterialThemeColors = useMaterialThemeColors;
        // Passing false sets a null tint list, which removes any tint, including one that came
        // from XML.
        setButtonTintList(useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is computed on first use and then reused by this view.
        if (this.materialTintList == null) {
            int[][] states = ENABLED_CHECKED_STATES;
            int[] colors = new int[states.length];
            int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
            int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);
            int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);
            // Each colour layers a foreground over colorSurface at an alpha. The first row uses
            // colorControlActivated at full strength, the second uses colorOnSurface at 0.54, and
            // the last two use colorOnSurface at 0.38.
            colors[0] = MaterialColors.layer(colorSurface, colorControlActivated, 1.0f);
            colors[1] = MaterialColors.layer(colorSurface, colorOnSurface, 0.54f);
            colors[2] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            colors[3] = MaterialColors.layer(colorSurface, colorOnSurface, 0.38f);
            this.materialTintList = new ColorStateList(states, colors);
        }
        return this.materialTintList;
    }
}
