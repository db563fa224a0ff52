/*
 * ActiveAndroid row in table TrainingFeedBackUser, pairing a user_id with a course_id, both stored
 * as text.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "TrainingFeedBackUser")
public class TrainingFeedBackUser extends Model {
    @Column(name = "user_id")
    public String user_id;
    @Column(name = "course_id")
    public String course_id;
}
