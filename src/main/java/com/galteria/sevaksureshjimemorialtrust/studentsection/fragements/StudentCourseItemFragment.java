/*
 * Reuses StudentCourseModuleFragment's module list unchanged under another type.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

public class StudentCourseItemFragment extends StudentCourseModuleFragment {
}
