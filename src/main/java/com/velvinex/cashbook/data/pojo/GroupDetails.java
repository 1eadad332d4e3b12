package com.velvinex.cashbook.data.pojo;

/**
 * One cash book, as a row of the local "groupdetails" table and a node under Groups. The book's
 * name is kept in the "payeename" column.
 */
public class GroupDetails {
    public String COLUMN_NAME_ID;
    public String COLUMN_NAME_DATE_TIME;
    public String COLUMN_NAME_GROUP_NAME;
    public String COLUMN_NAME_CREATOR_EMAIL;
    public String COLUMN_NAME_CREATOR_NAME;

    public String getCOLUMN_NAME_ID() {
        return COLUMN_NAME_ID;
    }

    public void setCOLUMN_NAME_ID(String COLUMN_NAME_ID) {
        this.COLUMN_NAME_ID = COLUMN_NAME_ID;
    }

    public void setCOLUMN_NAME_DATE_TIME(String COLUMN_NAME_DATE_TIME) {
        this.COLUMN_NAME_DATE_TIME = COLUMN_NAME_DATE_TIME;
    }

    public String getCOLUMN_NAME_GROUP_NAME() {
        return COLUMN_NAME_GROUP_NAME;
    }

    public void setCOLUMN_NAME_GROUP_NAME(String COLUMN_NAME_GROUP_NAME) {
        this.COLUMN_NAME_GROUP_NAME = COLUMN_NAME_GROUP_NAME;
    }

    public void setCOLUMN_NAME_CREATOR_EMAIL(String COLUMN_NAME_CREATOR_EMAIL) {
        this.COLUMN_NAME_CREATOR_EMAIL = COLUMN_NAME_CREATOR_EMAIL;
    }

    public void setCOLUMN_NAME_CREATOR_NAME(String COLUMN_NAME_CREATOR_NAME) {
        this.COLUMN_NAME_CREATOR_NAME = COLUMN_NAME_CREATOR_NAME;
    }
}
