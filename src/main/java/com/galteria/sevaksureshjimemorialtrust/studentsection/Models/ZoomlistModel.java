/*
 * Keeps only assignmentName, which ZoomlistsAdapter parses as meeting JSON; the constructor
 * ignores its trainer, course and Assignments arguments.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.Models;

import com.galteria.sevaksureshjimemorialtrust.dbmodels.Assignments;

public class ZoomlistModel {
    private final String assignmentName;

    public ZoomlistModel(String assignmentName, String trainerName, String courseName, Assignments assignments) {
        this.assignmentName = assignmentName;
    }

    public String getAssignmentName() {
        return assignmentName;
    }
}
