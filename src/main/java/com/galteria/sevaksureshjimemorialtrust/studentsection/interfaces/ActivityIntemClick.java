/*
 * Callback for a tapped course activity, given its position and row.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces;

import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursechapteractivity;

public interface ActivityIntemClick {
    void click(int activity_position, Coursechapteractivity clicked_object);
}
