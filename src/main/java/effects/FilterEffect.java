package effects;

/**
 * Base of the effect entries FilterPanel lists.
 */
public abstract class FilterEffect {
}
