/*
 * Empty class: it declares no fields, constructors or methods.
 */
package com.galteria.sevaksureshjimemorialtrust.studentsection.Models;

public class ActivityModel {
}
