/*
 * Aliases of the generated R.styleable entries. An int[] is passed to obtainStyledAttributes, and
 * each int is an index into the TypedArray that call returns.
 */
package diagram;

import keto.droid.zenrovel.com.ketodiettracker.R;

/**
 * The attributes of the circle diagram views, under the short names the views read them by.
 */
public final class CirclesContainerStyleable {
    /**
     * The private constructor means only the static fields are used.
     */
    private CirclesContainerStyleable() {
    }

    /**
     * The attribute set of the diagram container view. The ints after it are indices into a
     * TypedArray obtained with this array, and they are only valid against it.
     */
    public static final int[] circularDiagramContainer = R.styleable.circularDiagramContainer;
    /**
     * The base colour from which ColorUtils derives the lighter start and darker end shades.
     */
    public static final int baseColor = R.styleable.circularDiagramContainer_baseColor;
    public static final int startColor = R.styleable.circularDiagramContainer_startColor;
    public static final int endColor = R.styleable.circularDiagramContainer_endColor;
    public static final int accentColor = R.styleable.circularDiagramContainer_accentColor;
    public static final int backgroundColor = R.styleable.circularDiagramContainer_backgroundColor;
    /**
     * The ring's thickness range.
     */
    public static final int minRingThickness = R.styleable.circularDiagramContainer_minRingThickness;
    public static final int maxRingThickness = R.styleable.circularDiagramContainer_maxRingThickness;
    /**
     * The text size range.
     */
    public static final int minTextSize = R.styleable.circularDiagramContainer_minTextSize;
    public static final int maxTextSize = R.styleable.circularDiagramContainer_maxTextSize;
    public static final int childFlags = R.styleable.circularDiagramContainer_childFlags;

    /**
     * A second, separate set, for the container's layout attributes. Its two indices are only
     * valid against this array.
     */
    public static final int[] CirclesContainerLayout = R.styleable.CirclesContainerLayout;
    public static final int CirclesContainerLayout_collapsed = R.styleable.CirclesContainerLayout_collapsed;
    public static final int CirclesContainerLayout_expandable = R.styleable.CirclesContainerLayout_expandable;
}
