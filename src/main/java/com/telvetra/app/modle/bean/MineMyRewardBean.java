/*
 * Serializable reward entity with no fields; serialVersionUID pins its stream version.
 */
package com.telvetra.app.modle.bean;

import java.io.Serializable;

/**
 * 我的奖励的实体类
 *
 */
public class MineMyRewardBean implements Serializable {


    private static final long serialVersionUID = 1L;

}
