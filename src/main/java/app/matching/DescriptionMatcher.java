package app.matching;

/** The target a kind-21 PendingRequest carries; it holds no state of its own. */
public final class DescriptionMatcher {
}
