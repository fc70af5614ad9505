package app.scratch2;

import com.fendefen.guaguahappy_classic.R;

/**
 * The piggy of each of the 20 pig types (piggy levels), shown when a pig comes to be caught.
 */
public class MakerImages {
    public static final int[] piggyImages = {
            R.drawable.piggy_0, R.drawable.piggy_1, R.drawable.piggy_2, R.drawable.piggy_3, R.drawable.piggy_4,
            R.drawable.piggy_5, R.drawable.piggy_6, R.drawable.piggy_7, R.drawable.piggy_8, R.drawable.piggy_9,
            R.drawable.piggy_10, R.drawable.piggy_11, R.drawable.piggy_12, R.drawable.piggy_13, R.drawable.piggy_14,
            R.drawable.piggy_15, R.drawable.piggy_16, R.drawable.piggy_17, R.drawable.piggy_18, R.drawable.piggy_19};
}
