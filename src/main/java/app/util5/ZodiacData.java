/*
 * Holds fixed lookup data for the twelve zodiac signs: display names, drawable icons keyed by
 * name, and a day-of-month value per sign. zodiacNames and zodiacBoundaryDays share one index
 * order, so index 0 pairs Aquarius with 20 and index 11 pairs Capricorn with 22.
 */
package app.util5;

import com.ev.live.R;

import java.util.HashMap;

/**
 * Zodiac sign data — names, icons, and boundary dates.
 */
public final class ZodiacData {

    /**
     * Zodiac names indexed by month (0-11).
     */
    public static final String[] zodiacNames = {
        "Aquarius", "Pisces", "Aries", "Taurus", "Gemini", "Cancer",
        "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius", "Capricorn"
    };

    /**
     * Double-brace initialization builds an anonymous HashMap subclass. Each sign is stored under
     * both its capitalized and its lowercase name, so lookups match either form but not other
     * casings such as "ARIES".
     */
    public static HashMap<String, Integer> zodiacIcons = new HashMap<String, Integer>() {
        {
            // These keys match the zodiacNames entries exactly, so zodiacIcons.get(zodiacNames[i])
            // finds an icon for every index.
            put("Aquarius", R.drawable.icon_aquarius);
            put("Pisces", R.drawable.icon_pisces);
            put("Aries", R.drawable.icon_aries);
            put("Taurus", R.drawable.icon_taurus);
            put("Gemini", R.drawable.icon_gemini);
            put("Cancer", R.drawable.icon_cancer);
            put("Leo", R.drawable.icon_leo);
            put("Virgo", R.drawable.icon_virgo);
            put("Libra", R.drawable.icon_libra);
            put("Scorpio", R.drawable.icon_scorpio);
            put("Sagittarius", R.drawable.icon_sagittarius);
            put("Capricorn", R.drawable.icon_capricorn);
            // Lowercase variants
            put("aquarius", R.drawable.icon_aquarius);
            put("pisces", R.drawable.icon_pisces);
            put("aries", R.drawable.icon_aries);
            put("taurus", R.drawable.icon_taurus);
            put("gemini", R.drawable.icon_gemini);
            put("cancer", R.drawable.icon_cancer);
            put("leo", R.drawable.icon_leo);
            put("virgo", R.drawable.icon_virgo);
            put("libra", R.drawable.icon_libra);
            put("scorpio", R.drawable.icon_scorpio);
            put("sagittarius", R.drawable.icon_sagittarius);
            put("capricorn", R.drawable.icon_capricorn);
        }
    };

    /**
     * Day-of-month boundaries for each zodiac sign.
     * Indices match zodiacNames.
     */
    public static final int[] zodiacBoundaryDays = {
        20, 19, 21, 21, 21, 22, 23, 23, 23, 23, 22, 22
    };
}
