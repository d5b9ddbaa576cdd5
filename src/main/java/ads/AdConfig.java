package ads;

public class AdConfig {
    public int configType=0,priority=0;
    public String unitId="";
}
