/*
 * Plain data holder for one map entry: an image list, a file string, and the _def and _ru variants
 * of title and description, all public and set once by the constructor.
 */
package com.jalrera.maps2020;

import java.util.List;

public class MapObject {
    /**
     * Typed as List<Object>, so nothing limits what the elements are.
     */
    public List<Object> images;
    public String file;
    public String title_def;
    public String title_ru;
    public String desc_def;
    public String desc_ru;

    public MapObject(List<Object> images, String file, String title_def, String title_ru, String desc_def, String desc_ru) {
        this.images = images;
        this.file = file;
        this.title_def = title_def;
        this.title_ru = title_ru;
        this.desc_def = desc_def;
        this.desc_ru = desc_ru;
    }
}
