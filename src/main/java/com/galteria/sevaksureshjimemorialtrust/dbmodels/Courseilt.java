/*
 * ActiveAndroid table Courseilt; the class declares no columns of its own.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "Courseilt")
public class Courseilt extends Model {
}
