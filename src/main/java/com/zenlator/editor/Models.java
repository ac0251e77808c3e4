package com.zenlator.editor;

import java.io.File;

/**
 * The editor's data: fonts, background images and their categories.
 */
public class Models {

    /** A font file: name without extension, file name, and its number in its list. */
    public static class Font {
        private int id;
        private String name;
        private String nameWithExtension;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getNameWithExtension() {
            return nameWithExtension;
        }

        public void setNameWithExtension(String nameWithExtension) {
            this.nameWithExtension = nameWithExtension;
        }
    }

    /** A background image file. */
    public static class Image {
        private File imgFile;

        public Image(File imgFile) {
            this.imgFile = imgFile;
        }

        public File getImgFile() {
            return imgFile;
        }
    }

    /** A background category: its name and the image that shows it. */
    public static class ImageCategory {
        private File imageFile;
        private String name;

        public File getImageFile() {
            return imageFile;
        }

        public void setImageFile(File imageFile) {
            this.imageFile = imageFile;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
