/*
 * ActiveAndroid table Countrystates; the class declares no columns of its own.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "Countrystates")
public class Countrystates extends Model {
}
