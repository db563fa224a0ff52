package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

/** The sub units of the stored selected_chapter_id: none of the parent's fields is set for it. */
public class StudentChapterUnitFragment extends StudentCourseSubunitFragment {
}
