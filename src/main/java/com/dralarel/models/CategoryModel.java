/*
 * Holds a category's name, number and file list, each set through setters. CategoryItem is an
 * inner, non-static class, so every item keeps a reference to the CategoryModel it was created
 * from. It must be built as category.new CategoryItem(), as CategoryDetailTest does. Serializing
 * an item also serializes that outer model, which works because both classes implement
 * Serializable.
 */
package com.dralarel.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user category of the book shelf. Serializable, since it travels to CategoryDetail in an
 * Intent as "current.category".
 */
public class CategoryModel implements Serializable {

    private String categoryName;
    private String categoryNumber;
    /**
     * Stays null until setCategoryItems is called. CategoryDetail reads it straight from the
     * deserialized model.
     */
    private ArrayList<CategoryItem> categoryItems;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNumber() {
        return categoryNumber;
    }

    public void setCategoryNumber(String categoryNumber) {
        this.categoryNumber = categoryNumber;
    }

    public ArrayList<CategoryItem> getCategoryItems() {
        return categoryItems;
    }

    public void setCategoryItems(ArrayList<CategoryItem> categoryItems) {
        this.categoryItems = categoryItems;
    }

    /**
     * One file of the category.
     */
    public class CategoryItem implements Serializable {

        private String categoryFileName;
        private String categoryFilePath;
        private String categoryFileSize;
        private String categoryFileDate;

        public String getCategoryFileName() {
            return categoryFileName;
        }

        public void setCategoryFileName(String categoryFileName) {
            this.categoryFileName = categoryFileName;
        }

        public String getCategoryFilePath() {
            return categoryFilePath;
        }

        public void setCategoryFilePath(String categoryFilePath) {
            this.categoryFilePath = categoryFilePath;
        }

        public String getCategoryFileSize() {
            return categoryFileSize;
        }

        public void setCategoryFileSize(String categoryFileSize) {
            this.categoryFileSize = categoryFileSize;
        }

        public void setCategoryFileDate(String categoryFileDate) {
            this.categoryFileDate = categoryFileDate;
        }
    }
}
