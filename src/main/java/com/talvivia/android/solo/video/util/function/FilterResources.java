/*
 * Static lookup tables for three filter families, B, C and F, kept as parallel arrays. Within a
 * family, the thumbnail id, the command string and the asset path at the same index describe one
 * filter. B has 15 entries, C has 13 and F has 8. Every command and path array starts with an
 * empty string at index 0, which lines up with the *_original thumbnail. Nothing here ties the
 * arrays together, so a new filter must be added to every array of its family at the same index.
 */
package com.talvivia.android.solo.video.util.function;

import com.talvivia.android.solo.video.R;

public class FilterResources {

    /**
     * Index i goes with bFilterCommands[i] and bFilterPaths[i]; for example, index 6 pairs
     * b6_amaro with the B6 command and with filter/B6_Amaro.jpg.
     */
    public static final int bFilterThumbIds[] = {
            R.drawable.b0_original,
            R.drawable.b1_vibrant,
            R.drawable.b2_clean,
            R.drawable.b3_sweet,
            R.drawable.b4_tasty,
            R.drawable.b5_mordern,
            R.drawable.b6_amaro,
            R.drawable.b7_nashville,
            R.drawable.b8_lomofi,
            R.drawable.b9_rise,
            R.drawable.b10_brannan,
            R.drawable.b11_walden,
            R.drawable.b12_hefe,
            R.drawable.b13_hudson,
            R.drawable.b14_valencia
    };

    /**
     * Holds c0_original and then c1 to c12_preview, indexed the same way as cFilterCommands and
     * cFilterPaths.
     */
    public static final int cFilterThumbIds[] = {
            R.drawable.c0_original,
            R.drawable.c1_preview,
            R.drawable.c2_preview,
            R.drawable.c3_preview,
            R.drawable.c4_preview,
            R.drawable.c5_preview,
            R.drawable.c6_preview,
            R.drawable.c7_preview,
            R.drawable.c8_preview,
            R.drawable.c9_preview,
            R.drawable.c10_preview,
            R.drawable.c11_preview,
            R.drawable.c12_preview
    };

    /**
     * These eight thumbnails are indexed like lookupTableCommands and lookupTablePaths; the arrays
     * are not named after F.
     */
    public static final int fFilterThumbIds[] = {
            R.drawable.f0_original,
            R.drawable.f1_preview,
            R.drawable.f2_preview,
            R.drawable.f3_preview,
            R.drawable.f4_preview,
            R.drawable.f5_preview,
            R.drawable.f6_preview,
            R.drawable.f7_preview
    };

    public static final String bFilterCommands[] = {
            "",
            "@adjust lut filter/B1_Vibrant.jpg",
            "@adjust lut filter/B2_Clean.jpg",
            "@adjust lut filter/B3_Sweet.jpg",
            "@adjust lut filter/B4_Tasty.jpg",
            "@adjust lut filter/B5_Mordern.jpg",
            "@krblend ol filter/B6_overlay.png 100 @krblend sl filter/B6_softlight.png 100 @adjust lut filter/B6_Amaro.jpg",
            "@adjust lut filter/B7_Nashville.jpg",
            "@krblend ol filter/B8_overlay.png 100 @krblend mp filter/B8_multiply.png 100 @adjust lut filter/B8_Lomofi.jpg",
            "@krblend ol filter/B9_overlay.png 100 @adjust lut filter/B9_Rise.jpg",
            "@krblend ol filter/B10_overlay.png 100 @adjust lut filter/B10_Brannan.jpg",
            "@adjust lut filter/B11_Walden.jpg",
            "@krblend ol filter/B12_overlay.png 100 @adjust lut filter/B12_Hefe.jpg",
            "@krblend ol filter/B13_overlay.png 100 @adjust lut filter/B13_Hudson.jpg",
            "@krblend ol filter/B14_overlay.png 100 @adjust lut filter/B14_Valencia.jpg"
    };

    /**
     * Only the lut image of each B command is listed here. For index 6 the path is
     * filter/B6_Amaro.jpg, while the command also reads B6_overlay.png and B6_softlight.png.
     */
    public static final String bFilterPaths[] = {
            "",
            "filter/B1_Vibrant.jpg",
            "filter/B2_Clean.jpg",
            "filter/B3_Sweet.jpg",
            "filter/B4_Tasty.jpg",
            "filter/B5_Mordern.jpg",
            "filter/B6_Amaro.jpg",
            "filter/B7_Nashville.jpg",
            "filter/B8_Lomofi.jpg",
            "filter/B9_Rise.jpg",
            "filter/B10_Brannan.jpg",
            "filter/B11_Walden.jpg",
            "filter/B12_Hefe.jpg",
            "filter/B13_Hudson.jpg",
            "filter/B14_Valencia.jpg"
    };

    public static final String cFilterCommands[] = {
            "",
            "@krblend sr filter/C1.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C2.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C3.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C4.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C5.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C6.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C7.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C8.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C9.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C10.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C11.png 100 @adjust lut filter/Anthracite.png",
            "@krblend sr filter/C12.png 100 @adjust lut filter/Anthracite.png"
    };

    /**
     * Lists the per-filter blend image from each C command, not the shared Anthracite.png lut that
     * every one of those commands also uses.
     */
    public static final String cFilterPaths[] = {
            "",
            "filter/C1.png",
            "filter/C2.png",
            "filter/C3.png",
            "filter/C4.png",
            "filter/C5.png",
            "filter/C6.png",
            "filter/C7.png",
            "filter/C8.png",
            "filter/C9.png",
            "filter/C10.png",
            "filter/C11.png",
            "filter/C12.png"
    };

    /**
     * Each F command is a single lut step, with one lookup_table_F image per index.
     */
    public static final String lookupTableCommands[] = {
        "",
        "@adjust lut filter/lookup_table_F1.png",
        "@adjust lut filter/lookup_table_F2.png",
        "@adjust lut filter/lookup_table_F3.png",
        "@adjust lut filter/lookup_table_F4.png",
        "@adjust lut filter/lookup_table_F5.png",
        "@adjust lut filter/lookup_table_F6.png",
        "@adjust lut filter/lookup_table_F7.png"
    };

    public static final String lookupTablePaths[] = {
            "",
            "filter/lookup_table_F1.png",
            "filter/lookup_table_F2.png",
            "filter/lookup_table_F3.png",
            "filter/lookup_table_F4.png",
            "filter/lookup_table_F5.png",
            "filter/lookup_table_F6.png",
            "filter/lookup_table_F7.png"
    };
}
