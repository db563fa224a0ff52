/*
 * ActiveAndroid table Coursechapterdetails; the class declares no columns of its own.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "Coursechapterdetails")
public class Coursechapterdetails extends Model {
}
