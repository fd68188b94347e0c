package com.letter.filter.mode;

import java.io.File;

/**
 * One row of the list: a path, shown by its name.
 */
public class SortModel {
    private final String path;
    private final String name;

    public SortModel(String path) {
        this.path = path;
        this.name = new File(path).getName();
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public File getPathF() {
        return new File(path);
    }

    @Override
    public String toString() {
        return getName();
    }
}
