package model;

/**
 * One device image in the picker; two images are the same image when their paths are equal.
 */
public class Image {
    public String path;
    public String name;
    public long date;

    public Image(String path, String name, long date) {
        this.path = path;
        this.name = name;
        this.date = date;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Image && path.equals(((Image) o).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
