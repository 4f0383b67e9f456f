/*
 * Holds fixed tables of color and raw sound resource ids as public static constants.
 */
package com.melririx.model;

import com.melririx.R;

public class Globals {

    /**
     * Holds the same four colors as BACKGROUND_COLORS, shifted by one place, so SHADOW_COLORS[i]
     * equals BACKGROUND_COLORS[(i + 1) % 4]. For example, index 0 gives a purple shadow on a red
     * background, and index 3 gives red on blue. At a shared index the two arrays never hold the
     * same color.
     */
    public static final int[] SHADOW_COLORS = {R.color.console_purple, R.color.console_green,
            R.color.console_blue, R.color.console_red};

    public static final int[] BACKGROUND_COLORS = {R.color.console_red, R.color.console_purple,
            R.color.console_green, R.color.console_blue};

    /**
     * Groups raw sound resource ids by console maker, one array per maker. The lengths range from
     * 1 to 8, so any index into them must stay within that array's own length.
     */
    public final static int[] ATARI_SOUNDS = new int[]{R.raw.atari_jaguar};
    public final static int[] MICROSOFT_SOUNDS = new int[]{R.raw.xbox, R.raw.xbox_360,
            R.raw.xbox_one};
    public final static int[] NINTENDO_SOUNDS = new int[]{R.raw.game_boy, R.raw.game_boy_advance,
            R.raw.gamecube, R.raw.nintendo_3ds, R.raw.nintendo_ds,
            R.raw.nintendo_switch, R.raw.wii, R.raw.wii_u};
    public final static int[] PHILIPS_SOUNDS = new int[]{R.raw.philips_cdi};
    public final static int[] SEGA_SOUNDS = new int[]{R.raw.sega_dreamcast, R.raw.sega_game_gear,
            R.raw.sega_mega_drive, R.raw.sega_saturn, R.raw.sega_cd};
    public final static int[] SNK_SOUNDS = new int[]{R.raw.neo_geo, R.raw.neo_geo_cd};
    public final static int[] SONY_SOUNDS = new int[]{R.raw.playstation,
            R.raw.playstation_2, R.raw.playstation_3,
            R.raw.playstation_4, R.raw.playstation_portable};

}
