/*
 * Holds three public float tone settings, amount, angle and intensity, each of which its setter
 * stores unchanged.
 */
package effects;

public class ToneEffect extends FilterEffect {
    public float amount;
    public float angle;
    public float intensity;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
