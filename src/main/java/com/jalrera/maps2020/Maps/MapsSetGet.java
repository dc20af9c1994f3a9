package com.jalrera.maps2020.Maps;

public class MapsSetGet {
    String nameMode;

    public String getNameMode() {
        return nameMode;
    }

    public void setNameMode(String nameMode) {
        this.nameMode = nameMode;
    }
}
