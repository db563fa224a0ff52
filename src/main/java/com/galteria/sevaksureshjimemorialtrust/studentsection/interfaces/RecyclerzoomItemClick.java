/*
 * Callback for a tapped ZoomlistModel row, given its position and model.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces;

import com.galteria.sevaksureshjimemorialtrust.studentsection.Models.ZoomlistModel;

public interface RecyclerzoomItemClick {
    void click(int position, ZoomlistModel model);
}
