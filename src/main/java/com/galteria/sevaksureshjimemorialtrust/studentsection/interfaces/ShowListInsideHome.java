/*
 * Callback with one method that takes no arguments and returns nothing.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces;

public interface ShowListInsideHome {
    void showCourseInside();
}
