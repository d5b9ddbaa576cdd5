/*
 * Filter entry for a hue effect, holding the hue as given.
 */
package effects;

public class HueEffect extends FilterEffect {
    public int hue;

    public HueEffect(int hue) {
        this.hue = hue;
    }
}
