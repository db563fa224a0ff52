/*
 * ActiveAndroid row in table Accessmntdata: four int columns (user_id, user_type, user_center,
 * user_batch) and one text column, assesments.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Accessmntdata")
public class Accessmntdata extends Model {
    @Column(name = "user_id")
    public int user_id;
    @Column(name = "user_type")
    public int user_type;
    @Column(name = "user_center")
    public int user_center;
    @Column(name = "user_batch")
    public int user_batch;
    @Column(name = "assesments")
    public String assesments;
}
