/*
 * ActiveAndroid row in table ActivityData, with int activity_id and user_id and with activity_data
 * and trainer_data held as text.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "ActivityData")
public class ActivityData extends Model {
    @Column(name = "activity_id")
    public int activity_id;
    @Column(name = "user_id")
    public int user_id;
    @Column(name = "activity_data")
    public String activity_data;
    @Column(name = "trainer_data")
    public String trainer_data;
}
