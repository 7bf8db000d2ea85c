// Stand-in for viewpager's ViewPager as this code reads it (its setScrollState is not public API of the real class); only library branches that nothing constructs use it.
package app.widget;

public abstract class ViewPager {

    public abstract void setScrollState(int state);
}
