/*
 * ActiveAndroid row in table Coursechapteractivity: int course and chapter ids, a String
 * activity_id, the activities as text, and activity_is_active stored as an int rather than a
 * boolean.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Coursechapteractivity")
public class Coursechapteractivity extends Model {
    @Column(name = "course_id")
    public int course_id;
    @Column(name = "chapter_id")
    public int chapter_id;
    @Column(name = "activity_id")
    public String activity_id;
    @Column(name = "activities")
    public String activities;
    @Column(name = "activity_is_active")
    public int activity_is_active;
}
