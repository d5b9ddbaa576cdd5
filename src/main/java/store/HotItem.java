package store;

/**
 * One image row of the store pages and of the blend backgrounds.
 */
public class HotItem {

    public String path;
}
