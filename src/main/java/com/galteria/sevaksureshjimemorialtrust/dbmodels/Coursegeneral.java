/*
 * ActiveAndroid row in table Coursegeneral: an int course_id with the course's JSON, type and
 * category as text. course_complete_percent is text too, so it needs parsing before any
 * arithmetic.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Coursegeneral")
public class Coursegeneral extends Model {
    @Column(name = "course_id")
    public int course_id;
    @Column(name = "course_json")
    public String course_json;
    @Column(name = "course_type")
    public String course_type;
    @Column(name = "course_category")
    public String course_category;
    @Column(name = "course_complete_percent")
    public String course_complete_percent;
}
