/*
 * ActiveAndroid row in table Coursechapter: an int chapter_id and that chapter's data kept as one
 * text column.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Coursechapter")
public class Coursechapter extends Model {
    @Column(name = "chapter_id")
    public int chapter_id;
    @Column(name = "coursechapter_data")
    public String coursechapter_data;
}
