/*
 * School and class names linked to a teacher_id, all plain strings.
 */
package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

public class USchoolInfo implements Serializable {
    public String teacher_id;
    public String school_name;
    public String class_name;
}
