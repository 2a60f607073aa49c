package pager;

/**
 * A child of the circles container that follows its collapse/expand state: {@code state} is the
 * container state (8 collapsed, 1 expanded, 2 expanding, 4 collapsing), {@code fraction} how far it
 * is expanded (0 to 1) and {@code remeasure} true while the user drags it.
 */
public interface ChildExpandable {
    void onPageScrolled(int state, float fraction, boolean remeasure);
}
