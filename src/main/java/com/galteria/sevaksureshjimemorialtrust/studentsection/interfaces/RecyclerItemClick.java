/*
 * Callback for a tapped assignment row, given its position and model.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces;

import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.AssignmentModel;

public interface RecyclerItemClick {
    void click(int position, AssignmentModel model);
}
