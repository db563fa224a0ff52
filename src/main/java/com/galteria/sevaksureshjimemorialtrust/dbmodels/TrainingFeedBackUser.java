package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "TrainingFeedBackUser")
public class TrainingFeedBackUser extends Model {
}
