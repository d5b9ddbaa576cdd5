package model;

import java.util.ArrayList;
import java.util.List;

/**
 * A directory holding images; cover is its newest image.
 */
public class Folder {
    public String name;
    public String path;
    public Image cover;
    public List<Image> images = new ArrayList<>();
}
