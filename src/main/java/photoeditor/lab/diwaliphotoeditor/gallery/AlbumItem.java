/*
 * Immutable holder of one album row. It is built once with the bucket's name, its cover image path
 * and a count that is already text, and it is only read through the getters afterwards.
 */
package photoeditor.lab.diwaliphotoeditor.gallery;

/**
 * One media-store bucket as listed in the album chooser: its name, the path of its cover image and
 * the number of images, already formatted for display.
 */
public class AlbumItem {
    private final String name;
    private final String coverPath;
    private final String imageCount;

    public AlbumItem(String name, String coverPath, String imageCount) {
        this.name = name;
        this.coverPath = coverPath;
        this.imageCount = imageCount;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getImageCount() {
        return imageCount;
    }
}
