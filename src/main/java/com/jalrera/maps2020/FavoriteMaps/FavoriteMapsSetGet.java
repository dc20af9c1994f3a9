package com.jalrera.maps2020.FavoriteMaps;

public class FavoriteMapsSetGet {
    int id;
    String maps;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaps() {
        return maps;
    }

    public void setMaps(String maps) {
        this.maps = maps;
    }
}
