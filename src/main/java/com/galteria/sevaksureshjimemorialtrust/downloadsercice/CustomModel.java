package com.galteria.sevaksureshjimemorialtrust.downloadsercice;

import com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces.ShowListInsideHome;

/** Holds the listener that redraws the home course list once the course fetch has stored its rows. */
public class CustomModel {
    private static final CustomModel instance = new CustomModel();
    public ShowListInsideHome mShowListInsideHome;

    public static CustomModel getInstance() {
        return instance;
    }
}
