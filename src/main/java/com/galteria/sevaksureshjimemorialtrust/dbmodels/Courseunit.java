/*
 * ActiveAndroid row in table Courseunit: a String unit_id and the unit's data held as a single
 * text column.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Courseunit")
public class Courseunit extends Model {
    @Column(name = "unit_id")
    public String unit_id;
    @Column(name = "unit_data")
    public String unit_data;
}
