package com.galteria.sevaksureshjimemorialtrust.studentsection.fragements;

import com.galteria.sevaksureshjimemorialtrust.dbmodels.Coursesubunit;

import androidx.fragment.app.Fragment;

public class StudentChapterUnitPDFFragment extends Fragment {
    private Coursesubunit coursesubunit;

    public void setPdfUrl(Coursesubunit coursesubunit) {
        this.coursesubunit = coursesubunit;
    }
}
