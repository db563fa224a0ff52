/*
 * ActiveAndroid row in table Coursesubunit: int course and chapter ids with a String sub_unit_id,
 * the units' JSON as text, video_watched as a long and is_completed as an int.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Coursesubunit")
public class Coursesubunit extends Model {
    @Column(name = "course_id")
    public int course_id;
    @Column(name = "chapter_id")
    public int chapter_id;
    @Column(name = "sub_unit_id")
    public String sub_unit_id;
    @Column(name = "units_jsondata")
    public String units_jsondata;
    @Column(name = "video_watched")
    public long video_watched;
    @Column(name = "is_completed")
    public int is_completed;
}
