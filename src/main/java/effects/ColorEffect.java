/*
 * Filter entry for a colour effect; it holds no settings.
 */
package effects;

public class ColorEffect extends FilterEffect {
}
