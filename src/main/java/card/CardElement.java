package card;

/**
 * One group of count texts or images on a card face, drawn by GuaGuaCardBase: entry j of each
 * array belongs to item j. An item whose id matches a particle the player scratches over shows
 * its revealed colour or image from then on; hasRing rings item 0 once the card is revealed.
 * Arrays a constructor does not take get defaults: no ids, the revealed look equal to the normal
 * one, no squeeze and no rotation.
 */
public class CardElement {
    public boolean hasRing;
    public int count;
    public boolean isImage;
    public float[] xs;
    public float[] ys;
    public String[] texts;
    public float[] textSizes;
    public float[] scaleX;
    public int[] colors;
    public int[] revealedColors;
    public int[] bitmapIds;
    public int[] revealedBitmapIds;
    public boolean[] rotated;
    public float[] angles;
    public int[] ids = new int[0];
    public boolean[] scratched;

    private CardElement(boolean hasRing, int count, float[] xs, float[] ys, int[] colors) {
        this.hasRing = hasRing;
        this.count = count;
        this.xs = xs;
        this.ys = ys;
        this.colors = colors;
        this.revealedColors = colors;
        this.rotated = new boolean[count];
        this.scratched = new boolean[count];
    }

    public CardElement(boolean hasRing, int count, float[] xs, float[] ys, int[] bitmapIds, float[] angles,
            int[] colors) {
        this(hasRing, count, xs, ys, colors);
        this.isImage = true;
        this.bitmapIds = bitmapIds;
        this.revealedBitmapIds = bitmapIds;
        this.angles = angles;
    }

    public CardElement(boolean hasRing, int count, float[] xs, float[] ys, int[] bitmapIds,
            int[] revealedBitmapIds, float[] angles, int[] colors, int[] ids) {
        this(hasRing, count, xs, ys, bitmapIds, angles, colors);
        this.revealedBitmapIds = revealedBitmapIds;
        this.ids = ids;
    }

    public CardElement(boolean hasRing, int count, float[] xs, float[] ys, String[] texts, float[] textSizes,
            int[] colors) {
        this(hasRing, count, xs, ys, texts, textSizes, new float[count], colors);
        java.util.Arrays.fill(this.scaleX, 1.0f);
    }

    public CardElement(boolean hasRing, int count, float[] xs, float[] ys, String[] texts, float[] textSizes,
            float[] scaleX, int[] colors) {
        this(hasRing, count, xs, ys, colors);
        this.texts = texts;
        this.textSizes = textSizes;
        this.scaleX = scaleX;
    }

    public CardElement(boolean hasRing, int count, float[] xs, float[] ys, String[] texts, float[] textSizes,
            float[] scaleX, int[] colors, int[] revealedColors, int[] ids) {
        this(hasRing, count, xs, ys, texts, textSizes, scaleX, colors);
        this.revealedColors = revealedColors;
        this.ids = ids;
    }

    /**
     * Texts drawn turned by angles degrees around their anchor where rotated is true.
     */
    public CardElement(boolean hasRing, int count, float[] xs, float[] ys, String[] texts, float[] textSizes,
            int[] colors, boolean[] rotated, float[] angles) {
        this(hasRing, count, xs, ys, texts, textSizes, colors);
        this.rotated = rotated;
        this.angles = angles;
    }
}
