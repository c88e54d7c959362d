package unnamed;

/**
 * AndroidX core's FontFamily and FontFamilyFont styleables. FontXmlParser reads them by index in
 * AndroidX's own order (attribute ids by name): family 0 authority, 1 certificates, 2 fetch
 * strategy, 3 fetch timeout, 4 package, 5 query, 6 system font family; font 0-4 android:font,
 * fontWeight, fontStyle, ttcIndex, fontVariationSettings, then 5-9 font, fontStyle,
 * fontVariationSettings, fontWeight, ttcIndex.
 */
public abstract class FontAttributes {

    public static final int[] family = androidx.core.R.styleable.FontFamily;
    public static final int[] font = androidx.core.R.styleable.FontFamilyFont;
}
