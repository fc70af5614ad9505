package app.scratch2;

/**
 * Amount and kind default to 0 until they are assigned, and no bounds are checked here.
 */
public class GridCell {

    public int amount;
    public int kind;
}
