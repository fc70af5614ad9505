package adapters;

import android.content.Context;

/**
 * Rows of the piece wheel: one label per row, with the piece number that row stands for.
 */
public class PieceAdapter {
    private String[] labels = new String[0];
    private int[] numbers = new int[0];
    private float textSize;

    public PieceAdapter(Context context) {
        // 18sp, the row text of the wheel.
        this.textSize = 18 * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void setItems(String[] labels, int[] numbers) {
        this.labels = labels;
        this.numbers = numbers;
    }

    public int getItemsCount() {
        return labels.length;
    }

    public String getItemText(int index) {
        return labels[index];
    }

    public float getTextSize() {
        return textSize;
    }
}
