package com.melririx.model;

public class Globals {

    /**
     * Same four values as BACKGROUND_COLORS, rotated: entry i equals BACKGROUND_COLORS[(i + 1) %
     * 4], so reordering either array changes the pairing.
     */
    public static final int[] SHADOW_COLORS = {2131230786, 2131230785,
            2131230784, 2131230783};

    public static final int[] BACKGROUND_COLORS = {2131230783, 2131230786,
            2131230785, 2131230784};

    /**
     * Lengths run from one to eight, so bound any index by each array's own length.
     */
    public final static int[] ATARI_SOUNDS = new int[]{2131034112};
    public final static int[] MICROSOFT_SOUNDS = new int[]{2131034113, 2131034114,
            2131034115};
    public final static int[] NINTENDO_SOUNDS = new int[]{2131034119, 2131034117,
            2131034118, 2131034120, 2131034121,
            2131034122, 2131034123, 2131034124};
    public final static int[] PHILIPS_SOUNDS = new int[]{2131034125};
    public final static int[] SEGA_SOUNDS = new int[]{2131034126, 2131034127,
            2131034128, 2131034129, 2131034130};
    public final static int[] SNK_SOUNDS = new int[]{2131034131, 2131034132};
    public final static int[] SONY_SOUNDS = new int[]{2131034133,
            2131034134, 2131034135,
            2131034136, 2131034137};

}
