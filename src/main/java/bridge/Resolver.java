package bridge;

/**
 * Resolves the children of a node; Placeholder stands in for its resolve step.
 */
public interface Resolver {
}
