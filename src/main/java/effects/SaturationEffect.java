/*
 * Filter entry for a saturation effect; it holds no settings.
 */
package effects;

public class SaturationEffect extends FilterEffect {
}
