package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

public class StudentChapterUnitFragment extends StudentCourseSubunitFragment {
}
