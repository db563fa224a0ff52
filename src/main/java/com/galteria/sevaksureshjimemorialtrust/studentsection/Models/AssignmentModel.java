/*
 * Fixed row data for AssignmentsAdapter: three display strings plus the Assignments database row
 * they came from, which is handed back on a click. AssignmentFragment passes the trainer and
 * course text already formatted with their labels.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.Models;

import com.galteria.sevaksureshjimemorialtrust.dbmodels.Assignments;

public class AssignmentModel {
    private final String assignmentName;
    private final String trainerName;
    private final String courseName;
    private final Assignments assignments;

    public AssignmentModel(String assignmentName, String trainerName, String courseName, Assignments assignments) {
        this.assignmentName = assignmentName;
        this.trainerName = trainerName;
        this.courseName = courseName;
        this.assignments = assignments;
    }

    public String getAssignmentName() {
        return assignmentName;
    }

    public String getTrainerName() {
        return trainerName;
    }

    public String getCourseName() {
        return courseName;
    }

    public Assignments getAssignments() {
        return assignments;
    }
}
