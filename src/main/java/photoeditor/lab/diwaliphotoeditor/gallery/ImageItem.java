/*
 * Mutable record of one grid cell. Its fields are package-private, so gallery code reads and sets
 * them directly.
 */
package photoeditor.lab.diwaliphotoeditor.gallery;

/**
 * One cell of the image grid. path is a file path, or a drawable name for the take-picture tile.
 */
public class ImageItem {
    long id;
    String name;
    String path;
    boolean selected;

    public ImageItem(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
    }
}
