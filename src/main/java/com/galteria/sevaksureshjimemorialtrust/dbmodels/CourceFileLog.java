/*
 * ActiveAndroid row in table CourceFileLog. It ties a user, center and module to current course,
 * chapter, unit, sub-unit and storage ids, along with media and PDF progress, a log date and two
 * flags. Every column is declared String, including the seek, duration and flag values, so
 * whatever writes or reads these rows must convert numbers and flags to and from text itself.
 */
package com.galteria.sevaksureshjimemorialtrust.dbmodels;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "CourceFileLog")
public class CourceFileLog extends Model {
    @Column(name = "userid")
    public String userid;
    @Column(name = "user_type")
    public String user_type;
    @Column(name = "center_id")
    public String center_id;
    @Column(name = "module_id")
    public String module_id;
    @Column(name = "current_cource_id")
    public String current_cource_id;
    @Column(name = "current_chapter_id")
    public String current_chapter_id;
    @Column(name = "current_unit_id")
    public String current_unit_id;
    @Column(name = "current_sub_unit_id")
    public String current_sub_unit_id;
    @Column(name = "current_storage_id")
    public String current_storage_id;
    @Column(name = "media_type")
    public String media_type;
    @Column(name = "media_seek")
    public String media_seek;
    @Column(name = "media_seek_remain")
    public String media_seek_remain;
    @Column(name = "media_duration")
    public String media_duration;
    @Column(name = "pdfpagesread")
    public String pdfpagesread;
    @Column(name = "logdate")
    public String logdate;
    @Column(name = "is_book_marked")
    public String is_book_marked;
    @Column(name = "is_syncked")
    public String is_syncked;
}
