/*
 * Answer callback taking a verdict string or an integer-to-integer answer map.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.interfaces;

import java.util.HashMap;

public interface ActivityAns {
    void answer(String ans);

    void answer(HashMap<Integer, Integer> ans);
}
