package app.animation;

/** Transforms the items of a DiscreteScrollView around a pivot as they move off centre. */
public interface PivotProvider {
}
