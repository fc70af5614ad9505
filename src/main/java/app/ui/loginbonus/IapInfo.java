/*
 * Plain holder of a title, an icon resource id and a highlight flag.
 */
package app.ui.loginbonus;

public class IapInfo {

    public String title;
    public int iconRes;
    public boolean highlighted;

}
