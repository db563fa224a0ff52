/*
 * ActiveAndroid table UserDashBoard; the class declares no columns of its own.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "UserDashBoard")
public class UserDashBoard extends Model {
}
