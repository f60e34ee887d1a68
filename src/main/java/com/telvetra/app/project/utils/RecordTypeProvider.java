/*
 * Builds once, at class load, a static list of five quality entries, each holding its leaf
 * entries, from a string table. It serves names to a three-level picker: one fixed root name, the
 * five quality names, and the leaf names of the quality at a given index.
 */
package com.telvetra.app.project.utils;

import com.telvetra.app.qlearn.modles.RecordTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 成长记录的类型树（三级）：一级为“综合素质评价”，二级为五项素质（F1-F5），三级为各素质的子项（s1-s5）。
 * 名称与 ChineseUtils.getFquality/getSquality 一致；叶子的 position 依次为 1-18，
 * 对应 WriteRecordActivity.selectDifferentTypes 里各类型要填写的条目。
 */
public class RecordTypeProvider {

    private static final String ROOT_NAME = "综合素质评价";

    /** 二级条目（五项素质），每项的 childList 是它的三级叶子。 */
    public static List<RecordTypeBean> recordTypeLists = new ArrayList<RecordTypeBean>();

    static {
        // Each row holds the bigType code, then the quality name, then its leaves. The column a
        // leaf sits in decides its smallType.
        String[][] tree = {
                { "F1", "思想品德", "公益劳动（志愿服务)", "学校党（团）及社团活动", "民族团结及其他活动" },
                { "F2", "学业水平", "必修课程", "学业水平考试", "选修课程", "研究性学习", "学科竞赛" },
                { "F3", "身心健康", "体育爱好项目", "体育特长项目", "体测成绩", "体育比赛" },
                { "F4", "艺术素养", "艺术活动", "艺术活动获奖" },
                { "F5", "社会实践", "军事训练", "研究性调查", "科技活动", "创造发明" } };
        // The counter runs across all rows, not per row, so the first F2 leaf gets 4 after F1's
        // three leaves.
        int position = 0;
        for (int i = 0; i < tree.length; i++) {
            RecordTypeBean quality = new RecordTypeBean();
            // Quality entries keep position 0, which no leaf takes, because leaf numbering starts
            // at 1.
            quality.position = 0;
            quality.name = tree[i][1];
            quality.bigType = tree[i][0];
            quality.childList = new ArrayList<RecordTypeBean>();
            for (int j = 2; j < tree[i].length; j++) {
                RecordTypeBean leaf = new RecordTypeBean();
                leaf.position = ++position;
                leaf.name = tree[i][j];
                leaf.bigType = tree[i][0];
                // Column 2 becomes s1, so 学科竞赛 in column 6 of the F2 row is s5.
                leaf.smallType = "s" + (j - 1);
                quality.childList.add(leaf);
            }
            recordTypeLists.add(quality);
        }
    }

    /**
     * The first level always has exactly one name, so index 0 there stands for all five qualities.
     */
    public static ArrayList<String> getFirstLeverNames() {
        ArrayList<String> names = new ArrayList<String>();
        names.add(ROOT_NAME);
        return names;
    }

    /**
     * The order follows the table, so index i here is the secondIndex to pass to
     * getThirdLeverNames.
     */
    public static ArrayList<String> getSecondLeverNames() {
        ArrayList<String> names = new ArrayList<String>();
        for (RecordTypeBean bean : recordTypeLists) {
            names.add(bean.name);
        }
        return names;
    }

    public static ArrayList<String> getThirdLeverNames(int secondIndex) {
        ArrayList<String> names = new ArrayList<String>();
        // An out-of-range index gives an empty list rather than throwing.
        if (secondIndex < 0 || secondIndex >= recordTypeLists.size()) {
            return names;
        }
        List<RecordTypeBean> children = recordTypeLists.get(secondIndex).childList;
        if (children != null) {
            for (RecordTypeBean bean : children) {
                names.add(bean.name);
            }
        }
        return names;
    }
}
