// Stand-in for AwesomeValidation (the library is not served): each EditText must match its regex
// whole; validate() sets the message as the error of every field that does not, clears the others.
package com.basgeekball.awesomevalidation;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AwesomeValidation {
    private final List<EditText> fields = new ArrayList<>();
    private final List<Pattern> patterns = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(EditText field, String regex, String message) {
        fields.add(field);
        patterns.add(Pattern.compile(regex));
        messages.add(message);
    }

    public boolean validate() {
        boolean valid = true;
        for (int i = 0; i < fields.size(); i++) {
            EditText field = fields.get(i);
            boolean ok = patterns.get(i).matcher(field.getText().toString()).matches();
            field.setError(ok ? null : messages.get(i));
            valid &= ok;
        }
        return valid;
    }
}
