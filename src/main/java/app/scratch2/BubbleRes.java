package app.scratch2;

import com.fendefen.guaguahappy_classic.R;

/**
 * The 20 piggies of the piggy grid: caught ones show their own image, the others a grey one.
 */
public class BubbleRes {
    public static final int[] activeImages = MakerImages.piggyImages;
    public static final int[] inactiveImages = {
            R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked,
            R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked,
            R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked,
            R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked, R.drawable.piggy_locked};
}
