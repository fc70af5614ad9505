package app.scratch2;

import java.util.Random;

/**
 * A drawn particle: scratch dust on a card, or a star or light of the lucky effect.
 */
public class Particle2 {
    private static final Random random = new Random();

    public int x;
    public int y;
    public float rotation;
    public int alpha;
    public float scale;
    public float tiltX;
    public float tiltY;
    public float velocityX;
    public float velocityY;
    public int imageIndex;

    /**
     * Scratch dust: it starts flying off in a random direction at up to 10 card units a frame.
     */
    public Particle2(int x, int y, int imageIndex) {
        this.x = x;
        this.y = y;
        this.imageIndex = imageIndex;
        this.alpha = 255;
        this.scale = 1.0f;
        this.velocityX = random.nextInt(21) - 10;
        this.velocityY = random.nextInt(21) - 10;
    }

    public Particle2(int x, int y, int rotation, int alpha, float scale) {
        this.x = x;
        this.y = y;
        this.rotation = rotation;
        this.alpha = alpha;
        this.scale = scale;
    }
}
