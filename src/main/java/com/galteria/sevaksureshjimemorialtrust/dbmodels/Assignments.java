/*
 * One cached assignment per row: AssignmentFragment stores the batch_id and the assignment's JSON
 * object as text.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Assignments")
public class Assignments extends Model {
    @Column(name = "batch_id")
    public String batch_id;
    @Column(name = "assignments")
    public String assignments;
}
