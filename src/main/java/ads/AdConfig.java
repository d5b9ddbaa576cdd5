/*
 * Mutable settings for one ad slot: rank, network code and unit id.
 */
package ads;

public class AdConfig {
    public int rank=0,network=0;
    public String unitId="";
}
