/*
 * The user record, stored in table Users rather than a table named after the class. Other screens
 * read detailsjson (batch_id, user_fullname, center_name) and student_data (trainer_name) as JSON
 * text.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Users")
public class User extends Model {
    @Column(name = "userid")
    public String userid;
    @Column(name = "user_login_id")
    public String user_login_id;
    @Column(name = "user_login_password")
    public String user_login_password;
    @Column(name = "user_role_name")
    public String user_role_name;
    @Column(name = "detailsjson")
    public String detailsjson;
    @Column(name = "student_data")
    public String student_data;
}
