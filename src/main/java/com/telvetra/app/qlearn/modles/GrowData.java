/*
 * Grade and class pair kept as plain strings, with no logic.
 */
package com.telvetra.app.qlearn.modles;

public class GrowData {

    public String grade;
    public String cls;
}
