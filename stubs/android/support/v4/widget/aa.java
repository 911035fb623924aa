/* Stand-in for the obfuscated SwipeProgressBar (android.support.v4.widget.aa): colours g..j of the refresh indicator. */
package android.support.v4.widget;

public class aa {

    public int g;
    public int h;
    public int i;
    public int j;
}
