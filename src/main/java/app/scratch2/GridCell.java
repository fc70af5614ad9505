package app.scratch2;

/**
 * Column and row default to 0 until they are assigned, and no bounds are checked here.
 */
public class GridCell {

    public int column;
    public int row;
}
